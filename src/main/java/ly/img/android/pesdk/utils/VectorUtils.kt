/*
 * Supplies distances and angles between points, and converts values into and out of a snap space.
 * mapToSnapSystem adds snapRange for every snap point a value has passed. mapFromSnapSystem walks
 * the same points back, so a gesture moves freely in snap space while any value within a zone
 * reads back as its point.
 */
package ly.img.android.pesdk.utils

import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Plane geometry, and the snap system: a coordinate space in which every snap point is widened
 * to a zone of the snap range, so a value moving through the zone stays on the point.
 */
object VectorUtils {

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        return sqrt(dx * dx + dy * dy)
    }

    /** The angle in degrees of the vector from the second point to the first. */
    fun getAngle(x1: Float, y1: Float, x2: Float, y2: Float): Float =
        Math.toDegrees(atan2((y1 - y2).toDouble(), (x1 - x2).toDouble())).toFloat()

    /** The angle in degrees that an arc of snapRange spans at the distance from its center. */
    fun calcAngleSnapDistance(distance: Float, snapRange: Float): Float =
        Math.toDegrees((snapRange / distance).toDouble()).toFloat()

    /**
     * Maps a value into the snap system; a value on a snap point lands in the middle of its zone.
     *
     * @param sortedSnapPoints the snap points in ascending order
     * @param isPosition false for angles in degrees
     */
    fun mapToSnapSystem(value: Float, sortedSnapPoints: FloatArray, snapRange: Float, isPosition: Boolean): Float {
        // Angles are wrapped with MathUtils.wrapTo360 before they are compared with the points.
        val wrapped = if (isPosition) value else MathUtils.wrapTo360(value)
        var result = wrapped
        for (point in sortedSnapPoints) {
            // Example with points 0 and 90 and a range of 10: the value 45 has passed 0 and gives
            // 55, while the value 90 has passed 0 and sits on 90, giving 90 + 10 + 5 = 105.
            if (wrapped > point) result += snapRange else if (wrapped == point) result += snapRange / 2f
        }
        return result
    }

    fun mapFromSnapSystem(value: Float, sortedSnapPoints: FloatArray, snapRange: Float, isPosition: Boolean): Float =
        mapFromSnapSystem(value, sortedSnapPoints, snapRange, isPosition, null)

    /**
     * Maps a value from the snap system back; a value inside the zone of a snap point gives the
     * point, and isSnapped[0] tells if it did. Angles come back within 0 until 360.
     */
    fun mapFromSnapSystem(value: Float, sortedSnapPoints: FloatArray, snapRange: Float, isPosition: Boolean, isSnapped: BooleanArray?): Float {
        var offset = 0f
        var result: Float? = null
        for (point in sortedSnapPoints) {
            // offset is the zone width added so far. Below this point's zone the value lies
            // between zones and maps back as value - offset; for example 55 maps back to 55 - 10 =
            // 45.
            if (value < point + offset) {
                break
            } else if (value <= point + offset + snapRange) {
                result = point
                break
            }
            offset += snapRange
        }
        isSnapped?.set(0, result != null)
        val mapped = result ?: (value - offset)
        return if (isPosition) mapped else MathUtils.wrapTo360(mapped)
    }
}
