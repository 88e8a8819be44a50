/*
 * Base for the ways an export writes EXIF data. Subclasses implement writeExif and apply
 * tagValues. Setting a tag again replaces its value in the map. The parcel form writes no data, so
 * tag values are not part of it.
 */
package ly.img.android.pesdk.backend.exif.modes;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;

import ly.img.android.pesdk.backend.exif.Exify;

/**
 * How the EXIF data of an exported image is written; tag values set here take precedence.
 */
public abstract class ExifMode implements Parcelable {

    protected final HashMap<Exify.TAG, Short> tagValues = new HashMap<>();

    public void setExifTagValue(Exify.TAG tag, short value) {
        tagValues.put(tag, value);
    }

    /**
     * Writes the EXIF data into the exported file.
     *
     * @param source     the image the export was made from, if any
     * @param outputPath the exported JPEG file
     */
    public abstract void writeExif(@Nullable Uri source, String outputPath);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
