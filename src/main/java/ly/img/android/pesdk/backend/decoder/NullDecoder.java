/*
 * Decoder that yields nothing: its size is ImageSize.ZERO, every getBitmap overload and
 * getDrawable return null, and it reports itself as a raster (non-vector) source, so callers can
 * hold a decoder for a source without producing any image.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.constant.DrawableState;

@Keep
public class NullDecoder extends Decoder {

  @Keep
  public NullDecoder(@NonNull Resources resources, int resourceId) {
    super(resources, resourceId);
  }

  @Keep
  public NullDecoder(@NonNull Resources resources, @NonNull Uri uri) {
    super(resources, uri);
  }

  @Override
  @NonNull
  protected ImageSize decodeSize() {
    // A zero size lets callers that scale or compare by dimensions see an empty image instead of
    // failing on a missing one.
    return ImageSize.ZERO;
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(int width, int height, boolean b, @Nullable DrawableState drawableState) {
    return null;
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(@NonNull RectF imageRect, @NonNull RectF cropRect) {
    return null;
  }

  /**
   * Ignores the slice and sample size entirely, like the other overloads ignore their arguments.
   */
  @Override
  public Bitmap getBitmap(@NonNull MultiRect rect, int sampleSize) {
    return null;
  }

  @Override
  public Drawable getDrawable() {
    return null;
  }

  @Override
  @AnyThread
  public boolean isVector() {
    // Reporting false puts this decoder with raster sources for callers that branch on isVector.
    return false;
  }
}
