/*
 * Wraps a bitmap's width and height, its pixel configuration and its pixel byte count, all read
 * once when the wrapper is created; getBitmap returns null whatever bitmap is offered for reuse.
 */
package ly.img.android.pesdk.backend.decoder;

import android.graphics.Bitmap;
import android.os.MemoryFile;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.backend.model.ImageSize;

public class MemoryFileBitmap {
  private MemoryFile file = null;
  private final ImageSize size;
  private final Bitmap.Config bitmapConfig;
  private final int bitmapBytes;

  @WorkerThread
  private MemoryFileBitmap(Bitmap bitmap) {
    size = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
    // The byte count is rows times bytes per row, so a 100-pixel-wide ARGB_8888 bitmap with 400
    // row bytes and 50 rows gives 20000.
    bitmapBytes = bitmap.getHeight() * bitmap.getRowBytes();
    bitmapConfig = bitmap.getConfig();
  }


  /**
   * Each call builds a new wrapper from the given bitmap's current dimensions and config.
   */
  public static MemoryFileBitmap create(Bitmap bitmap) {
    return new MemoryFileBitmap(bitmap);
  }

  /**
   * Returns the size of the bitmap
   */
  public ImageSize getSize() {
    return size;
  }

  public Bitmap.Config getBitmapConfig() {
    return bitmapConfig;
  }

  @WorkerThread
  public Bitmap getBitmap(@Nullable Bitmap reuse) {
    return null;
  }
}
