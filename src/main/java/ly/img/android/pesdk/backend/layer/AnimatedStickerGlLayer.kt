/*
 * Renders a sticker as an animated GIF on the GL canvas, with no bitmap cache. glSetup reads the
 * sticker's raw stream into a GlGifTexture, or falls back to a static broken-icon texture when the
 * stream is missing. refresh later feeds a fresh stream into an existing GIF texture. Before each
 * draw, onDrawLayer picks the GIF frame from the video playback position, measured from the trim
 * start.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.opengl.GLES20
import android.util.Log

import java.io.InputStream

import ly.img.android.opengl.textures.GlGifTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.SnappingHelper
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ThreadUtils

@SuppressLint("ViewConstructor")
open class AnimatedStickerGlLayer(
    stateHandler: StateHandler,
    settings: ImageStickerLayerSettings
) : StickerGlLayer(stateHandler, settings) {

    /**
     * Resolved lazily from the state handler and read on every draw to choose the GIF frame time.
     */
    val videoState: VideoState by lazy { getStateHandler().getStateModel(VideoState::class.java) }

    val videoTrim: TrimSettings by lazy { getStateHandler().getStateModel(TrimSettings::class.java) }

    /**
     * Each value is copied from StickerGlLayer when the class initialises. The snappingHelper
     * reads them at construction, so a change affects only layers created afterwards.
     */
    companion object {
        @JvmField
        var CACHE_THRESHOLD = StickerGlLayer.CACHE_THRESHOLD
        @JvmField
        var SNAP_RANGE_IN_DP = StickerGlLayer.SNAP_RANGE_IN_DP
        @JvmStatic
        var SNAP_PADDING_TOP = StickerGlLayer.SNAP_PADDING_TOP
        @JvmStatic
        var SNAP_PADDING_LEFT = StickerGlLayer.SNAP_PADDING_LEFT
        @JvmStatic
        var SNAP_PADDING_RIGHT = StickerGlLayer.SNAP_PADDING_RIGHT
        @JvmStatic
        var SNAP_PADDING_BOTTOM = StickerGlLayer.SNAP_PADDING_BOTTOM
        @JvmStatic
        var SNAP_TO_VERTICAL_CENTER = StickerGlLayer.SNAP_TO_VERTICAL_CENTER
        @JvmStatic
        var SNAP_TO_HORIZONTAL_CENTER = StickerGlLayer.SNAP_TO_HORIZONTAL_CENTER
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_90 = StickerGlLayer.SORTED_ROTATION_SNAP_POINTS_90
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_45 = StickerGlLayer.SORTED_ROTATION_SNAP_POINTS_45
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS = StickerGlLayer.SORTED_ROTATION_SNAP_POINTS
    }

    /**
     * Its run does nothing, so scheduling this task never produces a cache.
     */
    override val loadPictureCacheTask: ThreadUtils.ReplaceThreadRunnable = LoadPictureCacheTask()

    override val snappingHelper: SnappingHelper = SnappingHelper(
        SNAP_RANGE_IN_DP, SNAP_PADDING_LEFT, SNAP_PADDING_TOP, SNAP_PADDING_RIGHT,
        SNAP_PADDING_BOTTOM, SNAP_TO_HORIZONTAL_CENTER, SNAP_TO_VERTICAL_CENTER,
        SORTED_ROTATION_SNAP_POINTS
    )

    protected inner class LoadPictureCacheTask : ThreadUtils.ReplaceThreadRunnable(renderTaskID) {

        @Synchronized
        override fun run() {
            // Animated stickers keep no bitmap cache.
        }
    }

    /**
     * Only clears isCacheLoading, so nothing that checks that flag is left waiting for a cache
     * that is never built.
     */
    override fun loadBitmapCache(pixelSize: Long, sync: Boolean) {
        isCacheLoading = false
    }

    /**
     * Returns true on every path. It does nothing before setup, or when the stream cannot be
     * opened.
     */
    override fun refresh(sync: Boolean): Boolean {
        if (isSetupDone()) {
            var inputStream: InputStream? = null

            try {
                inputStream = settings.stickerConfig.stickerSource.rawStream
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (null == inputStream) {
                return true
            }

            // When glSetup fell back to a GlImageTexture, this cast fails and the static icon
            // stays in place.
            val gifTexture = glTexture as? GlGifTexture ?: return true
            gifTexture.setInputStream(inputStream)
            // Sprite size follows the newly loaded GIF, so a changed source changes the layer's
            // dimensions.
            spriteWidth = gifTexture.textureWidth
            spriteHeight = gifTexture.textureHeight
        }
        return true
    }

    override fun glSetup(): Boolean {
        if (super.glSetup()) {
            var inputStream: InputStream? = null

            try {
                inputStream = settings.stickerConfig.stickerSource.rawStream
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A null stream, including one whose opening threw, selects the static missing-icon
            // texture instead of the GIF.
            glTexture = if (null != inputStream) {
                val gifTexture = GlGifTexture()
                gifTexture.setBehave(GLES20.GL_LINEAR)
                gifTexture.setInputStream(inputStream)
                spriteWidth = gifTexture.textureWidth
                spriteHeight = gifTexture.textureHeight
                gifTexture
            } else {
                Log.e("IMGLY", "AnimatedStickerGlLayer can't load the animated gif sticker. Source stream is broken.")
                val imageTexture = GlImageTexture()
                imageTexture.setBehave(GLES20.GL_LINEAR)
                imageTexture.setBitmap(BitmapFactoryUtils.missingOrBrokenIcon())
                spriteWidth = imageTexture.textureWidth
                spriteHeight = imageTexture.textureHeight
                imageTexture
            }

            // No asynchronous cache load follows, so the layer marks itself loaded and initially
            // rendered here.
            isCacheLoading = false
            isInitialTextureRendered = true

            return true
        }
        return false
    }

    /**
     * Reads the raw stream a second time right after glSetup has loaded it.
     */
    override fun afterGlSetupDone() {
        refresh(true)
    }

    @Throws(InterruptedException::class)
    override fun onDrawLayer(requested: Requested) {
        (glTexture as? GlGifTexture)?.setTime((videoState.presentationTimeInNanoseconds - videoTrim.startTimeInNanoseconds).butMin(0L) / 1000000L)
        super.onDrawLayer(requested)
    }
}
