/*
 * Lets a caller load an Android ColorMatrix into the sticker program as a mat4 uniform plus a vec4
 * offset.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.graphics.ColorMatrix;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
  vertexShader = "vertex_shader_layer.glsl",
  fragmentShader = "fragment_shader_sticker.glsl",
  create = "GlProgramBase_StickerDraw"
)
public class GlProgramStickerDraw extends GlProgramBase_StickerDraw {

  /**
   * Scratch buffer reused on every call, holding the 16 matrix values.
   */
  private float[] colorValues = new float[16];

  /**
   * Setup the color matrix from the android Color filter functions.
   *
   * @param colorMatrix the android color matrix to apply
   */
  public void setAndroidColorMatrix(@NonNull ColorMatrix colorMatrix) {
    float[] c = colorMatrix.getArray();
    // Android stores four rows of five values; this copy drops each row's fifth value, and because
    // the upload uses transpose false, GL reads each Android row as one column of the mat4.
    System.arraycopy(c, 0, colorValues, 0, 4);
    System.arraycopy(c, 5, colorValues, 4, 4);
    System.arraycopy(c, 10, colorValues, 8, 4);
    System.arraycopy(c, 15, colorValues, 12, 4);
    setUniformColorMatrix(colorValues);
    // Offsets use a 0 to 255 scale, so dividing by 255 maps 255 to 1.0.
    setUniformColorOffset(
      c[4] / 255f,
      c[9] / 255f,
      c[14] / 255f,
      c[19] / 255f
    );
  }
}
