package ly.img.android.pesdk.backend.layer.base

import android.opengl.GLES20

import androidx.annotation.CallSuper
import androidx.annotation.WorkerThread

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * Base layer that cares about setup of gl related things.
 *
 *
 * A general hint. The layer Rect are not set when the Layer draws!
 * Subclasses must calculate the boundaries every time via user input and similar actions...
 *
 */
abstract class GlBackdropLayer(stateHandler: StateHandler) : GlLayerBase(stateHandler) {
    /**
     * true if the desired state is not reached yet and a redraw must be requested
     */
    var isIncomplete = false
        private set

    private var needSetup = true
    private var needBlocksInit = true
    private var glContextDestroyDetectionDummy: GlObject? = null

    private lateinit var fullStage: GlShape
    private lateinit var shapeDraw: GlProgramShapeDraw

    /**
     * Returns true if this Layer needs the underlying backdrop layer to draw.
     *
     * @return true if this Layer needs the underlying backdrop layer to draw
     */
    abstract fun needBackdrop(): Boolean

    /**
     * Upon initial creation.
     */
    @CallSuper
    override fun glSetup(): Boolean {
        fullStage = GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true)
        shapeDraw = GlProgramShapeDraw()
        return true
    }

    /**
     * Sub/child classes **must** call this as soon as the desired appearance is not reached yet.
     * When there is no need to redraw this property will be reset after ever draw frame.
     */
    fun flagAsIncomplete() {
        isIncomplete = true
    }

    @WorkerThread
    fun glDrawLayer(requested: Requested, backgroundTexture: GlTexture?): Boolean {

        // Reset on every frame. onDrawLayer sets it again through flagAsIncomplete when more
        // frames are needed.
        isIncomplete = false

        if (needBlocksInit) {
            needBlocksInit = false
            needSetup = true
            // This dummy object tracks GL context loss. Its release or rebound callbacks force
            // setup blocks and glSetup to run again on the next draw.
            glContextDestroyDetectionDummy = object : GlObject() {
                override fun onRelease() {
                    needBlocksInit = true
                    needSetup = true
                }

                override fun onRebound() {
                    super.onRebound()
                    needBlocksInit = true
                    needSetup = true
                }
            }

            // Setup blocks run only when the blocks are first initialized or after a context loss.
            // They must not run on every frame.
            for (initializer in setupBlocks) {
                initializer.init()
            }
        }

        if (needSetup) {
            // If glSetup returns false, setup stays pending and this frame draws nothing.
            needSetup = !glSetup()
        }

        if (!needSetup) {

            // Draw the backdrop texture over the whole stage first
            if (showState.hasCanvasMode(16) && backgroundTexture != null) {
                fullStage.enable(shapeDraw)
                shapeDraw.setUniformImage(backgroundTexture)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                fullStage.disable()
            }

            onDrawLayer(requested, backgroundTexture)
            // Returns true only if the layer reached its final look in this frame.
            return !isIncomplete
        }

        // Setup is still pending, so the frame counts as incomplete.
        return false
    }

    /**
     * Must be implemented. This is the main rendering method.
     *
     * @param backgroundTexture the input texture from the underlying backdrop layer
     */
    @WorkerThread
    protected abstract fun onDrawLayer(requested: Requested, backgroundTexture: GlTexture?)
}
