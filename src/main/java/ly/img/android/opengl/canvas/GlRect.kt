/*
 * Specializes GlShape for rectangles given in pixels: the setShape variants turn a rectangle,
 * optionally mapped by a transformation, into vertex positions in -1..1 and write them to set 0.
 * setTexture turns a part of a texture into texture coordinates in 0..1 and writes them to set 1.
 * Each setter only marks the shape dirty; the data reaches the GPU on the next enable().
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * A rectangle drawn into a part of the render target, with the texture it shows.
 */
class GlRect(vertices: FloatArray, isStatic: Boolean) : GlShape(vertices, isStatic) {

  /**
   * Without vertices the rectangle starts by covering the whole viewport.
   */
  constructor(isStatic: Boolean) : this(FILL_VIEWPORT_VERTICES_DATA, isStatic)
  constructor() : this(false)

  /**
   * Places [shape], mapped by [transformation], where [region] covers the render target.
   */
  fun setShape(shape: MultiRect, transformation: Transformation? = null, region: MultiRect) {
    setVertices(shape, transformation, region)
  }

  /**
   * Places [shape], mapped by [transformation], in a render target of [width] x [height] pixels.
   */
  fun setShape(shape: MultiRect, transformation: Transformation?, width: Int, height: Int) {
    // For example, shape (0, 0, 50, 100) in a 100 × 200 target gives x from -1 to 0 and y from -1
    // to 0.
    setData(0, edgesOf(shape, transformation).also { normalizeToVertexCords(it, width.toFloat(), height.toFloat()) })
  }

  fun setShapeInViewport(shape: MultiRect) = setShapeInViewport(shape, null)

  /**
   * Places [shape], mapped by [transformation], in the current viewport of the screen, whose first
   * row is at the bottom.
   */
  fun setShapeInViewport(shape: MultiRect, transformation: Transformation?) {
    val viewport = IntArray(4)
    // The query returns x, y, width and height; only the width and height are used, because the
    // shape is measured from the viewport's own origin.
    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
    setData(0, edgesOf(shape, transformation).also {
      normalizeToVertexCords(it, viewport[2].toFloat(), viewport[3].toFloat())
      // Negates every y value so the shape appears upright on the screen; for example, a top edge
      // at -1 becomes 1.
      for (i in 1 until it.size step 2) it[i] = -it[i]
    })
  }

  /**
   * Shows the part [rect] (mapped by [transformation], its corners turned by [rotation] degrees) of a
   * texture of [textureWidth] x [textureHeight] pixels that has a border of [offset] pixels.
   */
  fun setTexture(rect: MultiRect, transformation: Transformation?, textureWidth: Int, textureHeight: Int, rotation: Int, offset: Float) {
    val edges = FloatArray(8)
    rect.getEdges(edges, false, rotation)
    transformation?.mapPoints(edges)
    for (i in edges.indices step 2) {
      // The border is added before dividing. For example, x = 10 with an offset of 2 in a texture
      // 100 wide gives 0.12.
      edges[i] = (edges[i] + offset) / textureWidth
      edges[i + 1] = (edges[i + 1] + offset) / textureHeight
    }
    setData(1, edges)
  }
}
