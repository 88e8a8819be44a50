/*
 * Base class for image decoders: each instance holds one source (a resource id, a Uri, or none for
 * generated content), opens byte streams for it and keeps the decoded image size once it is known.
 * Subclasses supply size decoding, bitmap and drawable creation and the vector flag, and can
 * override rotation, state and recycling hooks. The static stream helpers choose a reader by Uri
 * scheme: network URLs first, then app assets, then the ContentResolver. When ENABLE_HARD_CACHE is
 * on, Uri streams can be read from a disk copy named by the MD5 hash of the Uri string, which
 * createCache fills before the first read.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.WorkerThread;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ly.img.android.IMGLY;
import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.constant.DrawableState;
import ly.img.android.pesdk.utils.BitmapFactoryUtils;
import ly.img.android.pesdk.utils.UriHelper;

public abstract class Decoder {

  /**
   * Read when a Uri decoder is built, which fixes that instance's useCache, and again on every
   * static getInputStream call, so changing it later affects static reads but not existing
   * instances.
   */
  public static boolean ENABLE_HARD_CACHE = false;
  /**
   * Fixed by the constructor used: GENERATIVE for the no-argument one, RESOURCE for a resource id
   * (NONE when the id is 0), and URI for a Uri.
   */
  protected final SOURCE sourceType;
  @DrawableRes
  protected int resourceId;
  /**
   * Set by the Uri constructor; for resource decoders getUri fills it on first use.
   */
  @Nullable
  private Uri uri;
  /**
   * Filled lazily by getSize and cleared by invalidateSize.
   */
  private ImageSize imageSize;
  /**
   * Shared by all decoders and built when the class loads, so the app context from PESDK must
   * already be available by then.
   */
  private static CacheFileHandler cacheFileHandler = new CacheFileHandler();
  /**
   * Decides whether the instance getInputStream goes through the disk cache; only the Uri
   * constructor can set it to true.
   */
  private boolean useCache;
  private Resources resources;

  public Decoder() {
    resourceId = 0;
    uri = null;
    imageSize = null;
    sourceType = SOURCE.GENERATIVE;
    useCache = false;
  }

  public Decoder(@NonNull Resources resources, @DrawableRes @RawRes int resourceId) {
    this.resourceId = 0;
    this.uri = null;
    imageSize = null;
    sourceType = resourceId == 0 ? SOURCE.NONE : SOURCE.RESOURCE;
    this.resourceId = resourceId;
    this.resources = resources;
    useCache = false;
  }

  public Decoder(@NonNull Resources resources, @NonNull Uri uri) {
    resourceId = 0;
    this.uri = null;
    imageSize = null;

    this.uri = uri;
    this.resources = resources;
    sourceType = SOURCE.URI;
    useCache = ENABLE_HARD_CACHE;
  }

  @AnyThread
  private static ContentResolver getContentResolver() {
    return PESDK.getAppContext().getContentResolver();
  }

  /**
   * Returns bmp unchanged when either argument is null or when the sampled, rounded crop matches
   * the whole bitmap exactly. Otherwise it clamps the crop to the bitmap and cuts out that region,
   * for example (-10, 5, 120, 90) on a 100x100 bitmap becomes (0, 5, 100, 90) and gives a 100x85
   * bitmap.
   */
  protected static Bitmap fallbackCrop(Bitmap bmp, RectF cropRect, int sampleSize) {

    if (cropRect != null && bmp != null) {
      MultiRect cropRectangle = MultiRect.obtain(cropRect);
      // The MultiRect is recycled right away, but the Rect from obtainRounded lives until
      // RectRecycler takes it back at the end.
      Rect rect = cropRectangle.sampleSize(sampleSize).obtainRounded();
      cropRectangle.recycle();

      if (rect.left != 0 || rect.top != 0 || rect.width() != bmp.getWidth() || rect.height() != bmp.getHeight()) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        rect.right = rect.right > bmpWidth ? bmpWidth : rect.right;
        rect.bottom = rect.bottom > bmpHeight ? bmpHeight : rect.bottom;
        rect.left = rect.left < 0 ? 0 : rect.left;
        rect.top = rect.top < 0 ? 0 : rect.top;

        int x = rect.left;
        int y = rect.top;
        int width = rect.width();
        int height = rect.height();

        // Clamping only limits each edge on one side, so a crop entirely outside the bitmap stays
        // empty or inverted. For example, left 150 with right clamped to 100 gives width -50, and
        // the shared empty bitmap is returned.
        if (width > 0 && height > 0) {
          bmp = Bitmap.createBitmap(bmp, x, y, width, height);
        } else {
          bmp = BitmapFactoryUtils.NOTHING_BITMAP;
        }
      }
      RectRecycler.recycle(rect);
    }
    return bmp;
  }

  /**
   * Throws FileNotFoundException when there is no Uri or no scheme. Network errors are only
   * printed, and the Uri then goes on to the asset and ContentResolver branches.
   */
  @WorkerThread
  public static InputStream getUncachedInputStream(Uri uri) throws FileNotFoundException {
    if (uri == null || uri.getScheme() == null) {
      throw new FileNotFoundException();
    }

    if (uri.getScheme().equals("http") || uri.getScheme().equals("https") || uri.getScheme().equals("ftp")) {
      try {
        return new URI(uri.toString()).toURL().openStream();
      } catch (URISyntaxException e) {
        e.printStackTrace();
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // A non-null asset path means the Uri points into the app's assets; a failed open there also
    // falls through to the ContentResolver.
    String assetPath = UriHelper.getAssetResourcePath(uri);
    if (assetPath != null) {

      try {
        return IMGLY.getAppContext().getAssets().open(assetPath);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // Last resort for every Uri that is not served above; it throws FileNotFoundException when the
    // resolver cannot open it.
    return getContentResolver().openInputStream(uri);
  }

  @AnyThread
  public static Uri resourceToUri(Resources res, int resId) {

    return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
            res.getResourcePackageName(resId) + '/'
            + res.getResourceTypeName(resId) + '/'
            + res.getResourceEntryName(resId));
  }

  @WorkerThread
  public static InputStream getInputStream(Uri uri) throws FileNotFoundException {
    // The cache is bypassed when it is switched off or for asset Uris; a null Uri in that case
    // still fails inside getUncachedInputStream.
    if (!ENABLE_HARD_CACHE || uri != null && UriHelper.isAssetResource(uri)) {
      return getUncachedInputStream(uri);
    }
    if (uri == null) {
      throw new FileNotFoundException();
    }

    File cacheFile = null;
    try {
      // Null means no MD5 digest was available, so no cache name exists and the source is read
      // directly.
      cacheFile = cacheFileHandler.get(uri.toString());
      if (cacheFile != null) {
        if (!cacheFile.exists()) {
          // Copies the whole source to disk first; if the copy fails, opening the cache file below
          // throws and the outer handler reads the source directly.
          createCache(uri);
        }
        return new FileInputStream(cacheFile);
      } else {
        try {
          return getUncachedInputStream(uri);
        } catch (FileNotFoundException ignore) {
          // This exception is caught by the outer handler, which calls getUncachedInputStream once
          // more.
          throw new FileNotFoundException();
        }
      }
    } catch (FileNotFoundException ignore) {
      return getUncachedInputStream(uri);
    }
  }

  /**
   * Synchronized on the Decoder class, so only one cache copy runs at a time across all decoders.
   * It returns at once when no cache name exists or the file is already there.
   */
  @WorkerThread
  public static synchronized void createCache(Uri uri) {
    BufferedOutputStream fileOutputStream;
    File cacheFile = cacheFileHandler.get(uri.toString());
    if (cacheFile == null || cacheFile.exists()) {
      return;
    }

    InputStream fileInputStream;
    // Hides the half-written file from readers in getInputStream: the copy is written under
    // another name and takes the cache name only when it is complete. If an IOException occurs,
    // the partial copy is deleted.
    File partFile = new File(cacheFile.getPath() + ".part");
    try {
      fileInputStream = getUncachedInputStream(uri);
      fileOutputStream = new BufferedOutputStream(new FileOutputStream(partFile));
      // Copies in 16 KiB chunks.
      byte[] buf = new byte[16 * 1024];
      int len;
      while ((len = fileInputStream.read(buf, 0, buf.length)) != -1) {
        fileOutputStream.write(buf, 0, len);
      }
      fileOutputStream.flush();
      fileOutputStream.close();
      fileInputStream.close();
      partFile.renameTo(cacheFile);
    } catch (IOException e) {
      e.printStackTrace();
      partFile.delete();
    }
  }

  /**
   * Hook for subclasses that hold native or bitmap memory; the base class holds nothing to
   * release.
   */
  public void recycle() {
  }

  /**
   * The next getSize call decodes the size again, for example after the source changed.
   */
  public final void invalidateSize() {
    imageSize = null;
  }

  @NonNull
  @WorkerThread
  public final ImageSize getSize() {
    // The first decoded size is kept; later calls return it without touching the source.
    if (imageSize == null) {
      imageSize = decodeSize();
    }

    return imageSize;
  }

  @NonNull
  public Uri getUri() {
    // Only resource decoders reach this with a null uri; the id is converted once and then kept.
    if (uri == null) {
      uri = resourceToUri(getResources(), resourceId);
    }
    return uri;
  }

  protected Resources getResources() {
    return resources;
  }

  @WorkerThread
  public InputStream getInputStream() throws FileNotFoundException {
    // Resource decoders always read uncached, since only the Uri constructor can enable useCache.
    return useCache ? getInputStream(getUri()) : getUncachedInputStream(getUri());
  }

  @Nullable
  @WorkerThread
  public abstract Bitmap getBitmap(int width, int height, boolean enableUpscaling, @Nullable DrawableState drawableState);

  @Nullable
  @WorkerThread
  public abstract Bitmap getBitmap(@NonNull RectF originalCrop, @NonNull RectF normalizedSampledCropRect);

  public abstract Bitmap getBitmap(@NonNull MultiRect originalCrop, int inSampleSize);

  @NonNull
  @WorkerThread
  protected abstract ImageSize decodeSize();

  /**
   * Calculates the image zoom in relation to the view port size
   *
   * @param viewPortToClipWidth  The view port width
   * @param viewPortToClipHeight The view port height
   * @param rotate               true to fit the image inside the view port, false to fill it
   * @return An absolute zoom value
   */
  @WorkerThread
  protected float calculateExactSample(float viewPortToClipWidth, float viewPortToClipHeight, boolean rotate) {
    ImageSize imageSource = getSize();
    // A degenerate image size gives a neutral sample of 1 instead of dividing by a zero or
    // negative side.
    if (imageSource.width < 1 || imageSource.height < 1) {
      return 1;
    }

    float targetRatio = viewPortToClipWidth / viewPortToClipHeight;
    float ratio = (float) imageSource.width / (float) imageSource.height;

    float exactSample;
    // The axis is chosen from the two aspect ratios. Example: a 4000x3000 image (ratio 1.33) in a
    // 1000x1000 viewport (ratio 1) gives 4000/1000 = 4 when rotate is true, and 3000/1000 = 3 when
    // rotate is false.
    if ((rotate && ratio > targetRatio) ||
            (!rotate && ratio < targetRatio)) {
      exactSample = imageSource.width / viewPortToClipWidth;
    } else {
      exactSample = imageSource.height / viewPortToClipHeight;
    }
    return exactSample;
  }

  @WorkerThread
  public abstract Drawable getDrawable();

  public void fixExifRotation() {
  }

  public int getRotation() {
    return 0;
  }

  @Nullable
  public DrawableState[] getStateList() {
    return null;
  }

  public boolean isStateful() {
    return false;
  }

  public abstract boolean isVector();

  /**
   * Where a decoder's pixels come from; set once per instance by its constructor.
   */
  public enum SOURCE {
    GENERATIVE,
    RESOURCE,
    URI,
    NONE
  }

  /**
   * Maps Uri strings to cache file names. It prefers the external cache directory and uses the
   * internal one when the external one is missing.
   */
  private static final class CacheFileHandler {
    private File cacheDir = PESDK.getAppContext().getExternalCacheDir();
    private MessageDigest messageDigest;

    private CacheFileHandler() {
      if (cacheDir == null || !cacheDir.exists()) {
        cacheDir = PESDK.getAppContext().getCacheDir();
      }
      try {
        messageDigest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }

    /**
     * Creates the image_source_cache subfolder on demand, so a cleared cache directory is rebuilt
     * on the next lookup.
     */
    public File getCacheDir() {

      File cacheDir = new File(this.cacheDir, "image_source_cache");

      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      return cacheDir;
    }

    public synchronized File get(String link) {
      if (messageDigest != null) {
        // The shared MessageDigest is guarded by this handler's lock; digest() resets it after each name.
        messageDigest.update(link.getBytes());
        // The digest is read as a positive number in hex; leading zero bytes are dropped, so names
        // can be shorter than 32 characters.
        String bytes = new BigInteger(1, messageDigest.digest()).toString(16);

        return new File(getCacheDir(), bytes + ".tmp");
      }
      return null;
    }
  }
}
