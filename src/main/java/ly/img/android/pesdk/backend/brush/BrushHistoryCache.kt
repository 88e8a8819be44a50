/*
 * Maps strokes to bitmaps of the painting as it was after them, in a synchronized weak map that a
 * background task fills from read-back pixels.
 */
package ly.img.android.pesdk.backend.brush

import android.graphics.Bitmap
import ly.img.android.opengl.GlRawBitmap
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.utils.ThreadUtils
import java.util.Collections
import java.util.WeakHashMap

/**
 * Pictures of the painting as it was after a stroke, so a redraw can start from the newest one
 * instead of from the first stroke. A picture goes when its stroke goes.
 */
object BrushHistoryCache {
    /**
     * Weak keys drop a picture once nothing else references its stroke. Synchronization covers the
     * worker writing while other threads read. PaintChunk doesn't override equals, so keys match
     * by identity.
     */
    private val cache: MutableMap<PaintChunk, Bitmap> = Collections.synchronizedMap(WeakHashMap())

    fun getCache(chunk: PaintChunk): Bitmap? = cache[chunk]

    fun hasCache(chunk: PaintChunk) = cache.containsKey(chunk)

    /**
     * Keeps the pixels read back after [chunk] was drawn; they are turned into a bitmap off the
     * calling thread.
     */
    fun saveCacheAsync(chunk: PaintChunk, raw: GlRawBitmap) {
        object : ThreadUtils.SequencedThreadRunnable("BrushHistoryCache") {
            override fun run() {
                // raw is read only when the task runs, so it must stay unchanged until then.
                val pixels = IntArray(raw.width * raw.height).also { raw.copyToBitmapBuffer(it) }
                cache[chunk] = Bitmap.createBitmap(pixels, raw.width, raw.height, Bitmap.Config.ARGB_8888)
            }
        }.invoke()
    }
}
