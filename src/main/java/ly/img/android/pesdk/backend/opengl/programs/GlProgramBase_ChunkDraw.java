/*
 * Base for the chunk program, pairing the default vertex shader with the chunk fragment shader and
 * exposing only the u_image sampler. Its handle is looked up on the first setUniformImage call and
 * cached, with -1 meaning not yet looked up. onHandlesInvalid puts it back to -1, so the lookup
 * repeats.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.brush.R;

/**
 * Shader ID: fragment_shader_chunk.glsl#vertex_shader_default.glsl
 */
/*package*/ abstract class GlProgramBase_ChunkDraw extends GlProgram {
  private int uImageHandle = -1;

  public GlProgramBase_ChunkDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_default), new GlFragmentShader(R.raw.fragment_shader_chunk));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
  }
}
