package ly.img.android.opengl.canvas

import android.opengl.GLES20
import androidx.annotation.RawRes

/**
 * A vertex shader from a raw GLSL resource.
 */
class GlVertexShader(@RawRes rawResId: Int) : GlShader(GLES20.GL_VERTEX_SHADER, rawResId)
