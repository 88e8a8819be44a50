/*
 * Pairs two ImageSources and composites them on demand into a new bitmap tinted with a requested
 * color; it is parcelable, writing both sources in the same order they are read back.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An image made of a background and a fill shape that takes a given color, e.g. the thumbnail of a color option.
 */
public class ColorFillSource implements Parcelable {
    private final ImageSource background;
    private final ImageSource fill;

    public ColorFillSource(ImageSource background, ImageSource fill) {
        this.background = background;
        this.fill = fill;
    }

    protected ColorFillSource(Parcel in) {
        // Must read in the order writeToParcel writes: background first, then fill.
        background = in.readParcelable(ImageSource.class.getClassLoader());
        fill = in.readParcelable(ImageSource.class.getClassLoader());
    }

    /**
     * @return the background with the fill drawn over it in the color, null if the background can't be decoded
     */
    @Nullable
    public Bitmap getColoredBitmap(int color) {
        Bitmap backgroundBitmap = background.getBitmap();
        Bitmap fillBitmap = fill.getBitmap();
        if (backgroundBitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy, so drawing on it leaves the background's own bitmap unchanged.
        Bitmap result = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Without a fill bitmap, the result is an untinted copy of the background.
        if (fillBitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC_IN replaces the fill's color with the given one but keeps the fill's alpha, so
            // only its shape is painted.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            Canvas canvas = new Canvas(result);
            // The fill is scaled to cover the whole background, whatever its own size.
            canvas.drawBitmap(fillBitmap, null, new android.graphics.Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(background, flags);
        dest.writeParcelable(fill, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ColorFillSource> CREATOR = new Creator<ColorFillSource>() {
        @Override
        public ColorFillSource createFromParcel(Parcel in) {
            return new ColorFillSource(in);
        }

        @Override
        public ColorFillSource[] newArray(int size) {
            return new ColorFillSource[size];
        }
    };
}
