/*
 * Runs an export in time-sliced chunks. Each call to doAChunkOfWork repeats processChunk for up to
 * one preview frame's time, then returns the preview texture the subclass last set. The first call
 * runs every registered SetupInit initializer and then startExport, so delegated setup values can
 * only be read after that. Once processChunk reports DONE, isFinished becomes true and
 * finishingExport runs.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.os.SystemClock
import kotlin.reflect.KProperty
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.backend.operator.rox.models.Request
import java.io.FileNotFoundException
import java.io.IOException

@Suppress("PropertyName")
abstract class AbstractRoxSaver(private var saveOperation: RoxSaveOperation) :
    StateHandlerBindable {
    @Volatile
    var isFinished: Boolean = false
        private set
    var isStarted: Boolean = false
        private set
    private var iterationStep: Int = 0
    /**
     * When true, doAChunkOfWork makes a single processChunk call and ignores the time budget.
     */
    var lowPriority: Boolean = false
    override var stateHandler: StateHandler = saveOperation.stateHandler
    private var previewTexture: GlTexture? = null

    private val setupBlocks: MutableList<SetupInit<*>> = mutableListOf()

    fun updatePreviewTexture(glTexture: GlTexture) {
        previewTexture = glTexture
    }

    /**
     * Builds a non-preview Request for the area at the given sampling, using a recycler hint that
     * is recycled once the request returns.
     */
    fun requestTile(area: MultiRect, sampling: Float = 1f): GlTexture? {
        val hint = RecyclerMark.obtain()
        return saveOperation
            .requestSourceAsTextureIfDone(Request.obtainIn(hint).apply {
                region = area
                setIsPreviewMode(false)
                setSourceSampling(sampling)
            }).also {
                hint.recycle()
            }
    }

    @Throws(IOException::class)
    fun doAChunkOfWork(): GlTexture? {
        if (!isStarted) {
            isStarted = true
            iterationStep = 0
            setupBlocks.forEach { it.init() }

            startExport()
        }
        startChunkBench()

        // Integer division gives 1000 / 30 = 33 ms per call, about one frame at 30 fps.
        val stopWork = SystemClock.uptimeMillis() + 1000 / TARGET_PREVIEW_FPS

        // A do-while loop, so each call makes at least one processChunk call, even when
        // lowPriority is set.
        do {
            when (processChunk(iterationStep)) {
                ProcessResult.DONE -> {
                    isFinished = true
                }
                ProcessResult.PROCESSING -> {
                    iterationStep++
                }
                // iterationStep stays unchanged, so the same step is retried on the next pass.
                ProcessResult.INIT_PHASE -> {
                    isFinished = false
                }
                else -> {}
            }
        } while (!isFinished && !lowPriority && stopWork >= SystemClock.uptimeMillis())
        interruptChunkBench()

        if (isFinished) {
            finishingExport()
        }
        // Returns the preview texture once and then clears it, so later calls return null until
        // processChunk sets a new one.
        return previewTexture.also { previewTexture = null }
    }

    abstract fun startChunkBench()
    abstract fun interruptChunkBench()
    /** end chunk work and release resources */
    abstract fun finishingExport()
    @Throws(FileNotFoundException::class)
    abstract fun startExport()

    @Throws(IOException::class)
    protected abstract fun processChunk(
        iterationStep: Int
    ): ProcessResult

    protected enum class ProcessResult {
        INIT_PHASE, PROCESSING, DONE
    }

    /**
     * Each instance adds itself to setupBlocks when it is constructed. Its initializer runs only
     * when doAChunkOfWork starts, and before that value holds the UNINITIALIZED_VALUE marker.
     */
    protected inner class SetupInit<T : Any> (internal var initializer: () -> T) {
        init {
            setupBlocks.add(this)
        }

        val value: T get() = _value as T
        private var _value: Any? = UNINITIALIZED_VALUE

        override fun toString() = value.toString()

        fun init() {
            this._value = initializer()
        }

        operator fun getValue(
            thisRef: Any?,
            property: KProperty<*>
        ): T = value
    }

    object UNINITIALIZED_VALUE

    companion object {
        private const val TARGET_PREVIEW_FPS = 30
    }
}
