/*
 * Base for the GL textures here. It owns a handle that attach creates lazily on the GL thread,
 * applies the stored filter and wrap rules to it, and then lets subclasses react in onAttach.
 * uploadBitmap and bindTexture both go through attach, so a texture is created on its first upload
 * or bind. textureChanged rebuilds the mip levels after new content. onRelease deletes the handle
 * only while the context lives and always resets it to -1, so the next use creates a new handle.
 * The companion caches the GL size limits.
 */
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES11Ext
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import ly.img.android.opengl.canvas.GlObject

/**
 * A GL texture object of [textureTarget]. Its handle is created on first use ([attach]) and
 * deleted when the GL context is released.
 */
abstract class GlTexture(val textureTarget: Int) : GlObject() {

  /**
   * -1 means there is no handle; isAttached and attach rely on this.
   */
  var textureHandle = -1
    private set

  abstract val textureWidth: Int
  abstract val textureHeight: Int

  open val isExternalTexture: Boolean
    get() = textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES

  val isAttached: Boolean
    get() = textureHandle != -1

  private var filterRule = GLES20.GL_LINEAR
  private var wrapRule = GLES20.GL_CLAMP_TO_EDGE

  /**
   * Sets the filter (min and mag; a mipmap filter only minifies) and the wrap mode.
   */
  fun setBehave(filterRule: Int = GLES20.GL_LINEAR, wrapRule: Int = GLES20.GL_CLAMP_TO_EDGE) {
    this.filterRule = filterRule
    this.wrapRule = wrapRule
    // Without a handle the rules are only stored, and attach applies them later.
    if (isAttached) {
      GLES20.glBindTexture(textureTarget, textureHandle)
      applyBehave()
    }
  }

  /**
   * Every filter except GL_LINEAR and GL_NEAREST is a mipmap filter, e.g. GL_LINEAR_MIPMAP_LINEAR.
   */
  private val usesMipMap: Boolean
    get() = filterRule != GLES20.GL_LINEAR && filterRule != GLES20.GL_NEAREST

  private fun applyBehave() {
    // Magnification can't use mip levels, so a mipmap filter is reduced. GL_NEAREST_MIPMAP_NEAREST
    // gives GL_NEAREST, and GL_LINEAR_MIPMAP_NEAREST gives GL_LINEAR.
    val magFilter = if (filterRule == GLES20.GL_NEAREST || filterRule == GLES20.GL_NEAREST_MIPMAP_NEAREST) GLES20.GL_NEAREST else GLES20.GL_LINEAR
    // External textures get the reduced filter for minifying too, since they have no mip levels.
    GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, if (isExternalTexture) magFilter else filterRule)
    GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, magFilter)
    GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrapRule)
    GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrapRule)
  }

  /**
   * Creates the texture handle if there is none yet; the texture stays bound.
   */
  fun attach() {
    if (!isAttached) {
      val handles = IntArray(1)
      GLES20.glGenTextures(1, handles, 0)
      textureHandle = handles[0]
      GLES20.glBindTexture(textureTarget, textureHandle)
      applyBehave()
      // onAttach runs once per handle, while that handle is bound.
      onAttach(textureHandle)
    } else {
      GLES20.glBindTexture(textureTarget, textureHandle)
    }
  }

  /**
   * Uploads [bitmap] as the content of the texture, creating the handle if needed.
   */
  protected fun uploadBitmap(bitmap: Bitmap) {
    attach()
    // GL_RGBA with GL_UNSIGNED_BYTE takes 4 bytes per pixel, so bitmaps in any other config are
    // first copied to ARGB_8888.
    val argbBitmap = if (bitmap.config == Bitmap.Config.ARGB_8888) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, false)
    // A direct buffer in native order, which GL can read; 100 x 50 pixels take 20000 bytes.
    val pixels = ByteBuffer.allocateDirect(argbBitmap.byteCount).order(ByteOrder.nativeOrder())
    argbBitmap.copyPixelsToBuffer(pixels)
    pixels.position(0)
    // Alignment 1 lets rows of any width be read without padding.
    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
    GLES20.glTexImage2D(textureTarget, 0, GLES20.GL_RGBA, argbBitmap.width, argbBitmap.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
    // Regenerates the mip levels for the new pixels when the filter uses them.
    textureChanged()
  }

  /**
   * Called once the texture handle exists and is bound.
   */
  protected open fun onAttach(handle: Int) {}

  /**
   * Must follow every change of the texture content; rebuilds the mip map levels if the filter uses them.
   */
  fun textureChanged() {
    if (usesMipMap && isAttached) {
      GLES20.glBindTexture(textureTarget, textureHandle)
      GLES20.glGenerateMipmap(textureTarget)
    }
  }

  /**
   * Binds the texture to texture unit [slot] (GL_TEXTURE0 ...) and returns the unit index.
   */
  open fun bindTexture(slot: Int): Int {
    GLES20.glActiveTexture(slot)
    attach()
    // Turns the GL unit constant into the index a sampler uniform takes: GL_TEXTURE3 gives 3.
    return slot - GLES20.GL_TEXTURE0
  }

  /**
   * Binds the texture to unit [slot] and points the sampler uniform [uniformHandle] at it.
   */
  open fun bindTexture(uniformHandle: Int, slot: Int) {
    GLES20.glUniform1i(uniformHandle, bindTexture(slot))
  }

  override fun onRelease() {
    if (isAttached) {
      // If the context is gone, the handle died with it, so it is only forgotten.
      if (isContextAlive) GLES20.glDeleteTextures(1, intArrayOf(textureHandle), 0)
      textureHandle = -1
    }
  }

  companion object {
    private var maxTextureSizeValue = 0
    private var maxFrameBufferSizeValue = 0

    private fun glLimit(name: Int): Int {
      val value = IntArray(1)
      GLES20.glGetIntegerv(name, value, 0)
      return value[0]
    }

    /**
     * The largest texture side the GL supports (2048 until a GL context answered).
     */
    @JvmStatic
    val maxTextureSize: Int
      get() {
        // A result of 0 or less is not kept, so the query repeats on each read until a context
        // answers.
        if (maxTextureSizeValue <= 0) maxTextureSizeValue = glLimit(GLES20.GL_MAX_TEXTURE_SIZE)
        return if (maxTextureSizeValue > 0) maxTextureSizeValue else 2048
      }

    /**
     * The largest frame buffer side the GL supports, at most [maxTextureSize].
     */
    @JvmStatic
    val maxFrameBufferSize: Int
      get() {
        if (maxFrameBufferSizeValue <= 0) maxFrameBufferSizeValue = glLimit(GLES20.GL_MAX_RENDERBUFFER_SIZE)
        // Falls back to maxTextureSize while the query yields 0 or less.
        return if (maxFrameBufferSizeValue > 0) minOf(maxFrameBufferSizeValue, maxTextureSize) else maxTextureSize
      }

    /**
     * The smallest power of two that is not below [value], e.g. 5 gives 8.
     */
    @JvmStatic
    fun upscaleValueToPowOfTwo(value: Int): Int {
      var result = 1
      // Doubles from 1, so 8 stays 8, while 0 or a negative value gives 1.
      while (result < value) result = result shl 1
      return result
    }
  }
}
