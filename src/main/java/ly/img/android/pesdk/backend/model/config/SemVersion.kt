/*
 * Holds a major.minor.patch version, orders versions field by field, and parses them from text
 * through the companion's regex or the top-level factory of the same name.
 */
package ly.img.android.pesdk.backend.model.config

import java.text.ParseException

data class SemVersion(var major: Int, var minor: Int, var patch: Int) : Comparable<SemVersion> {

    override fun compareTo(other: SemVersion): Int {
        // Major decides first, then minor, then patch; for example, 1.10.0 is greater than 1.9.5
        // because minor 10 is greater than 9.
        if (major < other.major) {
            return -1
        } else if (major > other.major) {
            return 1
        } else if (minor < other.minor) {
            return -1
        } else if (minor > other.minor) {
            return 1
        } else if (patch < other.patch) {
            return -1
        } else if (patch > other.patch) {
            return 1
        }
        return 0
    }

    companion object {
        /**
         * Minor and patch and their dots are optional, and find() matches anywhere in the string,
         * so "v2.3-beta" yields 2.3.0.
         */
        private val REGEX = Regex("([0-9]+)[.]?([0-9]*)[.]?([0-9]*)")

        @JvmStatic
        fun parse(version: String): SemVersion {
            when (val result = REGEX.find(version)) {
                null -> throw ParseException("Version string \"$version\" is not in SemVersion Format", 0)
                else -> {
                    val (major, minor, patch) = result.groupValues
                        .drop(1)
                        .map { ("0$it").toInt() }
                    return SemVersion(major, minor, patch)
                }
            }
        }
    }
}

fun SemVersion(version: String): SemVersion {
    return SemVersion.parse(version)
}
