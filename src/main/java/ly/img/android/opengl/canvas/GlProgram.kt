/*
 * Wraps one GL shader program built from a vertex and a fragment shader, and links it only when it
 * is first used. Changing the configuration (external texture input, or the level count of a
 * virtual texture) deletes the linked program, so the next use() links a matching variant. Every
 * delete and every link calls onHandlesInvalid, so subclasses that cache uniform locations look
 * them up again. getUniform and getAttribute call use() first, which makes the program current and
 * linked before GL is asked for locations.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20
import android.util.Log
import ly.img.android.opengl.textures.GlVirtualMipMapTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * A linked shader program. It is linked lazily on [use], once per configuration: a program whose
 * input is an external texture (camera, video) links a variant with an external sampler.
 */
abstract class GlProgram(
    private val vertexShader: GlVertexShader,
    private val fragmentShader: GlFragmentShader
) : GlObject() {

  /**
   * 0 means nothing is linked; use() links when it sees 0.
   */
  private var programHandle = 0
  private var isExternalTexture = false
  /**
   * 0 means there is no virtual texture; otherwise it is the level count passed on to both
   * shaders.
   */
  private var lodCount = 0

  /**
   * A static shape, because the full-viewport vertices never change after construction.
   */
  private val viewportShape: GlShape by lazy { GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true) }

  /**
   * true if the program samples an external texture; the matching variant is linked on [use].
   */
  var useDynamicInput: Boolean
    get() = isExternalTexture
    set(value) {
      // Setting the same value again does nothing, so callers can set it before every draw without
      // relinking.
      if (isExternalTexture != value) {
        isExternalTexture = value
        deleteProgram()
      }
    }

  /**
   * Chooses the variant: for an external texture, or, with a [virtualTextureType], for a
   * [GlVirtualMipMapTexture] of [virtualTextureLodCount] levels.
   */
  fun setProgramConfig(
      isExternalTexture: Boolean = false,
      virtualTextureType: GlVirtualMipMapTexture.VirtualTextureType? = null,
      virtualTextureLodCount: Int = 1
  ) {
    // A level count without a type counts as 0. For example, setProgramConfig(false, null, 4)
    // keeps lodCount at 0 and does not relink a program linked with lodCount 0.
    val lodCount = if (virtualTextureType != null) virtualTextureLodCount else 0
    if (this.isExternalTexture != isExternalTexture || this.lodCount != lodCount) {
      this.isExternalTexture = isExternalTexture
      this.lodCount = lodCount
      deleteProgram()
    }
  }

  /**
   * Called after a (re)link, when all cached uniform handles are invalid.
   */
  abstract fun onHandlesInvalid()

  private fun deleteProgram() {
    if (programHandle != 0) {
      // GL is only called while the context is alive; either way the handle is reset to 0, so the
      // next use() links again.
      if (isContextAlive) GLES20.glDeleteProgram(programHandle)
      programHandle = 0
    }
    // Runs even when no program was linked, so the cached handles are always cleared together with
    // the program.
    onHandlesInvalid()
  }

  private fun link(): Int {
    val program = GLES20.glCreateProgram()
    // Both shaders are compiled for the same configuration, so the linked variant matches the
    // current flags.
    val vertex = vertexShader.compile(isExternalTexture, lodCount)
    val fragment = fragmentShader.compile(isExternalTexture, lodCount)
    GLES20.glAttachShader(program, vertex)
    GLES20.glAttachShader(program, fragment)
    GLES20.glLinkProgram(program)
    // Deleting attached shaders only marks them; GL frees them together with the program.
    GLES20.glDeleteShader(vertex)
    GLES20.glDeleteShader(fragment)
    val status = IntArray(1)
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
    // A failed link is only logged. The handle is still returned and stored, so use() does not
    // link again until the configuration changes.
    if (status[0] != GLES20.GL_TRUE) {
      Log.e("GlProgram", "Could not link program: " + GLES20.glGetProgramInfoLog(program))
    }
    // A new program has new uniform locations, so handles cached for the previous one must go.
    onHandlesInvalid()
    return program
  }

  fun use() {
    if (programHandle == 0) {
      programHandle = link()
    }
    GLES20.glUseProgram(programHandle)
  }

  /**
   * GL returns -1 for a name the linked shader does not declare or does not use.
   */
  fun getUniform(name: String): Int {
    use()
    return GLES20.glGetUniformLocation(programHandle, name)
  }

  fun getAttribute(name: String): Int {
    use()
    return GLES20.glGetAttribLocation(programHandle, name)
  }

  /**
   * Draws this program over the whole viewport of the current render target.
   */
  fun blitToViewPort() {
    // enable() makes this program current and points its attributes at the shape's buffer;
    // disable() after drawing turns those attributes off again.
    viewportShape.enable(this)
    viewportShape.draw()
    viewportShape.disable()
  }

  /**
   * Tells the shader which part of the image the current chunk shows: `u_chunkRect` is the region
   * and `u_imageRect` the image, both as (left, top, width, height) in image pixels, and
   * `u_pixelSize` the image pixels one texture pixel covers.
   */
  fun setChunkWorldCords(region: MultiRect, imageRect: MultiRect, width: Int, height: Int) {
    GLES20.glUniform4f(getUniform("u_chunkRect"), region.left, region.top, region.width(), region.height())
    GLES20.glUniform4f(getUniform("u_imageRect"), imageRect.left, imageRect.top, imageRect.width(), imageRect.height())
    // Image pixels per texture pixel on each axis. For example, a region 512 × 256 wide rendered
    // into a 256 × 128 texture gives (2, 2).
    GLES20.glUniform2f(getUniform("u_pixelSize"), region.width() / width, region.height() / height)
  }

  /**
   * Relative borders (0..1) of the source texture that the texture coordinates leave out.
   */
  fun setOffset(left: Float, top: Float, right: Float, bottom: Float) {
    GLES20.glUniform4f(getUniform("u_offset"), left, top, right, bottom)
  }

  override fun onRelease() {
    deleteProgram()
  }
}
