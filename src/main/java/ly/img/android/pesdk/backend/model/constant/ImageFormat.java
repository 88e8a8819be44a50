/*
 * Int constants for the image export formats; the private constructor means the class has no
 * instances.
 */
package ly.img.android.pesdk.backend.model.constant;

/**
 * The image export formats, with the same values as SaveSettings.FORMAT.
 */
public final class ImageFormat {
    public static final int JPEG = 1;
    public static final int PNG = 2;

    private ImageFormat() {
    }
}
