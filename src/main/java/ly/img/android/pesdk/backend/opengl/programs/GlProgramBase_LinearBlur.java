/*
 * Base for the linear blur program, which pairs the offset vertex shader with the linear blur
 * fragment shader. Setters cover the image, texture size, blur radius, delta, and a start and an
 * end position, and each sends its value to the GL program currently in use. Every handle is
 * looked up by name only while its field holds -1 and is reused after that. onHandlesInvalid sets
 * all six back to -1.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.focus.R;

/**
 * Shader ID: fragment_shader_linear_blur.glsl#vertex_shader_offset.glsl
 */
/*package*/ abstract class GlProgramBase_LinearBlur extends GlProgram {
  private int uImageHandle = -1;
  private int uTexSizeHandle = -1;
  private int uBlurRadiusHandle = -1;
  private int uDeltaHandle = -1;
  private int uStartPositionHandle = -1;
  private int uEndPositionHandle = -1;

  public GlProgramBase_LinearBlur() {
    super(new GlVertexShader(R.raw.vertex_shader_offset), new GlFragmentShader(R.raw.fragment_shader_linear_blur));
  }

  // uniform u_image (sampler2D)
  public void setUniformImage(GlTexture value) {
    if (uImageHandle == -1) {
      uImageHandle = getUniform("u_image");
    }

    // The image always binds to unit GL_TEXTURE0.
    value.bindTexture(uImageHandle, GLES20.GL_TEXTURE0);
  }

  // uniform u_texSize (vec2)
  public void setUniformTexSize(int x, int y) {
    if (uTexSizeHandle == -1) {
      uTexSizeHandle = getUniform("u_texSize");
    }

    // The ints are widened, so a 1024 by 768 texture arrives as 1024.0 and 768.0.
    GLES20.glUniform2f(uTexSizeHandle, x, y);
  }

  // uniform u_blurRadius (float)
  public void setUniformBlurRadius(float value) {
    if (uBlurRadiusHandle == -1) {
      uBlurRadiusHandle = getUniform("u_blurRadius");
    }

    GLES20.glUniform1f(uBlurRadiusHandle, value);
  }

  // uniform u_delta (vec2)
  public void setUniformDelta(float x, float y) {
    if (uDeltaHandle == -1) {
      uDeltaHandle = getUniform("u_delta");
    }

    GLES20.glUniform2f(uDeltaHandle, x, y);
  }

  // uniform u_startPosition (vec2)
  public void setUniformStartPosition(float x, float y) {
    if (uStartPositionHandle == -1) {
      uStartPositionHandle = getUniform("u_startPosition");
    }

    // The start and end positions go as two separate vec2 uniforms, each with its own cached
    // handle.
    GLES20.glUniform2f(uStartPositionHandle, x, y);
  }

  // uniform u_endPosition (vec2)
  public void setUniformEndPosition(float x, float y) {
    if (uEndPositionHandle == -1) {
      uEndPositionHandle = getUniform("u_endPosition");
    }

    GLES20.glUniform2f(uEndPositionHandle, x, y);
  }

  @Override
  public void onHandlesInvalid() {
    uImageHandle = -1;
    uTexSizeHandle = -1;
    uBlurRadiusHandle = -1;
    uDeltaHandle = -1;
    uStartPositionHandle = -1;
    uEndPositionHandle = -1;
  }
}
