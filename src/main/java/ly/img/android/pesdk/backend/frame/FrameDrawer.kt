package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.FloatRange

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.backend.model.config.FrameAsset

/**
 * A Utility class that draws a FrameConfig to a given Canvas
 */
object FrameDrawer {
    /**
     * Draw the frame around a given Rect
     * region is the region in [frameConfig] that will be drawn. The given canvas will match this
     * region.
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: Rect,
        @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) relativeScale: Float
    ) {
        // Pooled rect, returned to the pool after drawing. It must not be used after recycle().
        val chunkRect = MultiRect.obtain(drawRegion)
        draw(frameConfig, canvas, drawRegion, chunkRect, relativeScale, null)
        chunkRect.recycle()
    }

    /**
     * Draw the frame around a given Rect
     * region is the region in [frameConfig] that will be drawn. The given canvas will match this
     * region.
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: MultiRect,
        @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) relativeScale: Float
    ) {
        // Integer bounds that fully cover the float region. They are returned to RectRecycler once
        // drawing is done.
        val bounds = drawRegion.obtainRoundOut()
        draw(frameConfig, canvas, bounds, drawRegion, relativeScale, null)
        RectRecycler.recycle(bounds)
    }

    /**
     * Draw the frame around a given Rect
     *
     * [drawRegion] [RectF] is the region in [frameConfig] that will be drawn. The given canvas will match this
     * region.
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset, canvas: Canvas, drawRegion: Rect,
        chunkRect: RectF,
        @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) relativeScale: Float,
        paint: Paint? = null
    ) {
        // Without a caller paint, a fresh one is made with bitmap filtering on and antialiasing
        // off.
        val usedPaint = paint ?: Paint().apply {
            isAntiAlias = false
            isFilterBitmap = true
        }

        // The restore in the finally block undoes the translate even if a drawer throws. This
        // keeps the caller's canvas matrix intact.
        canvas.save()
        try {
            // Shifts frame coordinates so the chunk's top-left corner lands on the canvas origin.
            canvas.translate(-chunkRect.left, -chunkRect.top)
            val styledFrame = frameConfig.frameConfig
            // A frame with a styled config is drawn from patches. Otherwise the whole asset is
            // drawn as a full frame.
            if (styledFrame != null) {
                CustomPatchFrameDrawer(styledFrame)
                    .draw(canvas, drawRegion, chunkRect, relativeScale, usedPaint)
            } else {
                FullFrameDrawer(frameConfig).draw(canvas, drawRegion, chunkRect, relativeScale, usedPaint)
            }
        } finally {
            canvas.restore()
        }
    }
}
