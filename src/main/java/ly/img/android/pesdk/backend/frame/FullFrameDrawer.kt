/*
 * Draws a frame made of one bitmap, scaled to the bounds and limited to the clip.
 */
package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.config.FrameAsset

/**
 * Draws a single-image frame stretched over the whole region.
 */
class FullFrameDrawer(private val frame: FrameAsset) {

    fun draw(canvas: Canvas, bounds: Rect, clipBounds: RectF, relativeScale: Float, paint: Paint) {
        // A frame without a source, or a source without a bitmap, draws nothing.
        val bitmap = frame.frameSource?.bitmap ?: return
        canvas.save()
        canvas.clipRect(clipBounds)
        // The whole bitmap is stretched to the bounds; the clip set above only limits what shows.
        canvas.drawBitmap(bitmap, null, RectF(bounds), paint)
        canvas.restore()
    }
}
