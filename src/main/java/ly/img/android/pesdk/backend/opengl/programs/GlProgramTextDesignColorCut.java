/*
 * Declares a program that pairs the layer vertex shader with the rect color cut fragment shader,
 * adding nothing to its base.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
  vertexShader = "vertex_shader_layer.glsl",
  fragmentShader = "fragment_shader_rect_color_cut.glsl",
  create = "GlProgramBase_TextDesignColorCut"
)
public class GlProgramTextDesignColorCut extends GlProgramBase_TextDesignColorCut {
}
