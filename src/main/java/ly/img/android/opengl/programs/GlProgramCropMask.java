/*
 * Feeds the uniforms of the crop mask shader. Each setter looks up its uniform location once and
 * caches it, and onHandlesInvalid clears the cache after GlProgram deletes or relinks. getUniform
 * makes the program current only on that first lookup; later glUniform calls act on whatever
 * program is current. So setters must be called while this program is in use, for example between
 * a shape's enable() and draw().
 */
package ly.img.android.opengl.programs;

import android.graphics.Color;
import android.opengl.GLES20;

import androidx.annotation.ColorInt;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * Covers everything outside a circle (centre u_startPosition, radius u_size, in image pixels) with a
 * colour, fading over u_gradientSize.
 */
public class GlProgramCropMask extends GlProgram {
  /**
   * -1 means not looked up yet. GL also returns -1 for a uniform the shader does not have, so such
   * a name is looked up again on every call.
   */
  private int uImageHandle = -1;
  private int uTexSizeHandle = -1;
  private int uSizeHandle = -1;
  private int uGradientSizeHandle = -1;
  private int uStartPositionHandle = -1;
  private int uBgColorHandle = -1;

  public GlProgramCropMask() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_crop_mask));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The image is bound on texture unit 0.
    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_texSize (vec2)
  public void setUniformTexSize(int x, int y) {
    if (uTexSizeHandle == -1) {
      uTexSizeHandle = getUniform("u_texSize");
    }

    // The int sizes are passed to the shader as floats.
    GLES20.glUniform2f(uTexSizeHandle, x, y);
  }

  // uniform u_size (float)
  public void setUniformSize(float value) {
    if (uSizeHandle == -1) {
      uSizeHandle = getUniform("u_size");
    }

    GLES20.glUniform1f(uSizeHandle, value);
  }

  // uniform u_gradientSize (float)
  public void setUniformGradientSize(float value) {
    if (uGradientSizeHandle == -1) {
      uGradientSizeHandle = getUniform("u_gradientSize");
    }

    GLES20.glUniform1f(uGradientSizeHandle, value);
  }

  // uniform u_startPosition (vec2)
  public void setUniformStartPosition(float x, float y) {
    if (uStartPositionHandle == -1) {
      uStartPositionHandle = getUniform("u_startPosition");
    }

    GLES20.glUniform2f(uStartPositionHandle, x, y);
  }

  // uniform u_bgColor (vec4), given as an ARGB colour
  public void setUniformBgColor(@ColorInt int color) {
    if (uBgColorHandle == -1) {
      uBgColorHandle = getUniform("u_bgColor");
    }

    // Each channel is scaled to 0..1. For example, 0x80FF0000 gives (1, 0, 0, 128/255 ≈ 0.502).
    GLES20.glUniform4f(uBgColorHandle, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
  }

  @Override
  public void onHandlesInvalid() {
    // Called after every delete or relink, when the old locations no longer hold.
    uImageHandle = -1;
    uTexSizeHandle = -1;
    uSizeHandle = -1;
    uGradientSizeHandle = -1;
    uStartPositionHandle = -1;
    uBgColorHandle = -1;
  }
}
