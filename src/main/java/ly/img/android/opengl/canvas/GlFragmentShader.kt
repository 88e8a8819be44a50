/*
 * prepareSource works by replacing the exact sampler declaration line in the source text, and an
 * external texture takes precedence over a lod count.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20
import androidx.annotation.RawRes

/**
 * A fragment shader from a raw GLSL resource. Its `u_image` sampler is a `sampler2D`; for an
 * external (camera or video) texture it becomes a `samplerExternalOES`, and for a virtual mip map
 * texture an array of one sampler per level, with `LOD_COUNT` defined and the level rectangles in
 * `u_lodRects`.
 */
class GlFragmentShader(@RawRes rawResId: Int) : GlShader(GLES20.GL_FRAGMENT_SHADER, rawResId) {
  override fun prepareSource(source: String, isExternalTexture: Boolean, lodCount: Int): String = when {
    // If the source does not contain IMAGE_SAMPLER exactly, replace leaves it unchanged and only
    // the header line is added.
    isExternalTexture -> "#extension GL_OES_EGL_image_external : require\n" +
        source.replace(IMAGE_SAMPLER, "uniform samplerExternalOES u_image;")
    // Example: a lodCount of 3 prepends #define LOD_COUNT 3 and declares three samplers and three
    // level rects.
    lodCount > 0 -> "#define LOD_COUNT $lodCount\n" +
        source.replace(IMAGE_SAMPLER, "uniform sampler2D u_image[LOD_COUNT];\nuniform vec4 u_lodRects[LOD_COUNT];")
    else -> source
  }

  private companion object {
    const val IMAGE_SAMPLER = "uniform sampler2D u_image;"
  }
}
