/*
 * Checks that a RequestResult holding a 40 by 30 image texture produces a bitmap of the same size.
 */
package ly.img.android.pesdk.backend.operator.rox.models;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import ly.img.android.opengl.textures.GlImageTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestResultTest {

  @Test
  public void bitmapOfATextureResultHasTheSizeOfTheImage() {
    GlImageTexture texture = new GlImageTexture();
    texture.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    // obtain here is paired with recycle at the end, which is called only after the bitmap has
    // been read.
    RequestResult result = RequestResult.Companion.obtain();
    result.setResult(texture);

    Bitmap bitmap = result.asBitmap();

    assertEquals(40, bitmap.getWidth());
    assertEquals(30, bitmap.getHeight());
    result.recycle();
  }
}
