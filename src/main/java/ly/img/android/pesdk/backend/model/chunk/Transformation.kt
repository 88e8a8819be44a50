/*
 * Extends Matrix with pooling and geometric helpers. Instances come from a shared Recycler through
 * obtain or obtainIn and go back through recycle. Permanent ones are flagged so that recycle skips
 * them and they can live in fields. The helpers map angles, map rects while keeping them axis
 * aligned, fit a rect into bounds after mapping, and build point-to-point mappings.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * A pooled [Matrix]. Take one with [obtain] or [obtainIn] and give it back with [recycle]; one made
 * by [permanent] is never returned to the pool.
 */
class Transformation private constructor() : Matrix(), Recyclable, Resettable {

    private var permanent = false

    override var alsoRecyclable: Recyclable? = null

    /** True when the matrix mirrors, i.e. its determinant is negative. */
    val isFlipped: Boolean
        get() {
            val v = FloatArray(9).also { getValues(it) }
            // Determinant of the 2x2 part; e.g. a horizontal mirror (-1, 0; 0, 1) gives -1 and
            // counts as flipped. The translation and perspective entries play no part.
            return v[MSCALE_X] * v[MSCALE_Y] - v[MSKEW_X] * v[MSKEW_Y] < 0
        }

    val scale: Float
        get() = mapRadius(1f)

    /**
     * The inverse is written into a pooled matrix, which goes back to the pool only when the
     * caller recycles it.
     */
    fun obtainInverted(): Transformation = obtain().also { invert(it) }

    fun obtainInvertedIn(mark: RecyclerMark): Transformation = obtainIn(mark).also { invert(it) }

    /**
     * Maps an angle in degrees by mapping its direction vector.
     */
    fun mapRotation(rotation: Float): Float {
        val radians = Math.toRadians(rotation.toDouble())
        val vector = floatArrayOf(cos(radians).toFloat(), sin(radians).toFloat())
        // mapVectors ignores translation, so only rotation, scale and mirroring change the angle.
        // E.g. a horizontal mirror turns 30° into (-cos 30°, sin 30°), read back as 150°.
        mapVectors(vector)
        return Math.toDegrees(atan2(vector[1], vector[0]).toDouble()).toFloat()
    }

    /**
     * Maps the center of the rect and scales its size, so the rect stays axis aligned with its own
     * side lengths; roundOut grows the result to whole pixels.
     */
    fun mapRectWithoutRotation(rect: RectF, roundOut: Boolean) {
        val center = floatArrayOf(rect.centerX(), rect.centerY())
        mapPoints(center)
        // Uses the average scale from mapRadius, so rotation and skew do not change the size. E.g.
        // a 10 x 20 rect at scale 2 becomes 20 x 40 around its mapped center.
        val halfWidth = rect.width() * scale / 2f
        val halfHeight = rect.height() * scale / 2f
        rect.set(center[0] - halfWidth, center[1] - halfHeight, center[0] + halfWidth, center[1] + halfHeight)
        if (roundOut) {
            rect.set(Math.floor(rect.left.toDouble()).toFloat(), Math.floor(rect.top.toDouble()).toFloat(),
                Math.ceil(rect.right.toDouble()).toFloat(), Math.ceil(rect.bottom.toDouble()).toFloat())
        }
    }

    /**
     * Scales the rect around its center to the largest size at which the rect, mapped by this
     * matrix, still lies inside bounds. Without grow the rect only shrinks.
     */
    fun mapRectInside(rect: RectF, bounds: Rect, grow: Boolean) {
        val cx = rect.centerX()
        val cy = rect.centerY()
        val center = floatArrayOf(cx, cy)
        mapPoints(center)
        val corners = floatArrayOf(rect.left, rect.top, rect.right, rect.top, rect.left, rect.bottom, rect.right, rect.bottom)
        mapPoints(corners)
        // With grow the factor starts unbounded and only the bounds limit it; otherwise 1 caps it,
        // so the rect never grows.
        var factor = if (grow) Float.MAX_VALUE else 1f
        for (i in corners.indices) {
            val origin = center[i % 2]
            val delta = corners[i] - origin
            val low = if (i % 2 == 0) bounds.left else bounds.top
            val high = if (i % 2 == 0) bounds.right else bounds.bottom
            // Each mapped corner coordinate limits the factor to the room between the mapped
            // center and the bound on its side. E.g. identity matrix, rect (40, 40, 60, 60) and
            // bounds (0, 0, 100, 100): every delta is ±10 and the room is 50, so with grow the
            // factor is 5 and the rect becomes (0, 0, 100, 100). A zero delta sets no limit.
            if (delta > 0) factor = min(factor, (high - origin) / delta)
            if (delta < 0) factor = min(factor, (low - origin) / delta)
        }
        // A mapped center outside the bounds gives a negative factor, clamped to 0, which shrinks
        // the rect to a point at its center.
        factor = max(factor, 0f)
        val halfWidth = rect.width() * factor / 2f
        val halfHeight = rect.height() * factor / 2f
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight)
    }

    /**
     * Sets the matrix that maps the points of src (x, y pairs, at most four) onto those of dst.
     */
    fun setToCordsMapping(src: FloatArray, dst: FloatArray) {
        // Eight floats give four points, the most setPolyToPoly takes; the boolean it returns is
        // not passed on.
        setPolyToPoly(src, 0, dst, 0, src.size / 2)
    }

    override fun recycle() {
        if (!permanent) {
            recycler.recycle(this)
        }
    }

    companion object {
        private val recycler = Recycler(100) { Transformation() }

        @JvmStatic
        fun obtain(): Transformation = recycler.obtain()

        @JvmStatic
        fun obtainIn(mark: RecyclerMark): Transformation = recycler.obtainIn(mark)

        @JvmStatic
        fun permanent(): Transformation = recycler.obtain().also { it.permanent = true }
    }
}
