/*
 * Static helpers around BitmapFactory and ExifInterface: placeholder bitmaps, decoding resources,
 * reading image sizes without decoding pixels, the rotation stored in EXIF, and the file type of a
 * drawable resource.
 */
package ly.img.android.pesdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;

import java.io.IOException;
import java.io.InputStream;

import ly.img.android.PESDK;

public class BitmapFactoryUtils {

    /**
     * An empty 1x1 image for where there is nothing to show.
     */
    public static final Bitmap NOTHING_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /**
     * @return a grey square with a dark cross, shown for an image that is missing or can't be decoded
     */
    public static Bitmap missingOrBrokenIcon() {
        // A 64 px light grey square crossed by two dark grey diagonals that run from 16 to 48 on
        // both axes; a new bitmap is made on every call.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(4);
        canvas.drawLine(16, 16, 48, 48, paint);
        canvas.drawLine(48, 16, 16, 48, paint);
        return bitmap;
    }

    public static Bitmap decodeResource(Resources resources, @DrawableRes int resourceId) {
        // BitmapFactory returns null when the resource can't be decoded as a bitmap, e.g. for an
        // XML drawable.
        return BitmapFactory.decodeResource(resources, resourceId);
    }

    /**
     * @return the width and height of the image without decoding it
     */
    public static int[] decodeSize(Resources resources, @DrawableRes int resourceId) {
        BitmapFactory.Options options = boundsOptions();
        BitmapFactory.decodeResource(resources, resourceId, options);
        // Both sizes are -1 when the data can't be decoded.
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] decodeSize(InputStream inputStream) {
        BitmapFactory.Options options = boundsOptions();
        // This call reads from the stream and does not reset it, so decoding the image afterwards
        // needs a fresh stream.
        BitmapFactory.decodeStream(inputStream, null, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static BitmapFactory.Options boundsOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    /**
     * @return the clockwise rotation in degrees that the EXIF orientation of the image asks for, 0 without one
     */
    public static int getImageRotation(InputStream inputStream) {
        try {
            // Only the three pure rotations are mapped; mirrored and transposed orientations and a
            // missing tag give 0.
            switch (new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable stream counts as no rotation.
            return 0;
        }
    }

    public static boolean checkIsXMLResource(@DrawableRes int resourceId) {
        return resourceFileEndsWith(resourceId, ".xml");
    }

    public static boolean checkIsGifResource(@DrawableRes int resourceId) {
        return resourceFileEndsWith(resourceId, ".gif");
    }

    private static boolean resourceFileEndsWith(int resourceId, String extension) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, the value holds the resource's file path, looked up in the app
        // resources rather than in a passed Resources.
        PESDK.getAppResource().getValue(resourceId, value, true);
        // The path is compared in lower case, so .GIF matches; a resource without a file string,
        // such as a color value, gives false.
        return value.string != null && value.string.toString().toLowerCase().endsWith(extension);
    }
}
