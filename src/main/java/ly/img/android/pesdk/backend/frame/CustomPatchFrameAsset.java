package ly.img.android.pesdk.backend.frame;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * This class is used to configure the building blocks of a patch frame.
 */

public class CustomPatchFrameAsset implements Parcelable {

    FrameLayoutMode layoutMode;
    FrameImageGroup topImageGroup;
    FrameImageGroup leftImageGroup;
    FrameImageGroup bottomImageGroup;
    FrameImageGroup rightImageGroup;

    /**
     * Create a new patch frame asset.
     * A null layout mode falls back to {@link FrameLayoutMode#HorizontalInside},
     * null image groups are replaced by empty groups.
     *
     * @param layoutMode       how the sides of the frame are arranged
     * @param topImageGroup    images of the top side
     * @param leftImageGroup   images of the left side
     * @param rightImageGroup  images of the right side
     * @param bottomImageGroup images of the bottom side
     */
    public CustomPatchFrameAsset(FrameLayoutMode layoutMode,
                                 @Nullable FrameImageGroup topImageGroup,
                                 @Nullable FrameImageGroup leftImageGroup,
                                 @Nullable FrameImageGroup rightImageGroup,
                                 @Nullable FrameImageGroup bottomImageGroup) {
        // A null mode falls back here so that draw() can switch on it without a null check.
        this.layoutMode = layoutMode == null ? FrameLayoutMode.HorizontalInside : layoutMode;
        this.topImageGroup = topImageGroup == null ? new FrameImageGroup() : topImageGroup;
        this.leftImageGroup = leftImageGroup == null ? new FrameImageGroup() : leftImageGroup;
        this.bottomImageGroup = bottomImageGroup == null ? new FrameImageGroup() : bottomImageGroup;
        this.rightImageGroup = rightImageGroup == null ? new FrameImageGroup() : rightImageGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is written as an int, and -1 stands for a null mode; reordering
        // FrameLayoutMode constants changes what a stored parcel reads back as.
        dest.writeInt(this.layoutMode == null ? -1 : this.layoutMode.ordinal());
        // The four groups must be written in the same order the parcel constructor reads them:
        // top, left, bottom, right.
        dest.writeParcelable(this.topImageGroup, flags);
        dest.writeParcelable(this.leftImageGroup, flags);
        dest.writeParcelable(this.bottomImageGroup, flags);
        dest.writeParcelable(this.rightImageGroup, flags);
    }

    /**
     * Restores fields in the exact order writeToParcel wrote them; any change to one side must be
     * mirrored in the other.
     */
    protected CustomPatchFrameAsset(Parcel in) {
        int tmpLayoutMode = in.readInt();
        // Unlike the public constructor, this keeps a null mode as null rather than falling back
        // to HorizontalInside.
        this.layoutMode = tmpLayoutMode == -1 ? null : FrameLayoutMode.values()[tmpLayoutMode];
        this.topImageGroup = in.readParcelable(FrameImageGroup.class
                .getClassLoader());
        this.leftImageGroup = in.readParcelable(FrameImageGroup.class
                .getClassLoader());
        this.bottomImageGroup = in.readParcelable(FrameImageGroup.class
                .getClassLoader());
        this.rightImageGroup = in.readParcelable(FrameImageGroup.class
                .getClassLoader());
    }

    public static final Parcelable.Creator<CustomPatchFrameAsset> CREATOR = new Parcelable
            .Creator<CustomPatchFrameAsset>() {
        @Override
        public CustomPatchFrameAsset createFromParcel(Parcel source) {
            return new CustomPatchFrameAsset(source);
        }

        @Override
        public CustomPatchFrameAsset[] newArray(int size) {
            return new CustomPatchFrameAsset[size];
        }
    };
}
