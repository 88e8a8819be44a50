/*
 * Base for the hatch program: the default vertex shader plus the hatch fragment shader, with
 * setters for the image and its texture size. Both handles start at -1, are fetched by name on the
 * first call to their setter, and go back to -1 in onHandlesInvalid.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.R;
import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

/**
 * Shader ID: fragment_shader_hatch.glsl#vertex_shader_default.glsl
 */
/*package*/ abstract class GlProgramBase_Hatch extends GlProgram {
  private int uImageHandle = -1;
  private int uTexSizeHandle = -1;

  public GlProgramBase_Hatch() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_hatch));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_texSize (vec2)
  public void setUniformTexSize(int x, int y) {
    if (uTexSizeHandle == -1) {
      uTexSizeHandle = getUniform("u_texSize");
    }

    // The integer width and height become floats for the vec2 uniform.
    GLES20.glUniform2f(uTexSizeHandle, x, y);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
    uTexSizeHandle = -1;
  }
}
