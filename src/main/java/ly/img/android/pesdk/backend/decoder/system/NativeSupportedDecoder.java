/*
 * Decodes raster images from a resource id or URI with the platform BitmapFactory, first trying
 * BitmapRegionDecoder when a slice is requested and falling back to a full decode passed through
 * fallbackCrop. Each decoded bitmap is then rotated by rotationFix, which is zero until
 * fixExifRotation copies the EXIF rotation into it. The EXIF rotation is read once and cached, and
 * URI sizes carry it. Drawables are built at full size and kept only for small images, under a
 * lock shared by all instances.
 */
package ly.img.android.pesdk.backend.decoder.system;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.IMGLY;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.RasterDecoder;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.utils.BitmapFactoryUtils;

@Keep
public class NativeSupportedDecoder extends RasterDecoder {
  private static float density = IMGLY.getAppResource().getDisplayMetrics().density;
  /**
   * Pixel-count limit for caching a drawable: ceil(16384 * density²), so density 2 gives 65536 and
   * density 3 gives 147456.
   */
  private static int maxCacheSize = (int) Math.ceil(16384f * density * density);
  /**
   * Fair lock shared by every instance, so drawable creation runs one at a time.
   */
  private static Lock lock = new ReentrantLock(true);

  private BitmapRegionDecoder regionDecoder;
  @Nullable
  private Drawable drawable;
  /**
   * Once set, every later slice request on this instance skips region decoding for good.
   */
  private boolean regionDecodeNotWorking = false;

  private int rotationFix = 0;
  /**
   * -1 marks the EXIF rotation as not yet read.
   */
  private int exifRotation = -1;

  @Keep
  public NativeSupportedDecoder(Resources res, int resourceId) {
    super(res, resourceId);
  }

  @Keep
  public NativeSupportedDecoder(Resources res, Uri uri) {
    super(res, uri);
  }

  @Override
  public void fixExifRotation() {
    rotationFix = getRotation();
  }

  @Override
  @Nullable
  @WorkerThread
  public Bitmap decodeAsBitmap(@Nullable MultiRect sliceRect, int minSize) {
    Bitmap source = null;

    BitmapFactory.Options options = new BitmapFactory.Options();
    // The requested minimum size goes through GlTexture.upscaleValueToPowOfTwo before becoming
    // BitmapFactory's sample size.
    options.inSampleSize = GlTexture.upscaleValueToPowOfTwo(minSize);
    // Disables density scaling of resources, so only the sample size changes the decoded
    // dimensions.
    options.inScaled = false;

    if (sliceRect != null && !regionDecodeNotWorking) {
      try {
        Rect rect = sliceRect.obtainRoundOut();

        BitmapRegionDecoder regionDecode = getRegionDecoder();
        // Only the slice's width and height are checked against the image, not where it lies.
        if (rect.width() <= regionDecode.getWidth() && rect.height() <= regionDecode.getHeight()) {
          source = regionDecode.decodeRegion(rect, options);
        } else {
          // Slice exceeds the decodable bounds, decode the whole image instead.
          sliceRect = null;
        }
        RectRecycler.recycle(rect);
      } catch (IOException e) {
        e.printStackTrace();
        // An I/O error means region decoding is not possible here, so full decoding is used.
        regionDecodeNotWorking = true;
      } catch (Exception e) {
        Log.i("PESDK", "Region decoding not possible", e);
        regionDecodeNotWorking = true;
      }
    }

    // Reached when no slice was given, region decoding is disabled, the slice was too large, or
    // the region decode failed.
    if (source == null) {
      switch (sourceType) {
        case RESOURCE: {
          source = BitmapFactory.decodeResource(getResources(), resourceId, options);
          Bitmap temp = source;
          source = fallbackCrop(temp, sliceRect, options.inSampleSize);
          // The uncropped bitmap is recycled only when fallbackCrop returned a different one, so
          // the returned bitmap is never recycled.
          if (source != temp) {
            temp.recycle();
          }
        }
        break;
        case URI:
          try {
            InputStream uriStream = getInputStream();
            source = BitmapFactory.decodeStream(uriStream, null, options);
            try {
              uriStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            if (source != null) {
              Bitmap temp = source;
              source = fallbackCrop(temp, sliceRect, options.inSampleSize);
              if (source != temp) {
                temp.recycle();
              }
            }
          } catch (FileNotFoundException e) {
            // A missing file leaves source null, so the method returns null.
            e.printStackTrace();
          }
          break;
      }
    }
    if (source == null) {
      return null;
    }

    if (rotationFix != 0) {
      Transformation transform = Transformation.obtain();
      transform.setRotate(rotationFix);

      // Rotating through the transformation swaps dimensions for quarter turns: a 400x300 bitmap
      // with rotationFix 90 becomes 300x400.
      Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, false);

      source.recycle();
      source = scaledBitmap;
    }

    return source;
  }


  @Override
  @NonNull
  @WorkerThread
  public ImageSize decodeSize() {
    switch (sourceType) {
      case RESOURCE: {
        // Resource sizes carry no rotation, unlike URI sizes.
        return new ImageSize(BitmapFactoryUtils.decodeSize(getResources(), resourceId));
      }
      case URI:
        try {
          InputStream in = getInputStream();
          ImageSize size = new ImageSize(BitmapFactoryUtils.decodeSize(in), getRotation());
          try {
            in.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          return size;
        } catch (FileNotFoundException e) {
          // An unreadable URI reports a zero size instead of throwing.
          return ImageSize.ZERO;
        }
    }

    // Only RESOURCE and URI sources are handled; any other type throws.
    throw new ImageSource.UnsupportedSourceException();
  }

  @Override
  public int getRotation() {
    if (exifRotation == -1) {
      try {
        InputStream in = getInputStream();

        int rotation = BitmapFactoryUtils.getImageRotation(in);
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

        return exifRotation = rotation;
      } catch (FileNotFoundException e) {
        // Caching 0 on a missing file stops later calls from reopening the stream.
        return exifRotation = 0;
      }
    }
    return exifRotation;
  }

  /**
   * Returns a Drawable for this Bitmap
   */
  @Override
  public Drawable getDrawable() {
    if (drawable == null) {
      lock.lock();
      try {
        ImageSize size = getSize();
        // The bitmap is requested at the full image size with crop space, so no downsampling is
        // asked for.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), getBitmap(size.width, size.height, true, null));
        // With density 2, a 256x256 image (65536 pixels) is cached while a 257x256 one is rebuilt
        // on every call.
        if (size.width * size.height <= maxCacheSize) {
          this.drawable = drawable;
        }
        return drawable;
      } finally {
        lock.unlock();
      }
    }

    return drawable;
  }

  private void destroyRegionDecoder() throws IOException {
    if (regionDecoder != null) {
      regionDecoder.recycle();
    }
  }

  /**
   * Synchronized so concurrent callers on one instance share a single lazily created region
   * decoder.
   */
  private synchronized BitmapRegionDecoder getRegionDecoder() throws IOException {
    if (regionDecoder == null) {
      regionDecoder = BitmapRegionDecoder.newInstance(getInputStream(), false);
    }

    return regionDecoder;
  }
}
