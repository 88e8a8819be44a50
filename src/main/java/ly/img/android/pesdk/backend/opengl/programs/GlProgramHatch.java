/*
 * Declares a program that pairs the default vertex shader with the hatch fragment shader, adding
 * nothing to GlProgramBase_Hatch.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
  vertexShader = "vertex_shader_default.glsl",
  fragmentShader = "fragment_shader_hatch.glsl",
  create = "GlProgramBase_Hatch"
)
public class GlProgramHatch extends GlProgramBase_Hatch {
}
