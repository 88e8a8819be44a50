/*
 * Feeds the image uniform of the shader that transposes a chunk and converts it to YCbCr. The
 * location is cached between relinks, and the program must be in use when the setter is called.
 */
package ly.img.android.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * Draws a texture transposed (rows become columns) and converted to YCbCr, the order in which the
 * JPEG writer reads the pixels of a chunk.
 */
public class GlProgramShiftOrderAndConvertToYUV extends GlProgram {
  private int uImageHandle = -1;

  public GlProgramShiftOrderAndConvertToYUV() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_shift_order_yuv));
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
    // Makes the next setUniformImage look the location up in the new program.
    uImageHandle = -1;
  }
}
