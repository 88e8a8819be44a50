/*
 * Draws one L-shaped corner handle of a selection frame and measures how far a touch lies from its
 * corner point. The init block builds a single path from fixed dp sizes. The rotation getter adds
 * a turn that depends on the type, so one shape serves all four corners.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.annotation.MainThread
import androidx.core.content.res.ResourcesCompat

import kotlin.jvm.JvmField

import ly.img.android.IMGLY
import ly.img.android.R
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

@MainThread
class EdgeUIElement(val type: EdgeUIElement.Type) : TouchableUIElement() {

    enum class Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Sizes are given in dp and multiplied by uiDensity on every width or height read, while the
     * path keeps the sizes it had at construction.
     */
    companion object {
        @JvmField
        var EDGE_WIDTH_IN_DP = 14f

        @JvmField
        var EDGE_HEIGHT_IN_DP = 14f

        @JvmField
        var EDGE_COLOR = ResourcesCompat.getColor(IMGLY.getAppResource(), R.color.imgly_sprite_handle_thumb_color, IMGLY.getAppContext().theme)
    }

    private val path = Path()

    override val mainColor: Int
        get() = paint.color

    /**
     * Width and height come only from the companion values, and assigning either one throws.
     */
    override var width: Float
        get() = EDGE_WIDTH_IN_DP * uiDensity
        set(_) { throw RuntimeException("Set width is not supported, change EdgeUIElement.EDGE_WIDTH_IN_DP instead.") }

    override var height: Float
        get() = EDGE_HEIGHT_IN_DP * uiDensity
        set(_) { throw RuntimeException("Set height is not supported, change EdgeUIElement.EDGE_HEIGHT_IN_DP instead.") }

    // The same corner path is drawn for every edge, turned according to its type.
    override var rotation: Float = 0f
        get() = super.rotation + when (type) {
            Type.TOP_LEFT -> 0f
            Type.TOP_RIGHT -> 90f
            Type.BOTTOM_RIGHT -> 180f
            Type.BOTTOM_LEFT -> 270f
        }
        set(value) { field = value }

    init {
        touchable = true

        paint.apply {
            color = EDGE_COLOR
            style = Paint.Style.STROKE
            strokeWidth = TransformUILayer.EDGE_THICKNESS * uiDensity
        }

        // The path runs from the bottom of the left side up to the corner at the origin and then
        // out along the top, so the corner sits at local (0, 0).
        path.moveTo(0f, height)
        path.lineTo(0f, 0f)
        path.lineTo(width, 0f)
    }

    /**
     * Maps the touch into local coordinates through localTransformation and returns its straight
     * distance from the corner at the origin; for example, a local point of (3, 4) gives 5.
     */
    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        return TransformedVector.obtain().run {
            updateTransformation(localTransformation)
            setDestination(vectorPos.sourcePositionX, vectorPos.sourcePositionY)

            VectorUtils.distance(0f, 0f, sourcePositionX, sourcePositionY).also {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
