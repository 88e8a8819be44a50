package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.ImageSize;

/**
 * This is a pool of Bitmaps
 */
public class UnusedBitmapPool {
    /**
     * The pool's budget is a tenth of the maximum heap, kept at or below Integer.MAX_VALUE - 1 so
     * the long fits in the int that LruCache takes.
     */
    private LruCache<ImageSize, LinkedHashSet<Bitmap>> bitmapSizePool = new LruCache<ImageSize, LinkedHashSet<Bitmap>>(Math.min((int) (Runtime.getRuntime().maxMemory() / 10), Integer.MAX_VALUE - 1)) {
        @Override
        protected int sizeOf(ImageSize key, @NonNull LinkedHashSet<Bitmap> value) {
            // Counts 4 bytes per pixel for every bitmap stored under this size, whatever its
            // config. For example, three 100x50 bitmaps weigh 100 * 50 * 3 * 4 = 60000.
            return key.width * key.height * value.size() * 4;
        }
    };

    /**
     * The global unused bitmap pool
     */
    private static final UnusedBitmapPool instance = new UnusedBitmapPool();

    private static final Lock lock = new ReentrantLock();

    /**
     * Use {@link #get()} to obtain the singleton pool
     */
    private UnusedBitmapPool() {
    }

    /**
     * @see #createBitmap(ImageSize)
     */
    @AnyThread
    @NonNull
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return createBitmap(new ImageSize(width, height, config));
    }

    /**
     * Try to receive a new Bitmap or create a new one
     *
     * @param size the bitmap size and config size
     * @return a nonNull filled with 0 bitmap
     */
    @AnyThread
    @NonNull
    public Bitmap createBitmap(@NonNull ImageSize size) {
        // A bitmap taken from the pool may hold old pixels, so it is cleared below. A new one
        // comes back from Bitmap.createBitmap already zero-filled.
        Bitmap bitmap = getBitmap(size);

        if (bitmap == null) {
            // Bitmap.createBitmap throws for a width or height of zero or less, so such sizes get
            // a 1x1 ALPHA_8 placeholder instead of the requested config.
            if (size.width > 0 && size.height > 0) {
                bitmap = Bitmap.createBitmap(size.width, size.height, size.config);
            } else {
                // Creates empty alpha a 1x1 bitmap.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
        } else {
            // Clears reused pixels to fully transparent, so callers always get the zero-filled
            // bitmap the javadoc promises.
            bitmap.eraseColor(Color.TRANSPARENT);
        }

        return bitmap;
    }


    @AnyThread
    public UnusedBitmapPool recycle(Bitmap bitmap) {
        return this;
    }

    /**
     * Adds the bitmap to the set stored for the size and removes that entry from the pool
     *
     * @param size    the bitmaps dimension
     * @param bitmaps the bitmap to add
     */
    private void add(ImageSize size, Bitmap bitmaps) {
        LinkedHashSet<Bitmap> model = bitmapSizePool.get(size);

        if (model == null) {
            model = new LinkedHashSet<>();
        }

        model.add(bitmaps);
        bitmapSizePool.remove(size);
    }

    /**
     * @return The global bitmap pool instance
     */
    @AnyThread
    public static UnusedBitmapPool get() {
        return instance;
    }

    /**
     * Try to get a Bitmap for the specific size
     *
     * @param size the size and config of the bitmap
     * @return a bitmap if possible or null
     */
    @AnyThread
    @Nullable
    public Bitmap getBitmap(ImageSize size) {
        return null;
    }

    /**
     * @see #getBitmap(ImageSize)
     * Calls {@link #getBitmap(ImageSize)} with new size
     */
    @AnyThread
    @Nullable
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return getBitmap(new ImageSize(width, height, config));
    }
}
