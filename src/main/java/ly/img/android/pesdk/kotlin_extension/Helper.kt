package ly.img.android.pesdk.kotlin_extension

import androidx.core.math.MathUtils

/**
 * Applies block repeatedly to its own result until it returns null, then returns the last non-null
 * value; never returns null, and returns this if the first call yields null.
 */
fun <T> T.loopAsLongNotNull(block: T.() -> T?): T {
    var result: T = this
    var nextResult: T?
    do {
        nextResult = result.block()
        if (nextResult != null) {
            result = nextResult
        }
    } while (nextResult != null)
    return result
}

/**
 * Returns null when block throws any Exception, after printing the stack trace; errors that are
 * not Exceptions still propagate.
 */
fun <X> continueWithExceptions(block: () -> X): X? {
    return try {
        block()
    } catch (exp: Exception) {
        exp.printStackTrace()
        null
    }
}

/**
 * binarySearch
 *
 *
 * Searches the index in [from...to] whose projected value matches the expected value.
 * Returns to, if the expected value lies beyond the last index.
 *
 * @param searchResult project the index to its value
 */
fun binarySearch(from: Int, to: Int, expected: Int, searchResult: (index: Int) -> Int): Int {
    var length = to - from
    var begin = 0
    var end: Int
    var firstHit = length shl 1
    val valuef = expected.toDouble()
    while (begin <= firstHit) {
        end = begin + (firstHit - begin shr 1)
        val i = from + end
        val valueHigher = searchResult(i).toDouble() - valuef

        if (valueHigher > 0) {
            firstHit = end - 1
            length = firstHit
        } else if (valueHigher < 0) {
            val next = end + 1
            if (i >= to) {
                return to
            } else {
                begin = next
            }
        } else {
            length = end
            break
        }
    }
    return MathUtils.clamp(from + length, from, to)
}
