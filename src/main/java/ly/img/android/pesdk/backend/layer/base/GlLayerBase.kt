package ly.img.android.pesdk.backend.layer.base

import android.content.res.Resources

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import kotlin.reflect.KProperty

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * Base layer that cares about setup of gl related things.
 *
 *
 * A general hint. The layer Rect are not set when the Layer draws!
 * Subclasses must calculate the boundaries every time via user input and similar actions...
 *
 */
abstract class GlLayerBase(stateHandler: StateHandler) : LayerBase(stateHandler) {

    @Volatile
    private var renderIdle = true
    @Volatile
    private var hasBusyRedrawRequest = false

    protected val setupBlocks: MutableList<SetupInit<*>> = arrayListOf()

    val resources: Resources
        get() = PESDK.getAppResource()

    /**
     * Sub/child classes **must** execute this as soon as the desired appearance has changed.
     * The layer will be marked to do a redraw. This will trigger the redraw of the preview.
     *
     *
     * This method can be called from any thread.
     */
    @AnyThread
    open fun render() {
        // Requests are merged: while a post is pending, further calls only set a flag that
        // postIdle replays.
        if (renderIdle) {
            renderIdle = false
            if (willDrawUi) {
                postInvalidateUi()
            }
            showState.callPreviewDirty()
            // postIdle clears the busy state on the main thread, which limits redraw requests to
            // about one per main-loop turn.
            ThreadUtils.postToMainThread(postIdle);
        } else {
            hasBusyRedrawRequest = true
        }
    }

    private val postIdle: ThreadUtils.MainThreadRunnable = object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            // The replay goes through render again, which starts a new cycle instead of dropping
            // the request.
            renderIdle = true
            // When there was a redraw request while we are rendering, render it.
            if (hasBusyRedrawRequest) {
                hasBusyRedrawRequest = false
                render()
            }
        }
    }

    /**
     * Evaluated once. A preview display attached later does not change the value.
     */
    private val headlessRenderer: Boolean by lazy {
        getShowState().currentPreviewDisplay == null
    }

    protected fun isHeadlessRenderer() = headlessRenderer

    /**
     * Sets the current value for mapping from image pixel coordinates to view/screen coordinates
     *
     * @param showState the value to use
     */
    @MainThread
    open fun onWorldTransformationChanged(showState: EditorShowState) {
        val worldTransformation = showState.obtainWorldTransformation()
        imageToScreenUITransformation.set(worldTransformation)
        worldTransformation.recycle()
    }

    /**
     * This Transformation converts from image pixel Space to View pixel Space.
     */
    protected var imageToScreenUITransformation: Transformation = getShowState().obtainWorldTransformation()

    /**
     * Upon initial creation.
     */
    @WorkerThread
    abstract fun glSetup(): Boolean

    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean = false


    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {

    }

    object UNINITIALIZED_VALUE

    /**
     * Creating an instance registers it in setupBlocks, so every SetupInit of a layer runs again
     * after GL context loss.
     */
    inner class SetupInit<T>(internal var initializer: () -> T) {
        init {
            setupBlocks.add(this)
        }

        /**
         * The sentinel marks a value that has not been initialized yet.
         */
        private var _value: Any? = UNINITIALIZED_VALUE
        /**
         * Reading the value before init(), or when the initializer returned null, throws here.
         */
        val value: T get() = _value as? T ?: throw TypeCastException("null cannot be cast to non-null type T")
        override fun toString() = value.toString()

        fun init() {
            _value = initializer()
        }

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
    }
}
