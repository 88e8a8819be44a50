package ly.img.android.pesdk.backend.model.state

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * This is a State to fetch information to [LoadSettings]s.
 * [LoadState]s can be used to switch the Ui state.
 */
open class LoadState : ImglyState() {

    /**
     * Event ids of the load state.
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "LoadState"

        const val IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN"

        const val SOURCE_INFO = "LoadState.SOURCE_INFO"

        /**
         * Call if the [LoadState] is full ready to work
         */
        const val IS_READY = "LoadState.IS_READY"

        /**
         * Called if the source type is not supported by the current product
         */
        const val SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED"
    }

    /**
     * Types of images source supported inside the library
     */
    enum class SourceType {
        /**
         * Source type is not set
         */
        UNKNOWN,

        /**
         * Source type is broken
         */
        BROKEN,

        /**
         * Source is an image file
         */
        IMAGE,

        /**
         * Source is a video file
         */
        VIDEO,

        /**
         * Source of type motion photo
         */
        MOTION_PHOTO
    }

    /**
     * Cached settings
     */
    private val settings: LoadSettings by lazy { getStateModel(LoadSettings::class.java) }

    /**
     * The type of source that where set as successfully loaded by the engine
     */
    var sourceType: SourceType = SourceType.UNKNOWN

    /**
     * Source image supported by the current product
     */
    var imageSource: ImageSource? = null
        @Suppress("FINAL_UPPER_BOUND")
        get() = if (product == IMGLYProduct.PESDK) field else null
        protected set

    /**
     * Source video supported by the current product
     */
    var videoSource: VideoSource? = null
        @Suppress("FINAL_UPPER_BOUND")
        get() = if (product == IMGLYProduct.VESDK) field else null
        protected set


    /**
     * Size of the source
     */
    val sourceSize: ImageSize
        get() = imageSource?.size ?: videoSource?.size ?: ImageSize.ZERO

    // Whether the source info is currently being loaded
    private var isSourceInfoLoading = false

    @AnyThread
    protected fun loadSourceInfo(
        editorShowState: EditorShowState
    ) {
        // Loading waits for the editor to be ready, and a second call while loading is ignored.
        if (!editorShowState.isReady || isSourceInfoLoading) return
        isSourceInfoLoading = true

        // The replace runnable lets a newer load of the same name replace one that is still
        // queued.
        ThreadUtils.getWorker().addTask(object :
                ThreadUtils.ReplaceThreadRunnable("ImageSourcePathLoad") {
                override fun run() {
                    loadSourceInfo()
                    // SOURCE_INFO follows the synchronous load, so listeners see the sources
                    // already set.
                    dispatchEvent(Event.SOURCE_INFO)
                }
            })
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Loads the source info, this runs on the Worker Thread.
     */
    @WorkerThread
    fun loadSourceInfo() {
        val path = settings.source

        if (path != null) {
            val source = ImageSource.create(path)

            if (source.isSupportedImage) {
                imageSource = source
                sourceType = SourceType.IMAGE
            }

            // Video decoding is tried only when the path did not load as a supported image.
            if (imageSource == null) {
                val videoSource = VideoSource.create(path)
                if (videoSource.isSupportedVideoContainer()) {
                    this.videoSource = videoSource
                    sourceType = SourceType.VIDEO
                }
                // This assignment is reached only when no image source was accepted.
                this.videoSource = videoSource
            }

            isSourceInfoLoading = false
            // A source that matched neither type is marked BROKEN, so isSourceInfoReady becomes
            // true even on failure.
            if (sourceType == SourceType.UNKNOWN) sourceType = SourceType.BROKEN
            // IS_READY is sent before the broken and unsupported events, so listeners see the
            // final sourceType first.
            dispatchEvent(Event.IS_READY)

            notifyIfSourceIsBrokenOrUnsupported()
        } else {
            // A missing path marks the source as broken, but no events are sent in this case.
            isSourceInfoLoading = false
            sourceType = SourceType.BROKEN
        }
    }

    private fun notifyIfSourceIsBrokenOrUnsupported() {
        if (sourceType == SourceType.BROKEN) {
            dispatchEvent(Event.IMAGE_IS_BROKEN)
        }

        if (isSourceTypeUnsupported()) {
            dispatchEvent(Event.SOURCE_IS_UNSUPPORTED)
        }
    }

    private fun isSourceTypeUnsupported(): Boolean {
        // A source is unsupported when its type does not match the product. For example, a VIDEO
        // source under PESDK or an IMAGE source under VESDK.
        val `!is_supported_for_PESDK` = product == IMGLYProduct.PESDK && sourceType != SourceType.IMAGE
        val `!is_supported_for_VESDK` = product == IMGLYProduct.VESDK && sourceType != SourceType.VIDEO
        return `!is_supported_for_PESDK` || `!is_supported_for_VESDK`
    }

    @Suppress("KDocMissingDocumentation")
    fun isSourceInfoReady(): Boolean {
        // Any type other than UNKNOWN counts as ready, including BROKEN.
        return sourceType != SourceType.UNKNOWN
    }
}
