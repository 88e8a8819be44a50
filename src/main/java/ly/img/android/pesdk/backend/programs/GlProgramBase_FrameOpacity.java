/*
 * Caches and sets the uniforms of a GL program built from the layer vertex shader and the
 * frame-opacity fragment shader. Each setter finds its uniform location on first use, keeps it in
 * a field and reuses it afterwards. onHandlesInvalid clears every cached location, so the next
 * setter call looks it up again.
 */
package ly.img.android.pesdk.backend.programs;

import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.frame.R;

abstract class GlProgramBase_FrameOpacity extends GlProgram {
    /**
     * A value of -1 means the location has not been looked up yet, or was cleared by
     * onHandlesInvalid.
     */
    private int u_colorMatrix_handle = -1;
    private int u_image_handle = -1;
    private int u_colorOffset_handle = -1;

    public GlProgramBase_FrameOpacity() {
        super(new GlVertexShader(
                R.raw.vertex_shader_layer
        ), new GlFragmentShader(
                R.raw.fragment_shader_frame_opacity
        ));
    }

    public void setUniformColorMatrix(@Size(16) float[] value) {
        if (u_colorMatrix_handle == -1) {
            u_colorMatrix_handle = getUniform("u_colorMatrix");
        }

        // Sends one 4x4 matrix from offset 0 without transposing, so GL reads the 16 floats in
        // column-major order.
        GLES20.glUniformMatrix4fv(u_colorMatrix_handle, 1, false, value, 0);
    }

    public void setUniformImage(GlTexture value) {
        if (u_image_handle == -1) {
            u_image_handle = getUniform("u_image");
        }

        // The texture is bound to unit 0, and that unit is tied to the u_image sampler.
        value.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
    }

    public void setUniformColorOffset(float r, float g, float b, float a) {
        if (u_colorOffset_handle == -1) {
            u_colorOffset_handle = getUniform("u_colorOffset");
        }

        GLES20.glUniform4f(u_colorOffset_handle, r, g, b, a);
    }

    public void setUniformColorOffset(@Size(4) float[] value) {
        // Both colour offset overloads share this cached location, so whichever runs first fills
        // it for the other.
        if (u_colorOffset_handle == -1) {
            u_colorOffset_handle = getUniform("u_colorOffset");
        }

        GLES20.glUniform4fv(u_colorOffset_handle, 1, value, 0);
    }

    @Override
    public void onHandlesInvalid() {
        u_colorMatrix_handle = -1;
        u_image_handle = -1;
        u_colorOffset_handle = -1;

    }
}
