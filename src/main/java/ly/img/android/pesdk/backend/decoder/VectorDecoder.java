package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.constant.DrawableState;

/**
 * Base for formats that render at any size, so outputs are computed as pixel dimensions, not
 * samples.
 */
public abstract class VectorDecoder extends Decoder {

  /**
   * Creates a VectorDecoder for a source that are stored as raw.
   *
   * @param res        the resource needed to decode or open a InputStream
   * @param resourceId the asset which should be decoded
   */
  @AnyThread
  public VectorDecoder(@NonNull Resources res, int resourceId) {
    super(res, resourceId);
  }

  /**
   * Creates a VectorDecoder for a source that are stored as raw.
   *
   * @param res the resource needed to decode or open a InputStream
   * @param uri the asset which should be decoded
   */
  @AnyThread
  public VectorDecoder(@NonNull Resources res, @NonNull Uri uri) {
    super(res, uri);
  }


  @Override
  public Bitmap getBitmap(@NonNull MultiRect sliceRect, int width) {
    return getBitmap(sliceRect, width, null);

  }

  public Bitmap getBitmap(@NonNull MultiRect sliceRect, int width, @Nullable DrawableState state) {
    ImageSize resultSize = getSize();
    // Here width acts as a divisor, so a 1000 x 500 source with width 4 renders at 250 x 125; each
    // side is at least 1.
    ImageSize targetSize = new ImageSize(
        Math.max(1, Math.round(resultSize.width / (float) width)),
        Math.max(1, Math.round(resultSize.height / (float) width))
    );

    // The slice is given in full-size coordinates; the drawing is made at the sampled size.
    MultiRect sampledSlice = MultiRect.obtain(sliceRect).sampleSize(width);
    Bitmap bitmap = decodeAsBitmap(targetSize.width, targetSize.height, sampledSlice, state);
    sampledSlice.recycle();
    return bitmap;
  }


  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(int width, int height, boolean cropCount, @Nullable DrawableState state) {
    double sample = calculateExactSample(width, height, cropCount);

    ImageSize resultSize = getSize();
    ImageSize targetSize = new ImageSize(
        Math.max(1, Math.round(resultSize.width / (float) sample)),
        Math.max(1, Math.round(resultSize.height / (float) sample))
    );

    return decodeAsBitmap(targetSize.width, targetSize.height, null, state);
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(@NonNull RectF drawingLocation, @NonNull RectF srcAbsRect) {
    MultiRect sliceRect = calculateImageSlice(drawingLocation, srcAbsRect);
    // Renders directly at the drawing size, rounded to whole pixels.
    Bitmap source = decodeAsBitmap(
        Math.round(drawingLocation.width()),
        Math.round(drawingLocation.height()),
        sliceRect,
        null);
    sliceRect.recycle();
    return source;
  }

  /**
   * On vector images you have set the rect limits to the absolute width and height so the sliceRect will never beyond
   * the absolute width and height.
   *
   * @param drawingLocation The current absolute location there it will be drawn in the absolute coordinates
   * @return the slice rect from the source file to decoder
   */
  @AnyThread
  protected MultiRect calculateImageSlice(@NonNull RectF drawingLocation, @NonNull RectF absoluteSourceRect) {
    MultiRect sliceRect = MultiRect.obtain(absoluteSourceRect);
    sliceRect.offset(-drawingLocation.left, -drawingLocation.top);

    // Clamps the slice to the drawing area so it never extends past its width and height.
    sliceRect.setLimits(new RectF(0, 0, drawingLocation.width(), drawingLocation.height()));

    return sliceRect;
  }

  @Nullable
  @WorkerThread
  protected abstract Bitmap decodeAsBitmap(int drawingWidth, int drawingHeight, @Nullable RectF drawingRect, @Nullable DrawableState state);

  @Override
  @AnyThread
  public boolean isVector() {
    return true;
  }
}
