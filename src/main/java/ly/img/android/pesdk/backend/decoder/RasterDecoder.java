package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.constant.DrawableState;

/**
 * Base for pixel formats, where results are scaled by an integer sample size instead of being
 * rendered at a target size.
 */
public abstract class RasterDecoder extends Decoder {

  /**
   * Creates a RasterDecoder for a source that are stored as raw.
   *
   * @param res        the resource needed to decode or open a InputStream
   * @param resourceId the asset which should be decoded
   */
  @AnyThread
  public RasterDecoder(@NonNull Resources res, int resourceId) {
    super(res, resourceId);
  }

  /**
   * Creates a RasterDecoder for a source that are stored as raw.
   *
   * @param res the resource needed to decode or open a InputStream
   * @param uri the asset which should be decoded
   */
  @AnyThread
  public RasterDecoder(@NonNull Resources res, @NonNull Uri uri) {
    super(res, uri);
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(int width, int height, boolean cropCount, @Nullable DrawableState state) {
    // The whole image is decoded, with the sample size chosen from the requested size.
    return decodeAsBitmap(null, calculateSampleSize(width, height, cropCount));
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(@NonNull RectF drawingLocation, @NonNull RectF srcAbsRect) {
    MultiRect sliceRect = calculateImageSlice(drawingLocation, srcAbsRect);
    // Cropping is always allowed for here, so the bitmap comes out at least as large as needed.
    Bitmap source = decodeAsBitmap(sliceRect, calculateSampleSize(drawingLocation.width(), drawingLocation.height(), true));
    // The slice comes from a pool and has to go back after decoding; the bitmap does not keep it.
    sliceRect.recycle();
    return source;
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap getBitmap(@NonNull MultiRect sliceRect, int width) {
    // For this overload the second argument is passed straight through as the minimum sample size.
    return decodeAsBitmap(sliceRect, width);
  }

  /**
   * This generic method will calc the sample size for the given drawing location size and wanted bitmap size. <br>
   * A drawing location is every place where you want to draw a specified part or whole bitmap. Eg. if you want
   * to draw the bitmap on a 1920 x 1080 px large texture then 1:1 sample size is the best you can do.
   *
   * @param expectedWidth    the wanted width of the returned bitmap
   * @param expectedHeight   the wanted height of the returned bitmap
   * @param saveSpaceForCrop it will add space around the bounds so the bitmap can be croped. The bitmap will always be
   *                         to BIG never to small
   * @return the calculated sample size
   */
  @IntRange(from = 1L)
  @WorkerThread
  private int calculateSampleSize(float expectedWidth, float expectedHeight, boolean saveSpaceForCrop) {
    double exactSampleSize = calculateExactSample(expectedWidth, expectedHeight, saveSpaceForCrop);
    // Floors the exact sample so the bitmap is never smaller than requested, and never goes below
    // 1.
    int minimal = Math.max(1, (int) Math.floor(exactSampleSize));

    // Caps the sample at an eighth of each side, e.g. 40 x 2000 caps it at 5. For sides under 8
    // the cap is 0, which breaks the declared minimum of 1.
    minimal = Math.min((int) (expectedHeight / 8), minimal);
    minimal = Math.min((int) (expectedWidth / 8), minimal);

    return minimal;
  }


  /**
   * This calculates the correct slice rect for the bitmap decoding method.<br>
   * On raster images which are stored memory you has to calculate the relative location of the wanted slice based
   * at the given drawing location
   *
   * @param drawingLocation The current absolute location there it will be drawn in the absolute coordinates
   * @return the slice rect from the source file to decoder
   */
  @WorkerThread
  protected MultiRect calculateImageSlice(@NonNull RectF drawingLocation, @NonNull RectF absoluteSourceRect) {
    float sample = calculateExactSample(drawingLocation.width(), drawingLocation.height(), true);
    MultiRect sliceRect = MultiRect.obtain(absoluteSourceRect);
    // Moves the source rect into coordinates relative to the drawing location before scaling it by
    // the sample.
    sliceRect.offset(-drawingLocation.left, -drawingLocation.top);
    sliceRect.scaleSize(sample);
    return sliceRect;
  }

  @Nullable
  @WorkerThread
  public abstract Bitmap decodeAsBitmap(@Nullable MultiRect sliceRect, int minSize);

  @Override
  @AnyThread
  public boolean isVector() {
    return false;
  }
}
