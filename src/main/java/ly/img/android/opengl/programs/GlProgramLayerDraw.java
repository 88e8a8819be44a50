/*
 * Feeds the uniforms of the layer blend shader: the layer on texture unit 0, the backdrop on unit
 * 1, an alpha, and a blend mode index. Locations are looked up once and cached until
 * onHandlesInvalid. Setters after the first lookup act on the current program, so this program
 * must be in use when they are called.
 */
package ly.img.android.opengl.programs;

import android.opengl.GLES20;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.constant.BlendMode;

/**
 * Blends a layer texture onto the backdrop texture below it with a blend mode.
 */
public class GlProgramLayerDraw extends GlProgram {
  private int uImageHandle = -1;
  private int uAlphaHandle = -1;
  private int uBackgroundImageHandle = -1;
  private int uBlendmodeHandle = -1;

  /**
   * The blend modes the fragment shader knows, in the order of its mode index.
   */
  private static final List<String> BLEND_MODES = Arrays.asList("NORMAL", "SCREEN", "MULTIPLY", "OVERLAY", "DARKEN", "LIGHTEN");

  public GlProgramLayerDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_layer_background), new GlFragmentShader(R.raw.fragment_shader_layer_draw));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The layer goes on unit 0; the backdrop uses unit 1, so the two never share a unit.
    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_alpha (float)
  public void setUniformAlpha(float value) {
    if (uAlphaHandle == -1) {
      uAlphaHandle = getUniform("u_alpha");
    }

    GLES20.glUniform1f(uAlphaHandle, value);
  }

  // uniform u_backgroundImage (sampler2D)
  public void setUniformBackgroundImage(@Nullable GlTexture value) {
    if (uBackgroundImageHandle == -1) {
      uBackgroundImageHandle = getUniform("u_backgroundImage");
    }

    if (value != null) {
      value.bindTexture(uBackgroundImageHandle, GLES20.GL_TEXTURE1);
    } else {
      // Without a backdrop the unit has no texture, which samples as black.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      // The sampler still points at unit 1. Uniforms start at 0, and unit 0 holds the layer, so
      // leaving it unset could sample the layer as its own backdrop.
      GLES20.glUniform1i(uBackgroundImageHandle, 1);
    }
  }

  // uniform u_blendmode (int): the index of the mode in BLEND_MODES, 0 (normal) for others
  public void setUniformBlendmode(@Nullable BlendMode blendMode) {
    if (uBlendmodeHandle == -1) {
      uBlendmodeHandle = getUniform("u_blendmode");
    }

    // For example, OVERLAY gives 3; a name not in the list gives -1 from indexOf, which max turns
    // into 0.
    GLES20.glUniform1i(uBlendmodeHandle, blendMode == null ? 0 : Math.max(BLEND_MODES.indexOf(blendMode.name()), 0));
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
    uAlphaHandle = -1;
    uBackgroundImageHandle = -1;
    uBlendmodeHandle = -1;
  }
}
