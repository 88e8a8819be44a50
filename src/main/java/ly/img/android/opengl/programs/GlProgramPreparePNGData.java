/*
 * Feeds the single image uniform of the shader that swaps red and blue. The location is cached
 * until onHandlesInvalid, and the program must be in use when the setter is called.
 */
package ly.img.android.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * Draws a texture with red and blue swapped, so that the pixels read back as ints are ARGB colours.
 */
public class GlProgramPreparePNGData extends GlProgram {
  /**
   * -1 means not looked up yet; onHandlesInvalid sets it back after a relink.
   */
  private int uImageHandle = -1;

  public GlProgramPreparePNGData() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_prepare_png_data));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The image is bound on texture unit 0.
    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
  }
}
