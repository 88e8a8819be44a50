/*
 * Clamps each primitive number type into a range and wraps angles into one full turn; @JvmStatic
 * lets Java call these on the class.
 */
package ly.img.android.pesdk.utils

object MathUtils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int) = if (value < min) min else if (value > max) max else value

    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long) = if (value < min) min else if (value > max) max else value

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float) = if (value < min) min else if (value > max) max else value

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double) = if (value < min) min else if (value > max) max else value

    /** Wraps an angle in degrees into 0 until 360, e.g. -90 to 270. */
    @JvmStatic
    fun wrapTo360(angle: Float) = (angle % 360f + 360f) % 360f
}

/**
 * Top-level form, so Kotlin code can call the Int clamp without the object name; e.g. clamp(15, 0,
 * 10) gives 10.
 */
fun clamp(value: Int, min: Int, max: Int) = MathUtils.clamp(value, min, max)
