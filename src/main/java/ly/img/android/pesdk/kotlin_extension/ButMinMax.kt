/*
 * Clamps a number against one bound, for Int, Long, Float and Double, as plain calls or as infix
 * extensions that chain left to right: 300 butMin 0 butMax 255 gives 300, then 255. A Float or
 * Double NaN value comes back unchanged, since every comparison with NaN is false.
 */
package ly.img.android.pesdk.kotlin_extension

/*
 * butMin: the value, but at least min. butMax: the value, but at most max.
 */

fun butMin(value: Int, min: Int) = if (value < min) min else value
fun butMin(value: Long, min: Long) = if (value < min) min else value
fun butMin(value: Float, min: Float) = if (value < min) min else value
fun butMin(value: Double, min: Double) = if (value < min) min else value

fun butMax(value: Int, max: Int) = if (value > max) max else value
fun butMax(value: Long, max: Long) = if (value > max) max else value
fun butMax(value: Float, max: Float) = if (value > max) max else value
fun butMax(value: Double, max: Double) = if (value > max) max else value

/**
 * Each extension compiles to a static method with the same parameters as the top-level overload,
 * so the JvmName keeps the two apart on the JVM.
 */
@JvmName("butMinOfInt") infix fun Int.butMin(min: Int) = butMin(this, min)
@JvmName("butMinOfLong") infix fun Long.butMin(min: Long) = butMin(this, min)
@JvmName("butMinOfFloat") infix fun Float.butMin(min: Float) = butMin(this, min)
@JvmName("butMinOfDouble") infix fun Double.butMin(min: Double) = butMin(this, min)

@JvmName("butMaxOfInt") infix fun Int.butMax(max: Int) = butMax(this, max)
@JvmName("butMaxOfLong") infix fun Long.butMax(max: Long) = butMax(this, max)
@JvmName("butMaxOfFloat") infix fun Float.butMax(max: Float) = butMax(this, max)
@JvmName("butMaxOfDouble") infix fun Double.butMax(max: Double) = butMax(this, max)
