/*
 * Adds to the clarity program a way to load an Android ColorMatrix, splitting its 4x5 array into a
 * 4x4 matrix uniform and a vec4 offset.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.graphics.ColorMatrix;

import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
  vertexShader = "vertex_shader_default.glsl",
  fragmentShader = "fragment_shader_clarity.glsl",
  create = "GlProgramBase_Clarity"
)
public class GlProgramClarity extends GlProgramBase_Clarity {

  private float[] colorValues = new float[16];

  /**
   * Setup the color matrix from the android Color filter functions.
   * @param colorMatrix the android color matrix to apply
   */
  public void setAndroidColorMatrix(ColorMatrix colorMatrix) {
    float[] c = colorMatrix.getArray();
    // Rows start at indices 0, 5, 10 and 15; copying four values from each row skips the offsets
    // at 4, 9, 14 and 19.
    System.arraycopy(c, 0, colorValues, 0, 4);
    System.arraycopy(c, 5, colorValues, 4, 4);
    System.arraycopy(c, 10, colorValues, 8, 4);
    System.arraycopy(c, 15, colorValues, 12, 4);
    setUniformColorMatrix(colorValues);
    // Offsets use a 0 to 255 scale, so dividing by 255 maps 51 to 0.2.
    setUniformColorOffset(
      c[4] / 255f,
      c[9] / 255f,
      c[14] / 255f,
      c[19] / 255f
    );
  }
}
