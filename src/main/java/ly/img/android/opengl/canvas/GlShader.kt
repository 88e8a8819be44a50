/*
 * Holds one GLSL shader source, read once from a raw resource, and compiles it into a GL shader
 * object for each program variant that asks for one. prepareSource lets subclasses rewrite the
 * source for the external-texture or level-count variant before it is compiled.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20
import android.util.Log
import androidx.annotation.RawRes
import ly.img.android.PESDK

/**
 * GLSL source read from a raw resource, compiled on demand for one program.
 */
abstract class GlShader(private val shaderType: Int, @RawRes private val rawResId: Int) {

  /**
   * Read on the first compile and then reused for every variant, so the resource is opened at most
   * once per shader object.
   */
  private val source: String by lazy {
    PESDK.getAppResource().openRawResource(rawResId).bufferedReader().use { it.readText() }
  }

  /**
   * Gives the source the program compiles; fragment shaders swap in the sampler of an external
   * texture or of a virtual texture with [lodCount] levels (0 for none).
   */
  protected open fun prepareSource(source: String, isExternalTexture: Boolean, lodCount: Int): String = source

  /**
   * Compiles the shader and returns its handle, or 0 on failure.
   */
  fun compile(isExternalTexture: Boolean, lodCount: Int): Int {
    val handle = GLES20.glCreateShader(shaderType)
    GLES20.glShaderSource(handle, prepareSource(source, isExternalTexture, lodCount))
    GLES20.glCompileShader(handle)
    val status = IntArray(1)
    GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, status, 0)
    // On failure the log explains why and the shader object is deleted, so no handle is left
    // behind.
    if (status[0] == 0) {
      Log.e("GlShader", "Could not compile shader: " + GLES20.glGetShaderInfoLog(handle))
      GLES20.glDeleteShader(handle)
      return 0
    }
    return handle
  }
}
