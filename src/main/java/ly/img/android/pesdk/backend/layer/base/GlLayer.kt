package ly.img.android.pesdk.backend.layer.base

import androidx.annotation.WorkerThread

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * Base layer that cares about setup of gl related things.
 * The flag `isIncomplete` tells the renderer if a layer has a not complete rendering.
 *
 *
 * A general hint. The layer Rect are not set when the Layer draws!
 * Subclasses must calculate the boundaries every time via user input and similar actions...
 *
 */
abstract class GlLayer(stateHandler: StateHandler) : GlLayerBase(stateHandler) {

    /**
     * true if the desired state is not reached yet and a redraw must be requested.
     */
    var isIncomplete = false
        private set
    protected var needSetup = true

    fun isSetupDone(): Boolean = !needSetup

    private var needBlocksInit = true
    private var glContextDestroyDetectionDummy: GlObject? = null

    protected fun finalize() {
        glContextDestroyDetectionDummy = null
    }

    override fun onActivated() {
        super.onActivated()
        // Activation changes what is shown, so a redraw is requested.
        render()
    }

    override fun onDeactivated() {
        super.onDeactivated()
        render()
    }

    /**
     * Sub/child classes **must** call this as soon as the desired appearance is not reached yet.
     * When there is no need to redraw this property will be reset after ever draw frame.
     */
    fun flagAsIncomplete() {
        isIncomplete = true
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun glDrawLayer(requested: Requested): Boolean {
        // Cleared at the start of each frame. flagAsIncomplete called during onDrawLayer sets it
        // again.
        isIncomplete = false

        if (needBlocksInit) {
            needBlocksInit = false
            needSetup = true
            // Holds the context-loss detector. A release or rebound marks both the blocks and
            // glSetup as needing to run again.
            glContextDestroyDetectionDummy = object : GlObject() {
                override fun onRelease() {
                    needBlocksInit = true
                    needSetup = true
                }

                override fun onRebound() {
                    super.onRebound()
                    needBlocksInit = true
                    needSetup = true
                    // Subclasses are told about the rebound after the flags are set, so their
                    // onRebound override sees setup as pending.
                    this@GlLayer.onRebound()
                }
            }

            for (initializer in setupBlocks) {
                initializer.init()
            }
        }

        if (needSetup) {
            needSetup = !glSetup()
            if (!needSetup) {
                // Runs once per successful setup, before the first draw that uses the new
                // resources.
                afterGlSetupDone()
            }
        }

        if (!needSetup) {
            onDrawLayer(requested)
            return !isIncomplete
        }

        // Nothing was drawn because setup failed. The caller should treat the frame as incomplete.
        return false
    }

    /**
     * Called when the gl context was rebound, after which the gl resources get set up again.
     */
    open fun onRebound() {}

    /**
     * Called after each successful `glSetup()`, right before the next `onDrawLayer()` call.
     */
    @WorkerThread
    protected open fun afterGlSetupDone() {}

    /**
     * Must be implemented. This is the main rendering method.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    protected abstract fun onDrawLayer(requested: Requested)
}
