/*
 * Turns an Android ColorMatrix into the 4x4 matrix and offset vector used by the frame-opacity
 * shader.
 */
package ly.img.android.pesdk.backend.programs;

import android.graphics.ColorMatrix;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
        create = "GlProgramBase_FrameOpacity",
        vertexShader = "vertex_shader_layer.glsl",
        fragmentShader = "fragment_shader_frame_opacity.glsl"
)
public class GlProgramFrameOpacity extends GlProgramBase_FrameOpacity {

    /**
     * Reused on every call, so each upload overwrites the previous contents.
     */
    private float[] colorValues = new float[16];

    public void setAndroidColorMatrix(@NonNull ColorMatrix matrix) {
        final float[] mat = matrix.getArray();

        // The source is a 4x5 row-major array; taking four floats at offsets 0, 5, 10 and 15 skips
        // each row's fifth (offset) entry.
        System.arraycopy(mat, 0, colorValues, 0, 4);
        System.arraycopy(mat, 5, colorValues, 4, 4);
        System.arraycopy(mat, 10, colorValues, 8, 4);
        System.arraycopy(mat, 15, colorValues, 12, 4);


        setUniformColorMatrix(colorValues);
        // Android offsets use a 0–255 scale, so 255 becomes 1.0 and 51 becomes 0.2.
        setUniformColorOffset(mat[4] / 255f, mat[9] / 255f, mat[14] / 255f, mat[19] / 255f);
    }
}
