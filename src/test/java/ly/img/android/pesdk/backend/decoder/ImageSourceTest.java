/*
 * Exercises ImageSource for a drawable resource, a file and a set of per-state files, plus a round
 * trip through a Parcel and format detection from a stream. Test images are written with
 * Bitmap.compress into the cache folder or into memory.
 */
package ly.img.android.pesdk.backend.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.constant.DrawableState;
import videoleap.photo.video.editor.enlight.prequel.R;

/**
 * The image sources behind opening a picture and the tool thumbnails.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSourceTest {

    @Test
    public void drawableResourceReportsSizeAndDecodes() {
        // The app's 48x48 drawable.
        ImageSource source = ImageSource.create(R.drawable.ic_lock_large);

        assertEquals(new ImageSize(48, 48), source.getSize());
        // Asks for the full 48x48 size.
        Bitmap bitmap = source.getBitmap(48, 48, true);
        assertNotNull(bitmap);
        assertEquals(48, bitmap.getWidth());
    }

    @Test
    public void fileReportsSizeAndDecodes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 120x80 PNG; only its size is checked.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageSource source = ImageSource.create(file);

        assertEquals(new ImageSize(120, 80), source.getSize());
        Bitmap bitmap = source.getBitmap(120, 80, true);
        assertNotNull(bitmap);
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }

    @Test
    public void stateSetSurvivesParcelAndDecodesTheImageOfTheAskedState() throws Exception {
        // Two states, each on its own file: a red default and a blue pressed image.
        ImageSource source = ImageSource.create(
                new StateSource(DrawableState.DEFAULT, Uri.fromFile(plain("default.png", Color.RED))),
                new StateSource(DrawableState.PRESSED, Uri.fromFile(plain("pressed.png", Color.BLUE))));
        Parcel parcel = Parcel.obtain();
        // The write leaves the position at the end, so it is rewound to 0 before reading.
        source.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        ImageSource restored = ImageSource.CREATOR.createFromParcel(parcel);

        // Both states survive the round trip.
        assertEquals(2, restored.getStateList().length);
        assertEquals(ImageFileFormat.PNG, restored.getImageFormat());
        // Asking for PRESSED decodes the blue file; (4, 4) is the centre of the 8x8 image.
        assertEquals(Color.BLUE, restored.getBitmap(8, 8, true, DrawableState.PRESSED).getPixel(4, 4));
    }

    private static File plain(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Fills every pixel, so any pixel sampled later equals the colour.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void formatIsToldBySignature() throws Exception {
        // The format is read from the stream's leading bytes, not from a file name.
        assertEquals(ImageFileFormat.PNG, ImageSource.readFormat(new ByteArrayInputStream(encode(Bitmap.CompressFormat.PNG))));
        assertEquals(ImageFileFormat.JPEG, ImageSource.readFormat(new ByteArrayInputStream(encode(Bitmap.CompressFormat.JPEG))));
    }

    private static byte[] encode(Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 16x16 image at quality 90; PNG ignores the quality value.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }
}
