/*
 * Base for the clarity program: the default vertex shader plus the clarity fragment shader, with
 * setters for the image, a pixel dimension, the clarity amount, a 4×4 colour matrix and a colour
 * offset. Every setter caches its uniform handle in a field and looks it up by name only while
 * that field is -1. onHandlesInvalid resets all five fields, so they are looked up anew. Values
 * are uploaded to whichever GL program is current, so this program must be in use before any
 * setter runs.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * Shader ID: fragment_shader_clarity.glsl#vertex_shader_default.glsl
 */
/*package*/ abstract class GlProgramBase_Clarity extends GlProgram {
  private int uImageHandle = -1;
  private int uPixelDimensionHandle = -1;
  private int uClarityHandle = -1;
  private int uColorMatrixHandle = -1;
  private int uColorOffsetHandle = -1;

  public GlProgramBase_Clarity() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_clarity));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_pixelDimension (vec2)
  public void setUniformPixelDimension(float x, float y) {
    if (uPixelDimensionHandle == -1) {
      uPixelDimensionHandle = getUniform("u_pixelDimension");
    }

    GLES20.glUniform2f(uPixelDimensionHandle, x, y);
  }

  // uniform u_clarity (float)
  public void setUniformClarity(float value) {
    if (uClarityHandle == -1) {
      uClarityHandle = getUniform("u_clarity");
    }

    GLES20.glUniform1f(uClarityHandle, value);
  }

  // uniform u_colorMatrix (mat4)
  public void setUniformColorMatrix(@Size(value = 16) float[] value) {
    if (uColorMatrixHandle == -1) {
      uColorMatrixHandle = getUniform("u_colorMatrix");
    }

    // Takes sixteen floats from index 0 with transpose false, so GL reads them column by column:
    // indices 12 to 15 form the fourth column.
    GLES20.glUniformMatrix4fv(uColorMatrixHandle, 1, false, value, 0);
  }

  // uniform u_colorOffset (vec4)
  public void setUniformColorOffset(float x, float y, float z, float w) {
    if (uColorOffsetHandle == -1) {
      uColorOffsetHandle = getUniform("u_colorOffset");
    }

    GLES20.glUniform4f(uColorOffsetHandle, x, y, z, w);
  }

  /**
   * Array form of the same uniform; it reads four floats starting at index 0.
   */
  public void setUniformColorOffset(@Size(value = 4) float[] value) {
    if (uColorOffsetHandle == -1) {
      uColorOffsetHandle = getUniform("u_colorOffset");
    }

    GLES20.glUniform4fv(uColorOffsetHandle, 1, value, 0);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
    uPixelDimensionHandle = -1;
    uClarityHandle = -1;
    uColorMatrixHandle = -1;
    uColorOffsetHandle = -1;
  }
}
