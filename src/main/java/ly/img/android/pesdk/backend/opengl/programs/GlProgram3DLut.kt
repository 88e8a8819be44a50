/*
 * Lookup-table shader program with one property per uniform. Each setter looks up the uniform
 * location on first use, caches it and sends the value at once. glUniform writes to the program in
 * use, so setters take effect only while this program is in use. onHandlesInvalid clears the cache
 * so the next set looks the location up again; the two textures go to units 0 and 1.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.opengl.GLES20
import ly.img.android.R
import ly.img.android.opengl.canvas.GlFragmentShader
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlVertexShader
import ly.img.android.opengl.textures.GlTexture

/**
 * Applies a colour lookup table stored as a grid of tiles: each tile is one blue slice of the RGB
 * cube, [uniformTexRes] pixels wide per colour axis.
 */
class GlProgram3DLut : GlProgram(GlVertexShader(R.raw.vertex_shader_default), GlFragmentShader(R.raw.fragment_shader_3d_lut)) {
  /**
   * Cached uniform locations; -1 means not looked up yet.
   */
  private var uImageHandle = -1
  private var uLutTextureHandle = -1
  private var uHTileCountHandle = -1
  private var uVTileCountHandle = -1
  private var uIntensityHandle = -1
  private var uTexResHandle = -1

  /**
   * Returns the cached location, or asks the program when the cache holds -1.
   */
  private fun handle(current: Int, name: String) = if (current == -1) getUniform(name) else current

  var uniformImage: GlTexture? = null
    set(value) {
      field = value
      uImageHandle = handle(uImageHandle, "u_image")
      // A null texture is stored but not bound.
      value?.bindTexture(uImageHandle, GLES20.GL_TEXTURE0)
    }

  var uniformLutTexture: GlTexture? = null
    set(value) {
      field = value
      uLutTextureHandle = handle(uLutTextureHandle, "u_lutTexture")
      value?.bindTexture(uLutTextureHandle, GLES20.GL_TEXTURE1)
    }

  var uniformHTileCount = 0
    set(value) {
      field = value
      uHTileCountHandle = handle(uHTileCountHandle, "u_hTileCount")
      // Tile counts are ints but sent as floats; 8 tiles arrive as 8.0.
      GLES20.glUniform1f(uHTileCountHandle, value.toFloat())
    }

  var uniformVTileCount = 0
    set(value) {
      field = value
      uVTileCountHandle = handle(uVTileCountHandle, "u_vTileCount")
      GLES20.glUniform1f(uVTileCountHandle, value.toFloat())
    }

  var uniformIntensity = 1f
    set(value) {
      field = value
      uIntensityHandle = handle(uIntensityHandle, "u_intensity")
      GLES20.glUniform1f(uIntensityHandle, value)
    }

  var uniformTexRes = 0
    set(value) {
      field = value
      uTexResHandle = handle(uTexResHandle, "u_texRes")
      // Sent as a float; a resolution of 32 arrives as 32.0.
      GLES20.glUniform1f(uTexResHandle, value.toFloat())
    }

  /**
   * Resets every cached location to -1, so each setter looks its uniform up again.
   */
  override fun onHandlesInvalid() {
    uImageHandle = -1
    uLutTextureHandle = -1
    uHTileCountHandle = -1
    uVTileCountHandle = -1
    uIntensityHandle = -1
    uTexResHandle = -1
  }
}
