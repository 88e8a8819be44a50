/*
 * Builds the exported file's EXIF data from the source image and the preset tag values. It opens
 * the output's EXIF data and reads the source through the content resolver. It then copies every
 * attribute named by one of ExifInterface's public TAG_ String constants that the source has, and
 * sets the preset values over them. It saves once at the end. Any IO, reflection or runtime
 * failure only prints a stack trace, and nothing is saved if it happens before saveAttributes.
 */
package ly.img.android.pesdk.backend.exif.modes;

import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import ly.img.android.IMGLY;
import ly.img.android.pesdk.backend.exif.Exify;

/**
 * Copies every EXIF tag of the source image into the export, then sets the tag values given.
 */
public class ExifModeCopyAll extends ExifMode {

    public ExifModeCopyAll() {
    }

    @Override
    public void writeExif(@Nullable Uri source, String outputPath) {
        try {
            ExifInterface output = new ExifInterface(outputPath);
            if (source != null) {
                try (InputStream in = IMGLY.getAppContext().getContentResolver().openInputStream(source)) {
                    ExifInterface input = new ExifInterface(in);
                    // The tag names are the TAG_ constants of ExifInterface.
                    for (Field field : ExifInterface.class.getFields()) {
                        // The TAG_ constants are static, which is why field.get(null) reads them.
                        if (field.getName().startsWith("TAG_") && field.getType() == String.class) {
                            String tag = (String) field.get(null);
                            String value = input.getAttribute(tag);
                            // Tags the source lacks keep whatever value the output already has.
                            if (value != null) {
                                output.setAttribute(tag, value);
                            }
                        }
                    }
                }
            }
            for (Map.Entry<Exify.TAG, Short> entry : tagValues.entrySet()) {
                // These run after the copy so they override it; a short becomes its decimal text,
                // so orientation 6 is written as "6".
                output.setAttribute(entry.getKey().attribute, String.valueOf(entry.getValue()));
            }
            output.saveAttributes();
        } catch (IOException | IllegalAccessException | RuntimeException e) {
            // A source without EXIF data or an unreadable file leaves the export without EXIF data.
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<ExifModeCopyAll> CREATOR = new Parcelable.Creator<ExifModeCopyAll>() {
        @Override
        public ExifModeCopyAll createFromParcel(Parcel source) {
            // The parcel holds no data, so the recreated mode starts without tag values.
            return new ExifModeCopyAll();
        }

        @Override
        public ExifModeCopyAll[] newArray(int size) {
            return new ExifModeCopyAll[size];
        }
    };
}
