/*
 * Decodes GIF sources into animated GifDrawable objects read from the decoder's input stream. One
 * fair lock shared by all instances lets only one drawable be built at a time, and drawables small
 * enough in pixels are kept on the instance for reuse. Rotation is always 0 and EXIF correction
 * does nothing.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.IMGLY;
import ly.img.android.pesdk.backend.decoder.system.NativeSupportedDecoder;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.utils.BitmapFactoryUtils;

import pl.droidsonroids.gif.GifDrawable;

@Keep
public class GifDecoder extends NativeSupportedDecoder {
  /**
   * Fair and static, so drawable creation is serialized across every GifDecoder in the order
   * threads arrive.
   */
  private static Lock lock = new ReentrantLock(true);
  private static float density = IMGLY.getAppResource().getDisplayMetrics().density;

  /**
   * Pixel-count limit that grows with density squared; at density 2 it is 16 * 1024 * 4 = 65536
   * pixels, for example 256x256.
   */
  private static int maxCacheSize = (int) Math.ceil(16 * 1024 * density * density);
  @Nullable
  private Drawable drawable;

  @Keep
  public GifDecoder(Resources resources, int resourceId) {
    super(resources, resourceId);
  }

  @Keep
  public GifDecoder(Resources resources, Uri uri) {
    super(resources, uri);
  }

  @Override
  public void fixExifRotation() {
  }


  @Override
  public Drawable getDrawable() {
    // A kept drawable is returned without taking the lock.
    Drawable drawable = this.drawable;
    if (drawable == null) {
      lock.lock();
      try {
        ImageSize imageSource = this.getSize();

        try {
          drawable = new GifDrawable(new BufferedInputStream(getInputStream()));
        } catch (IOException e) {
          // An unreadable stream yields the missing-or-broken icon, which is kept like any other
          // drawable if the reported size is small.
          drawable = new BitmapDrawable(getResources(), BitmapFactoryUtils.missingOrBrokenIcon());
        }

        // Only small images are kept in memory
        if (imageSource.width * imageSource.height <= maxCacheSize) {
          this.drawable = drawable;
        }
      } finally {
        lock.unlock();
      }
    }

    return drawable;
  }

  @Override
  public int getRotation() {
    return 0;
  }
}
