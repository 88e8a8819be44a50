/*
 * Makes a texture a render target. onAttach allocates the texture storage and attaches it to a new
 * framebuffer. startRecord and stopRecord bind that framebuffer and set its viewport, and a stack
 * restores the earlier target, so recordings can nest. copyFrom draws another texture into this
 * one; copyToBitmap and copyToRaw read the pixels back inside a short recording. onRelease deletes
 * the framebuffer before the texture.
 */
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer
import ly.img.android.opengl.GlRawBitmap
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramShapeDraw

/**
 * A texture that is also a render target: between [startRecord] and [stopRecord] everything is
 * drawn into it. Its first row is the top of the image.
 */
class GlFrameBufferTexture @JvmOverloads constructor(width: Int = 1, height: Int = 1) : GlTexture(GLES20.GL_TEXTURE_2D) {

  override var textureWidth = width
    private set
  override var textureHeight = height
    private set

  val width: Int
    get() = textureWidth
  val height: Int
    get() = textureHeight

  /**
   * -1 until onAttach creates the framebuffer.
   */
  var frameBufferId = -1
    private set

  val glViewport = GlViewport()

  /**
   * Each startRecord pushes the framebuffer that was bound and a viewport that saved the old one.
   * For example, A.startRecord, B.startRecord, B.stopRecord binds A again with A's viewport.
   */
  private val recordStack = ArrayDeque<Pair<Int, GlViewport>>()

  private val copyShape by lazy { GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true) }
  private val copyProgram by lazy { GlProgramShapeDraw() }

  /**
   * allocate() writes to whatever texture is bound to textureTarget, so this relies on the texture
   * being bound when onAttach runs.
   */
  override fun onAttach(handle: Int) {
    allocate()
    val ids = IntArray(1)
    GLES20.glGenFramebuffers(1, ids, 0)
    frameBufferId = ids[0]
    // The earlier framebuffer is bound again afterwards, so attaching during another recording
    // does not redirect its drawing.
    val previous = currentFrameBuffer()
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId)
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureTarget, handle, 0)
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous)
  }

  private fun allocate() {
    // Passing no pixel data only allocates storage; its content stays undefined until something
    // draws into it.
    GLES20.glTexImage2D(textureTarget, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
  }

  private fun currentFrameBuffer(): Int {
    val value = IntArray(1)
    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, value, 0)
    return value[0]
  }

  fun changeSize(width: Int, height: Int) {
    // The same size keeps the storage and its content; a new size reallocates it, and the old
    // pixels are gone.
    if (width != textureWidth || height != textureHeight) {
      textureWidth = width
      textureHeight = height
      // If the texture is not attached yet, only the size is stored, and onAttach allocates it at
      // that size.
      if (isAttached) {
        GLES20.glBindTexture(textureTarget, textureHandle)
        allocate()
      }
    }
  }

  fun changeSize(source: GlTexture) = changeSize(source.textureWidth, source.textureHeight)

  /**
   * Directs drawing into this texture; [clear] first clears it to transparent.
   */
  fun startRecord(clear: Boolean) {
    // Attaching first makes sure the framebuffer exists before it is bound.
    attach()
    val viewport = GlViewport()
    recordStack.addLast(currentFrameBuffer() to viewport)
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId)
    viewport.enable(textureWidth, textureHeight)
    if (clear) {
      GLES20.glClearColor(0f, 0f, 0f, 0f)
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
  }

  /**
   * Returns drawing to the render target that was active before [startRecord].
   */
  fun stopRecord() {
    // A stopRecord without a matching startRecord does nothing.
    val (frameBuffer, viewport) = recordStack.removeLastOrNull() ?: return
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
    viewport.disable()
  }

  @JvmOverloads
  fun copyFrom(texture: GlTexture, width: Int = texture.textureWidth, height: Int = texture.textureHeight) {
    // The source is stretched over the whole target. For example, a 1000 × 500 texture copied with
    // 100 × 50 is scaled down by 10.
    changeSize(width, height)
    startRecord(true)
    try {
      // A camera or video texture needs the variant with the external sampler.
      copyProgram.useDynamicInput = texture.isExternalTexture
      copyShape.enable(copyProgram)
      copyProgram.setUniformImage(texture)
      copyShape.draw()
      copyShape.disable()
    } finally {
      // The earlier render target comes back even if drawing throws.
      stopRecord()
    }
  }

  fun copyToBitmap(): Bitmap {
    // 4 bytes per RGBA pixel.
    val pixels = ByteBuffer.allocateDirect(textureWidth * textureHeight * 4).order(ByteOrder.nativeOrder())
    startRecord(false)
    GLES20.glReadPixels(0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
    stopRecord()
    pixels.position(0)
    return Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888).apply {
      // RGBA byte order matches how ARGB_8888 bitmaps store their pixels in memory, so the bytes
      // are copied unchanged.
      copyPixelsFromBuffer(pixels)
    }
  }

  /**
   * Reads the pixels of the given area into [target] (a new one if null).
   */
  @JvmOverloads
  fun copyToRaw(target: GlRawBitmap? = null, x: Int = 0, y: Int = 0, width: Int = textureWidth, height: Int = textureHeight): GlRawBitmap {
    val raw = target ?: GlRawBitmap(width, height)
    startRecord(false)
    // Each int holds one RGBA pixel, so raw.data must hold at least width × height ints.
    GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(raw.data))
    stopRecord()
    return raw
  }

  override fun onRelease() {
    if (frameBufferId != -1) {
      if (isContextAlive) GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferId), 0)
      frameBufferId = -1
    }
    // The framebuffer is deleted before the texture attached to it is released.
    super.onRelease()
  }
}
