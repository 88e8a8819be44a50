/*
 * Draws a straight line of fixed thickness as a horizontal stroke from its local origin, placed
 * and turned by setPos, and reports how far a touch is from that stroke. setPos sets position,
 * pivot, width and rotation together, so it must be called again whenever the end points change.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.MainThread
import androidx.core.content.res.ResourcesCompat

import kotlin.math.abs

import ly.img.android.PESDK
import ly.img.android.R
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

@MainThread
class LineUIElement(
        var color: Int = ResourcesCompat.getColor(PESDK.getAppResource(), R.color.imgly_sprite_handle_line_color, PESDK.getAppContext().theme),
        thicknessInDp: Float = TransformUILayer.EDGE_THICKNESS
) : TouchableUIElement() {

    enum class ThicknessDirection {
        TOP, CENTER, BOTTOM
    }

    /**
     * This value is taken once from color at construction. onDraw copies the current color into
     * paint on every draw, so later changes to color appear on screen but not here.
     */
    override val mainColor: Int = color

    public override var width: Float
        get() = super.width
        set(value) {
            super.width = value
        }

    init {
        pivotPoint[0] = 0f
        pivotPoint[1] = 0f
        height = thicknessInDp * uiDensity

        paint.apply {
            color = this@LineUIElement.color
            style = Paint.Style.STROKE
            strokeWidth = thicknessInDp * uiDensity
        }
    }

    /**
     * Width is the distance between the two points, so a line from (0, 0) to (30, 40) gets width
     * 50; the y offset and vertical pivot follow the thickness direction.
     */
    fun setPos(startX: Float, startY: Float, endX: Float, endY: Float, type: ThicknessDirection) {
        x = startX
        y = startY + when (type) {
            ThicknessDirection.TOP -> 0f
            ThicknessDirection.CENTER -> height / 2f
            ThicknessDirection.BOTTOM -> height
        }

        pivotPoint[1] = when (type) {
            ThicknessDirection.TOP -> 0f
            ThicknessDirection.CENTER -> 0.5f
            ThicknessDirection.BOTTOM -> 1f
        }

        width = VectorUtils.distance(startX, startY, endX, endY)
        rotation = VectorUtils.getAngle(startX, startY, endX, endY) + 180f
    }

    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        TransformedVector.obtain().run {
            updateTransformation(localTransformation)
            setDestination(vectorPos.sourcePositionX, vectorPos.sourcePositionY)

            // distLeft and distRight set the accepted x range in local coordinates; a touch
            // outside that range gets Float.MAX_VALUE, the largest possible distance.
            val distLeft = (TouchableUIElement.TOUCH_TOLERANCE_IN_DP * uiDensity - width).butMin(0f)
            val distRight = distLeft + width

            // Inside the range, only the vertical offset counts. With height 4 and local y 10, the
            // value is |2 - 10| - 2 = 6; inside the stroke band it is negative before butMin(0f).
            val dist = if (sourcePositionX in -distLeft..distRight) {
                (abs(height / 2f - sourcePositionY) - height / 2f).butMin(0f)
            } else {
                Float.MAX_VALUE
            }

            recycle()

            return dist
        }

    }

    override fun onDraw(canvas: Canvas) {
        paint.color = color
        canvas.drawLine(0f, 0f, width, 0f, paint)
    }
}
