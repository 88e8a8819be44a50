/*
 * Keeps one quad as three sets of eight floats in data: positions, texture coordinates and
 * background texture coordinates. Setters write a set and mark the shape dirty. enable() creates
 * the GL buffer the first time, uploads all the data when it is dirty, and points each declared
 * attribute at its set. draw() then draws the strip, and disable() turns the attributes off and
 * unbinds the buffer. Calls must follow the order enable, draw, disable, on the GL thread.
 * onRelease deletes the buffer.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * A quad of four vertices in triangle strip order (left-top, left-bottom, right-top,
 * right-bottom), kept in a vertex buffer together with its texture coordinates. The shaders read
 * them as `a_position` and `a_texCoord`. A static shape rarely changes, so its buffer is uploaded
 * for static drawing.
 */
open class GlShape(vertices: FloatArray, private val isStatic: Boolean) : GlObject() {

  constructor(isStatic: Boolean) : this(FILL_VIEWPORT_VERTICES_DATA, isStatic)

  /**
   * Vertex positions, texture coordinates and background texture coordinates, 8 floats each.
   */
  protected val data = FloatArray(VALUES_PER_SET * 3)
  /**
   * The index of each name is the set it reads. A subclass may add a third name to read set 2;
   * attributeHandles has room for three.
   */
  protected open val attributeNames = arrayOf("a_position", "a_texCoord")

  /**
   * A direct buffer in native byte order, 24 floats × 4 bytes = 96 bytes, which GL reads from.
   */
  private val buffer: FloatBuffer = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
  /**
   * -1 means no GL buffer exists yet; enable() creates one.
   */
  private var bufferHandle = -1
  /**
   * Starts dirty so the first enable() uploads the initial data.
   */
  private var isDirty = true
  private val attributeHandles = IntArray(3)
  /**
   * Counts only the handles that were actually enabled, so disable() turns off exactly those.
   */
  private var attributeCount = 0

  init {
    // Only the first eight values are used; a shorter array throws.
    System.arraycopy(vertices, 0, data, 0, VALUES_PER_SET)
    // Both texture sets start out covering the whole texture.
    System.arraycopy(FILL_TEXTURE_DATA, 0, data, VALUES_PER_SET, VALUES_PER_SET)
    System.arraycopy(FILL_TEXTURE_DATA, 0, data, VALUES_PER_SET * 2, VALUES_PER_SET)
  }

  protected fun setData(set: Int, values: FloatArray) {
    // The set index picks the block: 0 for positions, 1 for texture coordinates, 2 for the
    // background.
    System.arraycopy(values, 0, data, set * VALUES_PER_SET, VALUES_PER_SET)
    isDirty = true
  }

  /**
   * The corners of [shape] mapped by [transformation], in strip order.
   */
  protected fun edgesOf(shape: MultiRect, transformation: Transformation?): FloatArray {
    val edges = FloatArray(VALUES_PER_SET)
    shape.getEdges(edges)
    transformation?.mapPoints(edges)
    return edges
  }

  /**
   * Sets the vertices to [shape] (mapped by [transformation]) inside [region] of the render target.
   */
  protected fun setVertices(shape: MultiRect, transformation: Transformation?, region: MultiRect) {
    setData(0, edgesOf(shape, transformation).also { normalizeToVertexCords(it, region) })
  }

  fun enable(program: GlProgram) {
    // Makes the program current first, because the attribute lookups and the draw that follows act
    // on the current program.
    program.use()
    // Forces an upload, because a newly created buffer has no data yet.
    if (bufferHandle == -1) {
      val handles = IntArray(1)
      GLES20.glGenBuffers(1, handles, 0)
      bufferHandle = handles[0]
      isDirty = true
    }
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle)
    if (isDirty) {
      isDirty = false
      // clear() resets the position; after put, position(0) lets GL read from the start.
      buffer.clear()
      buffer.put(data).position(0)
      // All 96 bytes are uploaded, even when only one set changed.
      GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.size * 4, buffer,
          if (isStatic) GLES20.GL_STATIC_DRAW else GLES20.GL_DYNAMIC_DRAW)
    }
    attributeCount = 0
    attributeNames.forEachIndexed { set, name ->
      val handle = program.getAttribute(name)
      // A name the shader does not declare gives -1 and is skipped.
      if (handle >= 0) {
        GLES20.glEnableVertexAttribArray(handle)
        // Each vertex is two tightly packed floats; the byte offset selects the set, for example 1
        // × 8 × 4 = 32 for a_texCoord.
        GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 0, set * VALUES_PER_SET * 4)
        attributeHandles[attributeCount++] = handle
      }
    }
  }

  fun draw() {
    // Four strip vertices make two triangles that cover the quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
  }

  fun disable() {
    for (i in 0 until attributeCount) {
      GLES20.glDisableVertexAttribArray(attributeHandles[i])
    }
    attributeCount = 0
    // Unbinds the array buffer so it is not left bound for later drawing.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
  }

  override fun onRelease() {
    if (bufferHandle != -1) {
      if (isContextAlive) GLES20.glDeleteBuffers(1, intArrayOf(bufferHandle), 0)
      bufferHandle = -1
    }
  }

  companion object {
    /**
     * 4 vertices × 2 coordinates.
     */
    private const val VALUES_PER_SET = 8

    /**
     * The whole viewport; its first vertex is the first row of the render target.
     */
    @JvmField
    val FILL_VIEWPORT_VERTICES_DATA = floatArrayOf(-1f, -1f, -1f, 1f, 1f, -1f, 1f, 1f)

    /**
     * The whole viewport upside down, for drawing a texture onto the screen, whose first row is at
     * the bottom.
     */
    @JvmField
    val FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)

    /**
     * Texture coordinates in the same strip order as the vertices: (0,0), (0,1), (1,0), (1,1).
     */
    private val FILL_TEXTURE_DATA = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)

    /**
     * Maps points inside [region] to texture coordinates (0..1).
     */
    @JvmStatic
    fun normalizeToTextureCords(points: FloatArray, region: MultiRect) {
      for (i in points.indices step 2) {
        // For example, a region with left 100 and width 200 maps x = 150 to 0.25.
        points[i] = (points[i] - region.left) / region.width()
        points[i + 1] = (points[i + 1] - region.top) / region.height()
      }
    }

    /**
     * Maps points inside [region] to vertex coordinates (-1..1).
     */
    @JvmStatic
    fun normalizeToVertexCords(points: FloatArray, region: MultiRect) {
      for (i in points.indices step 2) {
        // For example, a region with left 100 and width 200 maps x = 150 to 0.25 × 2 − 1 = −0.5.
        points[i] = (points[i] - region.left) / region.width() * 2f - 1f
        points[i + 1] = (points[i + 1] - region.top) / region.height() * 2f - 1f
      }
    }

    /**
     * Maps points inside (0, 0, [width], [height]) to vertex coordinates (-1..1).
     */
    @JvmStatic
    fun normalizeToVertexCords(points: FloatArray, width: Float, height: Float) {
      for (i in points.indices step 2) {
        // A width or height of 0 gives infinite or NaN coordinates.
        points[i] = points[i] / width * 2f - 1f
        points[i + 1] = points[i + 1] / height * 2f - 1f
      }
    }
  }
}
