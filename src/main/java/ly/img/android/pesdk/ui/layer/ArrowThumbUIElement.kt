/*
 * A touchable thumb drawn from a bitmap resource. Its pivot comes from THUMB_ALIGNMENT, so the
 * element's position lands either on the bitmap's center or on its bottom middle. The bitmap is
 * decoded once and fixes the element's width and height. onDraw paints the bitmap at its native
 * size. getTouchDistance maps a touch into local coordinates through localTransformation and
 * measures how far it lies from the local origin.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Color

import androidx.annotation.DrawableRes
import androidx.annotation.MainThread

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

/**
 * Used to align an component. The given [THUMB_ALIGNMENT] specified the origin of the bitmap.
 *
 */
@MainThread
class ArrowThumbUIElement(val type: THUMB_ALIGNMENT, @DrawableRes paddingThumpRes: Int) : TouchableUIElement() {

    /**
     * Defines the position of the Icon, in relation to the components position.
     */
    enum class THUMB_ALIGNMENT {
        /**
         * Align center
         */
        CENTER,
        /**
         * Align at bottom
         */
        BOTTOM,
    }


    /**
     * This property must stay declared above init, because Kotlin runs initializers in declaration
     * order and init reads the bitmap's size.
     */
    private val paddingThumpBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), paddingThumpRes)


    init {
        // Sets the anchor depending the defined alignment
        when (type) {
            THUMB_ALIGNMENT.CENTER -> {
                relativePivot[0] = 0.5f
                relativePivot[1] = 0.5f
            }
            // With BOTTOM, a 40 by 60 bitmap gets its pivot at (20, 60), the middle of its bottom
            // edge.
            THUMB_ALIGNMENT.BOTTOM -> {
                relativePivot[0] = 0.5f
                relativePivot[1] = 1f
            }
        }
        width = paddingThumpBitmap.width.toFloat()
        height = paddingThumpBitmap.height.toFloat()
        touchable = true
    }

    companion object {
        /**
         * The main color of the Icon
         */
        @JvmField
        var MAIN_COLOR = Color.WHITE
    }


    /**
     * Reads MAIN_COLOR on every access, so changing the companion field also affects thumbs that
     * already exist.
     */
    override val mainColor get() = MAIN_COLOR


    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        // Takes a pooled vector and feeds the touch's source position in as the destination, so
        // reading sourcePosition afterwards gives the point in local coordinates.
        val destinationPosition = TransformedVector.obtain().apply {
            updateTransformation(localTransformation)
            setDestination(vectorPos.sourcePositionX, vectorPos.sourcePositionY)
        }
        // Measures the distance from the local origin; for example, a local point of (3, 4) gives
        // 5.
        val distance = VectorUtils.distance(0f, 0f, destinationPosition.sourcePositionX, destinationPosition.sourcePositionY)
        // The distance is computed before recycling, because the pooled vector must not be used
        // once it is handed back.
        destinationPosition.recycle()
        return distance
    }

    override fun onDraw(canvas: Canvas) {
        // The destination rect matches the bitmap's size, and the null source rect draws the whole
        // bitmap unscaled at the local origin.
        val dstRect = MultiRect.obtain(0, 0, paddingThumpBitmap.width, paddingThumpBitmap.height)
        canvas.drawBitmap(paddingThumpBitmap, null, dstRect, paint)
        dstRect.recycle()
    }
}
