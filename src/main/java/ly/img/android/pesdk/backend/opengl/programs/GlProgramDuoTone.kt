/*
 * Drives the duotone program, built from the default vertex shader and the duotone fragment
 * shader, through four properties. Each property setter stores the value, gets its handle through
 * handle(), which looks the uniform up by name only while the cached value is -1, and uploads the
 * value at once to the current GL program. onHandlesInvalid clears all four handles.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.Color
import android.opengl.GLES20
import ly.img.android.R
import ly.img.android.opengl.canvas.GlFragmentShader
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlVertexShader
import ly.img.android.opengl.textures.GlTexture

/**
 * Maps the luminance of the image onto a gradient from [uniformDark] to [uniformLight] (ARGB colours).
 */
class GlProgramDuoTone : GlProgram(GlVertexShader(R.raw.vertex_shader_default), GlFragmentShader(R.raw.fragment_shader_duotone)) {
  private var uImageHandle = -1
  private var uIntensityHandle = -1
  private var uLightHandle = -1
  private var uDarkHandle = -1

  private fun handle(current: Int, name: String) = if (current == -1) getUniform(name) else current

  private fun setColor(handle: Int, color: Int) {
    // Splits the ARGB int into channels from 0 to 1 in RGBA order; 0x80FF0000 gives 1, 0, 0 and
    // 128/255, about 0.5.
    GLES20.glUniform4f(handle, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f)
  }

  var uniformImage: GlTexture? = null
    set(value) {
      field = value
      uImageHandle = handle(uImageHandle, "u_image")
      value?.bindTexture(uImageHandle, GLES20.GL_TEXTURE0)
    }

  /**
   * The initial values live only in the backing fields; nothing reaches the shader until a setter
   * runs.
   */
  var uniformIntensity = 1f
    set(value) {
      field = value
      uIntensityHandle = handle(uIntensityHandle, "u_intensity")
      GLES20.glUniform1f(uIntensityHandle, value)
    }

  var uniformLight = Color.WHITE
    set(value) {
      field = value
      uLightHandle = handle(uLightHandle, "u_light")
      setColor(uLightHandle, value)
    }

  var uniformDark = Color.BLACK
    set(value) {
      field = value
      uDarkHandle = handle(uDarkHandle, "u_dark")
      setColor(uDarkHandle, value)
    }

  override fun onHandlesInvalid() {
    uImageHandle = -1
    uIntensityHandle = -1
    uLightHandle = -1
    uDarkHandle = -1
  }
}
