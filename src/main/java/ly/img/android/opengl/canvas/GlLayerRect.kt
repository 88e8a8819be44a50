/*
 * Layer shape whose positions come from a rectangle, an optional transformation and a region, and
 * whose backdrop coordinates come from the same corners scaled into that region.
 */
package ly.img.android.opengl.canvas

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * A layer rectangle inside the requested region, with the matching part of the backdrop texture.
 */
class GlLayerRect : GlLayerShape(FILL_VIEWPORT_VERTICES_DATA, false) {

  fun setShape(shape: MultiRect, transformation: Transformation?, region: MultiRect) {
    setVertices(shape, transformation, region)
  }

  /**
   * Points the backdrop coordinates at the part of the backdrop (which covers [region]) below [shape].
   */
  fun setBackgroundTexture(shape: MultiRect, transformation: Transformation?, region: MultiRect) {
    // Index 2 is a_backgroundTexCoord in GlLayerShape's attribute list. The corner array is handed
    // to normalizeToTextureCords against region and then stored there.
    setData(2, edgesOf(shape, transformation).also { normalizeToTextureCords(it, region) })
  }
}
