/*
 * Declares a program that pairs the default vertex shader with the chunk fragment shader, adding
 * nothing to GlProgramBase_ChunkDraw.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
  vertexShader = "vertex_shader_default.glsl",
  fragmentShader = "fragment_shader_chunk.glsl",
  create = "GlProgramBase_ChunkDraw"
)
public class GlProgramChunkDraw extends GlProgramBase_ChunkDraw {
}
