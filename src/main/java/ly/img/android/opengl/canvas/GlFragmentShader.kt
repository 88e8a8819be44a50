package ly.img.android.opengl.canvas

import android.opengl.GLES20
import androidx.annotation.RawRes

/**
 * A fragment shader from a raw GLSL resource. Its `u_image` sampler is a `sampler2D`; for an
 * external (camera or video) texture it becomes a `samplerExternalOES`.
 */
class GlFragmentShader(@RawRes rawResId: Int) : GlShader(GLES20.GL_FRAGMENT_SHADER, rawResId) {
  override fun prepareSource(source: String, isExternalTexture: Boolean): String = if (isExternalTexture) {
    "#extension GL_OES_EGL_image_external : require\n" +
        source.replace("uniform sampler2D u_image;", "uniform samplerExternalOES u_image;")
  } else {
    source
  }
}
