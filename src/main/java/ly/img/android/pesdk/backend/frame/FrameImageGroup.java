/*
 * Holds the start, middle and end images of one frame side, each wrapped in a FrameImageTile; a
 * missing image stays null. The parcel form holds the image sources, not the tiles, so bitmaps are
 * decoded again after unparcelling. The tile mode is parcelled as its ordinal.
 */
package ly.img.android.pesdk.backend.frame;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The images of one frame side: an optional start and end cap and the middle image that fills the
 * rest of the side.
 */
public class FrameImageGroup implements Parcelable {
    FrameImageTile startImageTile;
    FrameImageTile midImageTile;
    FrameImageTile endImageTile;
    /**
     * A group built with the no-argument constructor keeps Repeat.
     */
    FrameTileMode midImageMode = FrameTileMode.Repeat;

    /**
     * An empty side.
     */
    public FrameImageGroup() {
    }

    public FrameImageGroup(ImageSource midImage, FrameTileMode midImageMode) {
        // A side with only a middle image; the layouts then give it no caps.
        this(null, midImage, midImageMode, null);
    }

    public FrameImageGroup(ImageSource startImage, ImageSource midImage, FrameTileMode midImageMode, ImageSource endImage) {
        startImageTile = tile(startImage);
        midImageTile = tile(midImage);
        endImageTile = tile(endImage);
        this.midImageMode = midImageMode;
    }

    private static FrameImageTile tile(ImageSource source) {
        // Null in, null out, so a missing image stays missing.
        return source == null ? null : new FrameImageTile(source);
    }

    private static ImageSource source(FrameImageTile tile) {
        return tile == null ? null : tile.source;
    }

    protected FrameImageGroup(Parcel in) {
        // The mode is read back by ordinal, so reordering FrameTileMode changes what stored
        // parcels mean.
        this(in.<ImageSource>readParcelable(ImageSource.class.getClassLoader()),
            in.<ImageSource>readParcelable(ImageSource.class.getClassLoader()),
            FrameTileMode.values()[in.readInt()],
            in.<ImageSource>readParcelable(ImageSource.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the parcel constructor reads them: start, middle, mode, end.
        dest.writeParcelable(source(startImageTile), flags);
        dest.writeParcelable(source(midImageTile), flags);
        dest.writeInt(midImageMode.ordinal());
        dest.writeParcelable(source(endImageTile), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FrameImageGroup> CREATOR = new Creator<FrameImageGroup>() {
        @Override
        public FrameImageGroup createFromParcel(Parcel in) {
            return new FrameImageGroup(in);
        }

        @Override
        public FrameImageGroup[] newArray(int size) {
            return new FrameImageGroup[size];
        }
    };
}
