/*
 * Builds a GL program from the layer vertex shader and the rect color cut fragment shader, with
 * setters for its single uniform, the vec4 u_background_color. The location is looked up lazily
 * and cached, with -1 as the unset marker. onHandlesInvalid clears the cache so that the next
 * setter call queries the location again.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.pesdk.backend.text_design.R;

/**
 * Shader ID: fragment_shader_rect_color_cut.glsl#vertex_shader_layer.glsl
 */
/*package*/ abstract class GlProgramBase_TextDesignColorCut extends GlProgram {
  private int uBackgroundColorHandle = -1;

  public GlProgramBase_TextDesignColorCut() {
    super(new GlVertexShader(R.raw.vertex_shader_layer), new GlFragmentShader(R.raw.fragment_shader_rect_color_cut));
  }

  // uniform u_background_color (vec4)
  public void setUniformBackground_color(float x, float y, float z, float w) {
    if (uBackgroundColorHandle == -1) {
      uBackgroundColorHandle = getUniform("u_background_color");
    }

    GLES20.glUniform4f(uBackgroundColorHandle, x, y, z, w);
  }

  /**
   * Reads exactly four floats from index 0 as one vec4.
   */
  public void setUniformBackground_color(@Size(value = 4) float[] value) {
    if (uBackgroundColorHandle == -1) {
      uBackgroundColorHandle = getUniform("u_background_color");
    }

    GLES20.glUniform4fv(uBackgroundColorHandle, 1, value, 0);
  }

  @Override
  public void onHandlesInvalid() {
    uBackgroundColorHandle = -1;
  }
}
