/*
 * Builds one GL program from the layer vertex shader and the sticker fragment shader, with one
 * setter per uniform that turns a Java value into a glUniform call or a texture bind. Each uniform
 * location is looked up by name through getUniform on first use and cached in an int field, where
 * -1 means not yet looked up. onHandlesInvalid clears every cache, so the next setter call looks
 * the name up again. GL writes uniform values into the program currently in use, so these setters
 * only take effect after this program has been made current.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.abstract_sticker.R;

/**
 * Shader ID: fragment_shader_sticker.glsl#vertex_shader_layer.glsl
 */
/*package*/ abstract class GlProgramBase_StickerDraw extends GlProgram {
  /**
   * Each handle starts at -1, the marker every setter tests before it queries the location.
   */
  private int uOutsideLineColorHandle = -1;
  private int uColorMatrixHandle = -1;
  private int uOutsideLineAspectHandle = -1;
  private int uImageHandle = -1;
  private int uOutsideRangeRectHandle = -1;
  private int uColorOffsetHandle = -1;

  /**
   * Both shader sources are loaded from raw resources by id.
   */
  public GlProgramBase_StickerDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_layer), new GlFragmentShader(R.raw.fragment_shader_sticker));
  }

  // uniform u_outsideLineColor (vec4)
  public void setUniformOutsideLineColor(float x, float y, float z, float w) {
    if (uOutsideLineColorHandle == -1) {
      uOutsideLineColorHandle = getUniform("u_outsideLineColor");
    }

    GLES20.glUniform4f(uOutsideLineColorHandle, x, y, z, w);
  }

  /**
   * Reads four floats starting at index 0; a count of 1 means a single vec4.
   */
  public void setUniformOutsideLineColor(@Size(value = 4) float[] value) {
    if (uOutsideLineColorHandle == -1) {
      uOutsideLineColorHandle = getUniform("u_outsideLineColor");
    }

    GLES20.glUniform4fv(uOutsideLineColorHandle, 1, value, 0);
  }

  // uniform u_colorMatrix (mat4)
  public void setUniformColorMatrix(@Size(value = 16) float[] value) {
    if (uColorMatrixHandle == -1) {
      uColorMatrixHandle = getUniform("u_colorMatrix");
    }

    // With transpose false, GL reads the 16 floats column by column, so elements 0 to 3 form the
    // first column.
    GLES20.glUniformMatrix4fv(uColorMatrixHandle, 1, false, value, 0);
  }

  // uniform u_outsideLineAspect (float)
  public void setUniformOutsideLineAspect(float value) {
    if (uOutsideLineAspectHandle == -1) {
      uOutsideLineAspectHandle = getUniform("u_outsideLineAspect");
    }

    GLES20.glUniform1f(uOutsideLineAspectHandle, value);
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture image) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The sampler is set by passing its handle and texture unit GL_TEXTURE0 to the texture's own
    // bindTexture, not by a glUniform call.
    image.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_outsideRangeRect (vec4)
  public void setUniformOutsideRangeRect(float x, float y, float z, float w) {
    if (uOutsideRangeRectHandle == -1) {
      uOutsideRangeRectHandle = getUniform("u_outsideRangeRect");
    }

    GLES20.glUniform4f(uOutsideRangeRectHandle, x, y, z, w);
  }

  public void setUniformOutsideRangeRect(@Size(value = 4) float[] value) {
    if (uOutsideRangeRectHandle == -1) {
      uOutsideRangeRectHandle = getUniform("u_outsideRangeRect");
    }

    GLES20.glUniform4fv(uOutsideRangeRectHandle, 1, value, 0);
  }

  // uniform u_colorOffset (vec4)
  public void setUniformColorOffset(float x, float y, float z, float w) {
    if (uColorOffsetHandle == -1) {
      uColorOffsetHandle = getUniform("u_colorOffset");
    }

    GLES20.glUniform4f(uColorOffsetHandle, x, y, z, w);
  }

  public void setUniformColorOffset(@Size(value = 4) float[] value) {
    if (uColorOffsetHandle == -1) {
      uColorOffsetHandle = getUniform("u_colorOffset");
    }

    GLES20.glUniform4fv(uColorOffsetHandle, 1, value, 0);
  }

  @Override
  public void onHandlesInvalid() {
    // Resetting all six handles to -1 makes each setter query its location afresh on its next
    // call.
    uOutsideLineColorHandle = -1;
    uColorMatrixHandle = -1;
    uOutsideLineAspectHandle = -1;
    uImageHandle = -1;
    uOutsideRangeRectHandle = -1;
    uColorOffsetHandle = -1;
  }
}
