/*
 * Adds a third vertex attribute for the backdrop; updateVerticesData sets all three in attribute
 * order.
 */
package ly.img.android.opengl.canvas

/**
 * A shape that also carries the coordinates of the backdrop texture below it
 * (`a_backgroundTexCoord`), for programs that blend with the backdrop.
 */
open class GlLayerShape(vertices: FloatArray, isStatic: Boolean) : GlShape(vertices, isStatic) {

  /**
   * The order matters: indices 0, 1 and 2 in setData refer to these names in this order.
   */
  override val attributeNames = arrayOf("a_position", "a_texCoord", "a_backgroundTexCoord")

  fun updateVerticesData(vertices: FloatArray, textureCords: FloatArray, backgroundTextureCords: FloatArray) {
    setData(0, vertices)
    setData(1, textureCords)
    setData(2, backgroundTextureCords)
  }
}
