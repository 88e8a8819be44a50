/*
 * Keeps a rect's offset and size as doubles and converts between pixels and relative values. Sizes
 * use the short side, so one relative size gives the same pixels on both axes.
 */
package ly.img.android.pesdk.utils

import android.graphics.Rect
import kotlin.math.min

/**
 * Converts between the pixels of a rect and relative values: positions in fractions of its width
 * and height, sizes in fractions of its short side.
 */
class RelativeContext(rect: Rect) {
    private val left = rect.left.toDouble()
    private val top = rect.top.toDouble()
    private val width = rect.width().toDouble()
    private val height = rect.height().toDouble()
    /**
     * E.g. a 200 x 100 rect has a short side of 100, so toAbsoluteSize(0.5) gives 50.
     */
    private val shortSide = min(width, height)

    fun toAbsoluteSize(size: Double) = size * shortSide

    fun toRelativeSize(size: Double) = size / shortSide

    /**
     * E.g. with left 100 and width 200, 0.25 gives 150, and toRelative turns 150 back into 0.25.
     */
    fun toAbsoluteX(x: Double) = left + x * width

    fun toAbsoluteY(y: Double) = top + y * height

    /** The relative position of a point given in pixels as x, y. */
    fun toRelative(position: FloatArray) = floatArrayOf(
        ((position[0] - left) / width).toFloat(),
        ((position[1] - top) / height).toFloat()
    )
}
