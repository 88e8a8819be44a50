/*
 * Lists the EXIF tags the export writes itself, each bound to its ExifInterface attribute name;
 * the private constructor keeps the holder from being instantiated.
 */
package ly.img.android.pesdk.backend.exif;

import android.media.ExifInterface;

/**
 * The EXIF tags that the export sets itself.
 */
public final class Exify {

    public enum TAG {
        ORIENTATION(ExifInterface.TAG_ORIENTATION);

        public final String attribute;

        TAG(String attribute) {
            this.attribute = attribute;
        }
    }

    private Exify() {
    }
}
