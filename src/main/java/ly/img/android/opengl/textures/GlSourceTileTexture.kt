/*
 * Holds at most one source at a time, an image or a video, and draws a requested region of it into
 * a frame buffer. Video frames come from a GlVideoTexture that is kept across sources; only its
 * source is swapped. An image is drawn in one of two ways. Normally it comes from one downscaled
 * texture of the whole image, loaded lazily on the first draw. When the result must be complete,
 * just the region is decoded into a reused tile texture. Every path ends in draw, which maps the
 * texture's source rectangle onto the frame buffer through the shared shape and program.
 */
package ly.img.android.opengl.textures

import kotlin.math.max
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Renders a region of the editor's source (an image or the current video frame) into a frame
 * buffer. Regions are in source pixels. An image is kept as one texture that fits the GL limits;
 * a region that must be complete (export) is decoded from the source at the resolution it needs.
 */
class GlSourceTileTexture : GlObject() {

  private var imageSource: ImageSource? = null
  private var videoSource: VideoSource? = null
  private var videoTexture: GlVideoTexture? = null
  /**
   * Kept so that a video texture created later by setSource gets the same callback.
   */
  private var onUpdate: (() -> Unit)? = null

  private var imageTexture: GlImageTexture? = null
  private val tileTexture by lazy { GlImageTexture.Create.LINEAR() }
  private val shape by lazy { GlRect() }
  private val program by lazy { GlProgramShapeDraw() }

  val presentationTimeInNanoseconds: Long
    get() = videoTexture?.presentationTimeInNanoseconds ?: 0L

  /**
   * Without a video, every frame counts as a key frame.
   */
  val isKeyFrame: Boolean
    get() = videoTexture?.isKeyFrame ?: true

  fun setOnUpdate(block: () -> Unit) {
    onUpdate = block
    videoTexture?.onUpdate = block
  }

  fun setSource(source: ImageSource, isExport: Boolean) {
    releaseVideo()
    imageSource = source
    // The old texture is released through GlObject.runWithGlContext, so its GL handle is deleted
    // while a context is current.
    imageTexture?.let { old -> GlObject.runWithGlContext { old.releaseGlContext() } }
    imageTexture = null
  }

  /**
   * Plays the video with its sound unless it is exported.
   */
  fun setSource(source: VideoSource, isExport: Boolean) {
    imageSource = null
    imageTexture?.let { old -> GlObject.runWithGlContext { old.releaseGlContext() } }
    imageTexture = null
    videoSource = source
    // An existing video texture is reused and only its source is replaced; a new one gets the
    // stored update callback.
    val texture = videoTexture ?: GlVideoTexture().also {
      it.onUpdate = onUpdate
      videoTexture = it
    }
    // The flag is true unless exporting, which per the doc above lets the video play with its
    // sound.
    texture.setSource(source, !isExport)
  }

  fun hasSource() = imageSource != null || videoSource != null

  /**
   * Draws [region] of the source into [target]; false if the result is not the final quality.
   */
  fun loadBufferedTexture(region: MultiRect, target: GlFrameBufferTexture, mustBeComplete: Boolean): Boolean {
    val video = videoSource
    val image = imageSource
    return when {
      video != null -> {
        // Without a video texture there is nothing to draw, so the result is reported as not
        // final.
        val texture = videoTexture ?: return false
        // The shape spans the whole frame in source pixels, so region picks the part of the frame
        // that fills target.
        draw(texture, MultiRect.obtain(0f, 0f, video.width.toFloat(), video.height.toFloat()), region, target)
        true
      }
      image != null && mustBeComplete -> {
        // Decodes at a subsample that brings the region near the target width. A 4000 px wide
        // region into a 1000 px target gives 4. An 800 px region gives 0, which is raised to 1.
        val sample = max(1, (region.width() / target.textureWidth).toInt())
        val bitmap = image.getBitmap(region, sample) ?: return false
        tileTexture.setBitmap(bitmap)
        // The tile holds only the region, so its rectangle is the region itself and the tile fills
        // the whole target.
        draw(tileTexture, MultiRect.obtain(region), region, target)
        true
      }
      image != null -> {
        // The whole-image texture is loaded once and reused until it is released; a failed decode
        // returns false.
        val texture = imageTexture ?: loadImage(image) ?: return false
        val size = image.size
        draw(texture, MultiRect.obtain(0f, 0f, size.width.toFloat(), size.height.toFloat()), region, target)
        true
      }
      else -> false
    }
  }

