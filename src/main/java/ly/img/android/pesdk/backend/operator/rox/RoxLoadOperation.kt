/*
 * Loads the editor's source (an image, a video or a broken-file placeholder) into a GL source tile
 * texture and copies the requested region into a framebuffer texture for later operations. glSetup
 * creates the tile texture and uploads the source, and in export mode it switches to
 * frame-by-frame decoding. doOperation copies the region, writes the texture's timestamp and
 * key-frame flag into VideoState and, in preview mode, also fills a square shared preview texture.
 * The video hooks pass seek, start, stop, trim and pause or resume calls to the tile texture, and
 * each does nothing until glSetup has created it. During export, frames advance one at a time: a
 * flag set by onVideoExportRequestNextFrame is used up by the next non-preview doOperation.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20.GL_LINEAR
import androidx.annotation.WorkerThread
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.R
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlSourceTileTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.LoadState.SourceType
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMin

open class RoxLoadOperation : RoxGlOperation() {

  /**
   * Each state model is fetched from stateHandler on first use, not at construction.
   */
  private val loadState: LoadState by lazy { this.stateHandler.getStateModel(LoadState::class.java) }
  private val videoState: VideoState by lazy { this.stateHandler.getStateModel(VideoState::class.java) }
  private val loadSettings: LoadSettings by lazy { this.stateHandler.getStateModel(LoadSettings::class.java) }
  private val saveSettings: SaveSettings by lazy { this.stateHandler.getStateModel(SaveSettings::class.java) }

  /**
   * Output texture that doOperation resizes to each request's width and height.
   */
  private val requestedTexture by SetupInit {
    GlFrameBufferTexture().apply { setBehave(filterRule = GL_LINEAR) }
  }

  /**
   * Assigned only in glSetup, so every other method checks isInitialized before using it.
   */
  private lateinit var sourceTileTexture: GlSourceTileTexture

  override val estimatedMemoryConsumptionFactor = 1f

  override fun glSetup(): Boolean {
    sourceTileTexture = GlSourceTileTexture().apply {
      // Outside export mode, each texture update re-renders the chain; during export, frames
      // advance only on explicit requests.
      setOnUpdate { if (!saveSettings.isInExportMode) flagAsDirty() }
      setVideoAndAudioFrame(
          videoState.presentationTimeInNanoseconds,
          videoState.isPlaying
      )
    }

    // The side is 72 scaled by density, so a density of 2 gives a 144×144 texture.
    previewTexture = GlFrameBufferTexture((uiDensity * 72).roundToInt(), (72 * uiDensity).roundToInt()).apply { setBehave(filterRule = GL_LINEAR) }
    uploadImageToTexture()

    // Export decodes frames on demand, starting at the current playback position.
    if (saveSettings.isInExportMode) {
      sourceTileTexture.startFrameByFrameMode(
          videoState.presentationTimeInNanoseconds
      )
    }

    return true
  }


  override fun onRelease() {
    super.onRelease()
    if (::sourceTileTexture.isInitialized) {
      sourceTileTexture.stopVideoAndAudioDecoding()
    }
  }

  override fun doOperation(requested: Requested): GlTexture? {
    if (!requested.isPreviewMode) {
      if (!sourceTileTexture.hasSource()) uploadImageToTexture()
      // compareAndSet clears the flag as it reads it, so each frame request causes exactly one
      // wait for a new decoded frame.
      if (waitForNextVideoFrame.compareAndSet(true, false)) {
        videoState.hasNextFrame = sourceTileTexture.waitForNextFrame()
      }
    }

    videoState.presentationTimeInNanoseconds = sourceTileTexture.presentationTimeInNanoseconds
    videoState.isKeyFrame = sourceTileTexture.isKeyFrame

    requestedTexture.changeSize(requested.width, requested.height)

    // The last argument is true only for non-preview requests; a failed load marks the result
    // incomplete.
    if (!sourceTileTexture.loadBufferedTexture(requested.region, requestedTexture, !requested.isPreviewMode)) {
      flagAsIncomplete()
    }

    if (requested.isPreviewMode) {
      // The preview tile is a square with side min(width, height), so a 400×300 region gives
      // 300×300.
      val tileRect = MultiRect.obtain(requested.region).apply {
        val size = min(width, height)
        setSize(size, size, null)
      }
      sourceTileTexture.loadBufferedTexture(tileRect, previewTexture!!, false)
      tileRect.recycle()
    }

    // Video sources clear canCache, so each run of a video source flags itself dirty again and
    // rendering continues.
    if (!canCache) {
      flagAsDirty()
    }

    return requestedTexture
  }

  protected fun editorPause() {
    if (::sourceTileTexture.isInitialized && !saveSettings.isInExportMode) {
      sourceTileTexture.stopVideoAndAudioDecoding()
    }
  }

  protected fun editorResume() {
    if (::sourceTileTexture.isInitialized && !saveSettings.isInExportMode) {
      sourceTileTexture.setVideoAndAudioFrame(videoState.presentationTimeInNanoseconds, videoState.isPlaying)
    }
  }

  @WorkerThread
  protected fun uploadImageToTexture() {
    if (::sourceTileTexture.isInitialized) {
      when (loadState.sourceType) {
        // The placeholder drawable always passes false as the second argument, whatever the export
        // mode.
        SourceType.BROKEN -> sourceTileTexture.setSource(ImageSource.create(R.drawable.imgly_broken_or_missing_file), false)
        SourceType.VIDEO -> {
          sourceTileTexture.setSource(VideoSource.create(loadSettings.source!!), saveSettings.isInExportMode)
          canCache = false
        }
        else -> {
          sourceTileTexture.setSource(ImageSource.create(loadSettings.source), saveSettings.isInExportMode)
          canCache = true
        }
      }
    }
  }

  @WorkerThread
  protected fun onVideoSeek() {
    // -1 means no seek is pending.
    val seekTime = videoState.seekTimeInNanoseconds
    if (seekTime > -1 && ::sourceTileTexture.isInitialized) {
      // Only clear the pending seek if no newer seek was requested meanwhile
      if (seekTime == videoState.seekTimeInNanoseconds) {
        videoState.seekTimeInNanoseconds = -1
      }
      sourceTileTexture.seekTo(seekTime)
    }
  }

  @WorkerThread
  protected fun onVideoSeekStart() {
    if (::sourceTileTexture.isInitialized) {
      sourceTileTexture.seekStart()
    }
  }

  @WorkerThread
  protected fun onVideoSeekStop() {
    if (::sourceTileTexture.isInitialized) {
      sourceTileTexture.seekStop()
    }
  }

  @WorkerThread
  protected fun onVideoStart() {
    if (::sourceTileTexture.isInitialized) {
      sourceTileTexture.startVideo()
    }
  }

  @WorkerThread
  protected fun onVideoStop() {
    if (::sourceTileTexture.isInitialized) {
      sourceTileTexture.stopVideo()
    }
  }

  @WorkerThread
  protected fun onVideoSeekStop(trimSettings: TrimSettings) {
    if (::sourceTileTexture.isInitialized) {
      sourceTileTexture.setTimeRange(trimSettings.startTimeInNanoseconds, trimSettings.endTimeInNanoseconds)
    }
  }

  @WorkerThread
  protected fun onVideoExportStarts(trimSettings: TrimSettings) {
    if (::sourceTileTexture.isInitialized) {
      // Export starts decoding at the trim start time, and the dirty flag below forces the first
      // frame to render.
      sourceTileTexture.startFrameByFrameMode(trimSettings.startTimeInNanoseconds.butMin(0L))
    }
    flagAsDirty()
  }

  /**
   * Set by frame requests and cleared only by doOperation; being atomic, a request is never lost
   * or used up twice.
   */
  private var waitForNextVideoFrame = AtomicBoolean(false)

  protected fun onVideoExportRequestNextFrame() {
    waitForNextVideoFrame.set(true)
    flagAsDirty()
  }


  companion object {
    /**
     * Shared by all instances and bound to the GL context; glSetup creates it and preview-mode
     * doOperation draws into it.
     */
    var previewTexture: GlFrameBufferTexture? by GlObject.GlContextBound { null }
  }

}
