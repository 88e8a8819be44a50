/*
 * Base for the brush program: the constructor pairs the particle vertex shader with the brush
 * fragment shader, and typed setters upload u_image, u_color and u_brushSize. Each setter looks up
 * its uniform handle on first use and caches it in a field, where -1 means not looked up yet.
 * onHandlesInvalid clears all three fields, so the next call looks them up again. As with any
 * glUniform call, the values go to the GL program currently in use, so that program must be in use
 * before a setter runs.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.brush.R;

/**
 * Shader ID: fragment_shader_brush.glsl#vertex_shader_particle.glsl
 */
/*package*/ abstract class GlProgramBase_BrushDraw extends GlProgram {
  private int uImageHandle = -1;
  private int uColorHandle = -1;
  private int uBrushSizeHandle = -1;

  public GlProgramBase_BrushDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_particle), new GlFragmentShader(R.raw.fragment_shader_brush));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The texture always goes to unit GL_TEXTURE0.
    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_color (vec4)
  public void setUniformColor(float x, float y, float z, float w) {
    if (uColorHandle == -1) {
      uColorHandle = getUniform("u_color");
    }

    GLES20.glUniform4f(uColorHandle, x, y, z, w);
  }

  public void setUniformColor(@Size(value = 4) float[] value) {
    if (uColorHandle == -1) {
      uColorHandle = getUniform("u_color");
    }

    GLES20.glUniform4fv(uColorHandle, 1, value, 0);
  }

  // uniform u_brushSize (float)
  public void setUniformBrushSize(float value) {
    if (uBrushSizeHandle == -1) {
      uBrushSizeHandle = getUniform("u_brushSize");
    }

    GLES20.glUniform1f(uBrushSizeHandle, value);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
    uColorHandle = -1;
    uBrushSizeHandle = -1;
  }
}
