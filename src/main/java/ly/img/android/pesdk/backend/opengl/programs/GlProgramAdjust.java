/*
 * Colour adjustment shader program, with one setter per uniform that caches the location and sends
 * the value at once. setAndroidColorMatrix turns an Android 4x5 ColorMatrix into a 4x4 matrix plus
 * a vec4 offset. Locations are looked up lazily and dropped by onHandlesInvalid, after which the
 * next set looks them up again. glUniform writes to the program in use, so setters take effect
 * only while this program is in use.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * Applies the colour adjustments: a colour matrix (exposure, saturation, contrast, brightness) and
 * the tone uniforms.
 */
public class GlProgramAdjust extends GlProgram {
  /**
   * Cached uniform locations; -1 means not looked up yet.
   */
  private int uImageHandle = -1;
  private int uBlacksHandle = -1;
  private int uWhitesHandle = -1;
  private int uTemperatureHandle = -1;
  private int uGammaHandle = -1;
  private int uShadowsHandle = -1;
  private int uHighlightsHandle = -1;
  private int uColorMatrixHandle = -1;
  private int uColorOffsetHandle = -1;

  public GlProgramAdjust() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_adjust));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The image is bound to texture unit 0.
    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_blacks (float)
  public void setUniformBlacks(float value) {
    if (uBlacksHandle == -1) {
      uBlacksHandle = getUniform("u_blacks");
    }

    // Each tone setter sends one float as given, with no range check.
    GLES20.glUniform1f(uBlacksHandle, value);
  }

  // uniform u_whites (float)
  public void setUniformWhites(float value) {
    if (uWhitesHandle == -1) {
      uWhitesHandle = getUniform("u_whites");
    }

    GLES20.glUniform1f(uWhitesHandle, value);
  }

  // uniform u_temperature (float)
  public void setUniformTemperature(float value) {
    if (uTemperatureHandle == -1) {
      uTemperatureHandle = getUniform("u_temperature");
    }

    GLES20.glUniform1f(uTemperatureHandle, value);
  }

  // uniform u_gamma (float)
  public void setUniformGamma(float value) {
    if (uGammaHandle == -1) {
      uGammaHandle = getUniform("u_gamma");
    }

    GLES20.glUniform1f(uGammaHandle, value);
  }

  // uniform u_shadows (float)
  public void setUniformShadows(float value) {
    if (uShadowsHandle == -1) {
      uShadowsHandle = getUniform("u_shadows");
    }

    GLES20.glUniform1f(uShadowsHandle, value);
  }

  // uniform u_highlights (float)
  public void setUniformHighlights(float value) {
    if (uHighlightsHandle == -1) {
      uHighlightsHandle = getUniform("u_highlights");
    }

    GLES20.glUniform1f(uHighlightsHandle, value);
  }

  // uniform u_colorMatrix (mat4)
  public void setUniformColorMatrix(@Size(value = 16) float[] value) {
    if (uColorMatrixHandle == -1) {
      uColorMatrixHandle = getUniform("u_colorMatrix");
    }

    // Sent without transpose, and GL reads the array column by column. So each Android row copied
    // by setAndroidColorMatrix becomes one matrix column.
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
   * Array form of the offset; four floats are read from index 0.
   */
  public void setUniformColorOffset(@Size(value = 4) float[] value) {
    if (uColorOffsetHandle == -1) {
      uColorOffsetHandle = getUniform("u_colorOffset");
    }

    GLES20.glUniform4fv(uColorOffsetHandle, 1, value, 0);
  }

  /**
   * Reused buffer; each conversion overwrites all 16 entries.
   */
  private final float[] colorValues = new float[16];

  /**
   * Setup the color matrix from the android Color filter functions.
   *
   * @param colorMatrix the android color matrix to apply
   */
  public void setAndroidColorMatrix(ColorMatrix colorMatrix) {
    // The 4x5 matrix without its fifth column, whose 0-255 offsets go to the offset uniform.
    float[] c = colorMatrix.getArray();
    // Android's array is row-major with five entries per row, so row r starts at index 5r: 0, 5,
    // 10 and 15. Each copy takes the four multipliers of one row.
    System.arraycopy(c, 0, colorValues, 0, 4);
    System.arraycopy(c, 5, colorValues, 4, 4);
    System.arraycopy(c, 10, colorValues, 8, 4);
    System.arraycopy(c, 15, colorValues, 12, 4);
    setUniformColorMatrix(colorValues);
    // The fifth entry of each row is scaled by 1/255; a red offset of 51 becomes 0.2.
    setUniformColorOffset(c[4] / 255f, c[9] / 255f, c[14] / 255f, c[19] / 255f);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
    uBlacksHandle = -1;
    uWhitesHandle = -1;
    uTemperatureHandle = -1;
    uGammaHandle = -1;
    uShadowsHandle = -1;
    uHighlightsHandle = -1;
    uColorMatrixHandle = -1;
    uColorOffsetHandle = -1;
  }
}