  /**
   * Loads the whole image scaled into the texture size limit.
   */
  private fun loadImage(image: ImageSource): GlImageTexture? {
    val size = image.size
    // Scales so the longer side fits half the texture limit, never upward. With a 4096 limit, 6000
    // x 4000 gives 2048/6000, about 0.34, so a 2048 x 1365 bitmap. 1000 x 800 stays at scale 1.
    // coerceAtLeast(1) keeps an empty size from dividing by zero.
    val scale = minOf(1f, GlTexture.maxTextureSize / 2f / max(size.width, size.height).coerceAtLeast(1))
    // Each side is at least 1 pixel, so a tiny scale still asks for a valid bitmap.
    val bitmap = image.getBitmap((size.width * scale).roundToInt().coerceAtLeast(1), (size.height * scale).roundToInt().coerceAtLeast(1), false)
        ?: return null
    return GlImageTexture.Create.LINEAR().also {
      it.setBitmap(bitmap)
      imageTexture = it
    }
  }

  /**
   * Draws [texture], which shows [shape] of the source, where [region] covers [target]; recycles [shape].
   */
  private fun draw(texture: GlTexture, shape: MultiRect, region: MultiRect, target: GlFrameBufferTexture) {
    this.shape.setShape(shape, null, region)
    // Every caller passes a freshly obtained rectangle, which goes back to the pool right after
    // the shape has taken it.
    shape.recycle()
    target.startRecord(true)
    // The finally ends the recording even when a GL call throws, so the target is never left
    // recording.
    try {
      // Set on every draw, since a video frame is an external texture while images are plain 2D
      // textures.
      program.useDynamicInput = texture.isExternalTexture
      this.shape.enable(program)
      program.setUniformImage(texture)
      this.shape.draw()
      this.shape.disable()
    } finally {
      target.stopRecord()
    }
  }

  fun setVideoAndAudioFrame(timeInNanoseconds: Long, isPlaying: Boolean) {
    videoTexture?.playVideoAndAudio(timeInNanoseconds, isPlaying)
  }

  fun startFrameByFrameMode(startAtNanosecond: Long) {
    videoTexture?.startFrameByFrameMode(startAtNanosecond)
  }

  fun waitForNextFrame(): Boolean = videoTexture?.waitForNextFrame() ?: false

  fun seekTo(timeInNanoseconds: Long) {
    videoTexture?.seekTo(timeInNanoseconds)
  }

  fun seekStart() {
    videoTexture?.seekStart()
  }

  fun seekStop() {
    videoTexture?.seekStop()
  }

  fun startVideo() {
    videoTexture?.startVideo()
  }

  fun stopVideo() {
    videoTexture?.stopVideo()
  }

  fun setTimeRange(startInNanoseconds: Long, endInNanoseconds: Long) {
    // Applies only to a video texture that already exists when this is called.
    videoTexture?.also {
      it.minFrameTimeInNanoseconds = startInNanoseconds
      it.maxFrameTimeInNanoseconds = endInNanoseconds
    }
  }

  fun stopVideoAndAudioDecoding() {
    videoTexture?.stopVideoAndAudioDecoding()
  }

  private fun releaseVideo() {
    // Only the decoder source is released; the video texture object stays for reuse.
    videoTexture?.releaseSource()
    videoSource = null
  }

  override fun onRelease() {
    // The image texture lost its content with the context; it is loaded again on the next draw.
    imageTexture = null
  }
}
