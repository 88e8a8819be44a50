/*
 * Declares a program that pairs the particle vertex shader with the brush fragment shader, adding
 * nothing to GlProgramBase_BrushDraw.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
  vertexShader = "vertex_shader_particle.glsl",
  fragmentShader = "fragment_shader_brush.glsl",
  create = "GlProgramBase_BrushDraw"
)
public class GlProgramBrushDraw extends GlProgramBase_BrushDraw {
}
