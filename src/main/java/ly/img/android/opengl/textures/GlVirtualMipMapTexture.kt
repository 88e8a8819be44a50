/*
 * Describes a virtual texture built from up to MAX_LOD_COUNT frame buffers, one per level of
 * detail, instead of from its own GL texture. bindTexture binds the first lodCount levels to
 * consecutive texture units. It then passes both the units and the per-level rectangles from
 * lodRectValues to the program currently in use. StepInfo objects are pooled and describe how one
 * level is produced.
 */
package ly.img.android.opengl.textures

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Recycler

/**
 * A texture of [virtualWidth] x [virtualHeight] pixels made of up to 8 levels of detail, each a
 * frame buffer that holds the image at half the resolution of the one before, plus a border.
 * A program configured for it (see [GlProgram.setProgramConfig]) samples the level that suits its
 * blur radius; [lodRectValues] holds per level the size, the border and twice the border in pixels.
 */
class GlVirtualMipMapTexture : GlTexture(GLES20.GL_TEXTURE_2D) {

  var samplingX = 1f
  var samplingY = 1f
  var offset = 0
  var lodSteps = 0
  var lodCount = 1
  var virtualWidth = 1
  var virtualHeight = 1

  /**
   * Four ints per level and eight levels give 32 values; level i uses indexes 4i to 4i+3.
   */
  val lodRectValues = IntArray(MAX_LOD_COUNT * 4)

  /**
   * All eight frame buffers exist from the start, but only the first lodCount are bound.
   */
  val frameBuffers = Array(MAX_LOD_COUNT) { GlFrameBufferTexture() }

  /**
   * The full render target, to draw a level.
   */
  val mipMapShape = GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true)

  /**
   * Copies the source into a level.
   */
  val copyProgram: GlProgram = GlProgramShapeDraw()

  val width: Int
    get() = virtualWidth
  val height: Int
    get() = virtualHeight

  override val textureWidth: Int
    get() = virtualWidth
  override val textureHeight: Int
    get() = virtualHeight

  /**
   * Binds level i to texture unit [slot] + i, points the sampler array [uniformHandle] at them and
   * hands the level rectangles to `u_lodRects` of the current program.
   */
  override fun bindTexture(uniformHandle: Int, slot: Int) {
    // Level i goes to unit slot + i, so the units after slot must be free. For example, slot
    // GL_TEXTURE2 with lodCount 3 uses units 2, 3 and 4. lodCount must not exceed MAX_LOD_COUNT.
    val units = IntArray(lodCount) { frameBuffers[it].bindTexture(slot + it) }
    GLES20.glUniform1iv(uniformHandle, lodCount, units, 0)
    val program = IntArray(1)
    // The rectangles go to whichever program is current, so that program must be in use before
    // this call.
    GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, program, 0)
    // Only the first lodCount * 4 values are sent, one vec4 per level.
    val rects = FloatArray(lodCount * 4) { lodRectValues[it].toFloat() }
    GLES20.glUniform4fv(GLES20.glGetUniformLocation(program[0], "u_lodRects"), lodCount, rects, 0)
  }

  /**
   * How one level is made: its size, its border in source pixels and relative to its size, the
   * source sampling and the source region.
   */
  class StepInfo private constructor() : Recyclable {
    var xRes = 0
    var yRes = 0
    var offsetTop = 0
    var offsetLeft = 0
    var offsetRight = 0
    var offsetBottom = 0
    var sourceSample = 1
    var relativeOffsetTop = 0f
    var relativeOffsetLeft = 0f
    var relativeOffsetRight = 0f
    var relativeOffsetBottom = 0f
    val region: MultiRect = MultiRect.permanent()

    override var alsoRecyclable: Recyclable? = null

    override fun recycle() {
      // Returns this instance to the companion pool.
      Companion.recycle(this)
    }

    /**
     * Instances come only from this Recycler, since the constructor is private.
     */
    companion object : Recycler<StepInfo>(10, { StepInfo() })
  }

  /**
   * How a program reads a virtual texture.
   */
  enum class VirtualTextureType {
    /**
     * Each lookup chooses the level that suits its blur radius.
     */
    TEXTURE_CHOICE
  }

  companion object {
    const val MAX_LOD_COUNT = 8
  }
}
