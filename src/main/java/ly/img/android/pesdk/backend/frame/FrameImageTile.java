/*
 * Draws one frame image into a destination rectangle. Both clips apply, and the image is either
 * stretched or repeated along the side. The bitmap comes from the source on the first draw that
 * needs it and is kept for later draws, while size() always asks the source.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.ImageSize;

/**
 * One image of a frame side; the bitmap is decoded on first draw and kept.
 */
public class FrameImageTile {
    final ImageSource source;
    private Bitmap bitmap;

    FrameImageTile(ImageSource source) {
        this.source = source;
    }

    public ImageSize size() {
        return source.getSize();
    }

    /**
     * Synchronized so parallel draws decode only once; a null result is tried again on the next
     * call.
     */
    private synchronized Bitmap bitmap() {
        if (bitmap == null) {
            bitmap = source.getBitmap();
        }
        return bitmap;
    }

    /**
     * Draws a cap, stretched over the destination.
     */
    public void draw(Canvas canvas, RectF dest, RectF clip, @Nullable Paint paint) {
        draw(canvas, dest, FrameTileMode.Stretch, true, clip, paint);
    }

    /**
     * Draws a middle tile. Repeated tiles keep their aspect at the side's thickness and the last one
     * is cut at the end of the side.
     */
    public void draw(Canvas canvas, RectF dest, FrameTileMode mode, boolean horizontal, RectF clip, @Nullable Paint paint) {
        Bitmap image = bitmap();
        // A missing bitmap or an empty destination draws nothing.
        if (image == null || dest.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipRect(clip);
        // Both clips apply together, so only their overlap is drawn and the last repeat is cut at
        // the side's end.
        canvas.clipRect(dest);
        if (mode == FrameTileMode.Stretch) {
            canvas.drawBitmap(image, null, dest, paint);
        } else if (horizontal) {
            // Each copy is scaled to the side's height. A 200 × 50 image in a 20-high side gives
            // step 80, so a 200-wide side draws at 0, 80 and 160, and the last copy is cut at 200.
            float step = image.getWidth() * dest.height() / image.getHeight();
            for (float x = dest.left; x < dest.right; x += step) {
                canvas.drawBitmap(image, null, new RectF(x, dest.top, x + step, dest.bottom), paint);
            }
        } else {
            // Same as above for a vertical side: each copy is scaled to the side's width.
            float step = image.getHeight() * dest.width() / image.getWidth();
            for (float y = dest.top; y < dest.bottom; y += step) {
                canvas.drawBitmap(image, null, new RectF(dest.left, y, dest.right, y + step), paint);
            }
        }
        canvas.restore();
    }
}
