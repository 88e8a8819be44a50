/*
 * Draws a stroked rectangle with a centered pivot and answers touches with a plain hit test
 * instead of a graded distance.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.MainThread

import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.TransformedVector

@MainThread
class RectUIElement : TouchableUIElement() {

    init {
        relativePivot[0] = .5f
        relativePivot[1] = .5f

        paint.apply {
            color = TransformUILayer.LINE_COLOR
            style = Paint.Style.STROKE
            strokeWidth = TransformUILayer.EDGE_THICKNESS * uiDensity
        }
    }

    override val mainColor: Int
        get() = paint.color

    /**
     * The test box extends from x and y on each side by width and height, each passed through
     * butMin with the touch tolerance. The touch source position is compared directly against this
     * box: a hit returns 0 and a miss returns Float.MAX_VALUE.
     */
    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        val rect = MultiRect.obtain(
                x - width.butMin((TouchableUIElement.TOUCH_TOLERANCE_IN_DP * uiDensity)),
                y - height.butMin((TouchableUIElement.TOUCH_TOLERANCE_IN_DP * uiDensity)),
                x + width.butMin((TouchableUIElement.TOUCH_TOLERANCE_IN_DP * uiDensity)),
                y + height.butMin((TouchableUIElement.TOUCH_TOLERANCE_IN_DP * uiDensity))
        )

        val returnValue = if (rect.contains(vectorPos.sourcePositionX, vectorPos.sourcePositionY)) {
            0f
        } else {
            Float.MAX_VALUE
        }

        // The rectangle is recycled only after its contains result has been stored.
        rect.recycle()
        return returnValue
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width, height, paint)
    }
}
