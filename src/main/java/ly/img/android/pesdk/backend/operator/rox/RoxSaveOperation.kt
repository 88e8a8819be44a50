package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicInteger
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.constant.ImageFormat
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverPNG
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Rox operator which saves the rendered source in export mode,
 * otherwise it returns the source rendered at stage size as a texture.
 */
@Keep
open class RoxSaveOperation : RoxGlOperation() {

    private val loadStateLazy = lazy { stateHandler.getStateModel(LoadState::class.java) }
    private val loadState by loadStateLazy

    private val showStateLazy = lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val showState by showStateLazy

    private val saveSettingsLazy = lazy { stateHandler.getStateModel(SaveSettings::class.java) }
    private val saveSettings by saveSettingsLazy

    private var saver: AbstractRoxSaver? = null
    private var isStarted = false

    // estimated memory consumption per pixel for the whole operation.
    override var estimatedMemoryConsumptionFactor = 0f

    private val screenShape by SetupInit { GlRect() }
    private val drawToScreenProgram by SetupInit { GlProgramShapeDraw() }

    override fun glSetup(): Boolean {
        return true
    }

    override fun onRelease() {
        super.onRelease()
        endExport()
    }

    /**
     * Drops the saver and releases the render context acquired when the export started, once.
     */
    private fun endExport() {
        if (isStarted) {
            isStarted = false
            // release the render context acquired when the export started
            if (!isHeadlessRendered) {
                ThreadUtils.saveReleaseGlRender()
            }
        }
        saver = null
    }

    /**
     * Show a texture in the OpenGL-Preview if a preview display is present.
     */
    protected fun showTextureInPreview(texture: GlTexture, destination: MultiRect? = null) {
        if (showState.currentPreviewDisplay != null) {
            // if we don't have a given region map the texture like a subtexture to the screen.
            if (destination == null) {
                // Each region is chained onto the mark so one recycle call frees both after the
                // viewport is set.
                val mark = RecyclerMark.obtain()
                val textureRegion = showState.obtainVisibleImageRegion() as MultiRect
                mark.last.alsoRecyclable = textureRegion
                mark.last = textureRegion
                // The visible region is fitted centered into the stage, keeping its aspect ratio.
                val destRegion = MultiRect.generateCenteredRect(
                    textureRegion.width, textureRegion.height,
                    showState.stageWidth, showState.stageHeight
                )
                mark.last.alsoRecyclable = destRegion
                mark.last = destRegion
                // The destination is flipped vertically before it is used as the viewport shape.
                destRegion.flipVertical()

                screenShape.setShapeInViewport(destRegion)
                mark.recycle()
            }
            // With a given destination the shape keeps the viewport set by an earlier call.
            screenShape.enable(drawToScreenProgram)
            drawToScreenProgram.setUniformImage(texture)
            screenShape.draw()
            screenShape.disable()
        }
    }

    /**
     * Init the saver that should be used
     */
    private fun initSaver() {
        // Video export loads its saver by name so the class is needed only when present; any
        // failure to find or build it falls back to PNG output.
        saver = if (loadState.sourceType == LoadState.SourceType.VIDEO) {
            try {
                val saverClass: Class<*> =
                    Class.forName("ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo")
                val saverConstructor = saverClass.getConstructor(RoxSaveOperation::class.java)
                saverConstructor.newInstance(this) as AbstractRoxSaver

            } catch (e: Exception) {
                RoxSaverPNG(this)
            }
        } else when (saveSettings.determinedExportFormat()) {
            ImageFormat.JPEG -> RoxSaverJPEG(this)
            ImageFormat.PNG -> RoxSaverPNG(this)
            else -> throw RuntimeException("Can not save unknown format")
        }
    }


    override fun doOperation(requested: Requested): GlTexture? {

        // handle export
        if (saveSettings.isInExportMode) {
            // Setup runs once per export; the render context acquired here is released when the
            // saver finishes or the operation is released.
            if (!isStarted) {
                isStarted = true

                // If we are not rendered headless we need to acquire a render context
                if (!isHeadlessRendered) {
                    ThreadUtils.acquireGlRender()
                }
                initSaver()
            }
            // Only reachable when the saver was set up on this export or an earlier pass; after
            // onRelease or a finished export isStarted is reset too, so the next pass builds a new one.
            val saver = saver ?: throw RuntimeException("Export Saver lost")

            // Low priority applies only while at least one low-priority request and at least one
            // background task are both registered; either counter at zero disables it.
            val forceLowPriority =
                instancedForceLowPriority.get() > 0 && backgroundTaskCount.get() > 0

            saver.lowPriority = forceLowPriority
            val texture = saver.doAChunkOfWork()
            if (texture != null) {
                showTextureInPreview(texture, null)
            }

            // The product edit is saved and the export reported done only once, on the pass where
            // the saver finishes; the saver is then dropped so the next export builds a fresh one.
            if (saver.isFinished) {
                saveSettings.product?.saveEdit()
                saveSettings.notifyExportDone()
                endExport()
            } else {
                // Marking dirty schedules another pass, so the export advances one chunk per
                // doOperation call.
                flagAsDirty()
            }
            // In export mode nothing is passed on as a texture; progress is only shown in the
            // preview.
            return null
        }

        // just request inputs at stage size and return them as Texture
        val request = Request.generateSourceRequest(requested)
        request.setIsPreviewMode(false)
        // Outside export the whole source is requested at stage size, not preview quality, in one
        // request.
        request.setRegion(MultiRect.obtain(0, 0, showState.stageWidth, showState.stageHeight))
        val texture = requestSourceAsTexture(request)
        (request as Recyclable).recycle()
        return texture
    }

    companion object {
        private val instancedForceLowPriority = AtomicInteger(0)
        private val backgroundTaskCount = AtomicInteger(0)

        /**
         * Acquire and release calls must be paired; the counters are shared by all instances and
         * are not clamped at zero.
         */
        @JvmStatic
        fun acquireLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.incrementAndGet()
        }

        @JvmStatic
        fun releaseLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.decrementAndGet()
        }

        @JvmStatic
        fun acquireBackgroundEncoding() {
            backgroundTaskCount.incrementAndGet()
        }

        @JvmStatic
        fun releaseBackgroundEncoding() {
            backgroundTaskCount.decrementAndGet()
        }

        @JvmStatic
        fun backgroundEncodingIsRunning(): Boolean {
            return backgroundTaskCount.get() > 0
        }
    }
}
