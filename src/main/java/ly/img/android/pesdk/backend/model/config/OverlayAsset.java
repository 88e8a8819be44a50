/*
 * Pairs an overlay image with a blend mode and an intensity. It parcels them after the base
 * fields, with the mode written by enum name, and compares overlays by id alone.
 */
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.BlendMode;

/**
 * An overlay image, blended over the photo with its blend mode and intensity as the starting values.
 */
public class OverlayAsset extends AbstractAsset {
  /**
   * Reads back through the protected parcel constructor, in the order writeToParcel uses.
   */
  public static final Creator<OverlayAsset> CREATOR = new Creator<OverlayAsset>() {
    @Override
    public OverlayAsset createFromParcel(Parcel in) {
      return new OverlayAsset(in);
    }

    @Override
    public OverlayAsset[] newArray(int size) {
      return new OverlayAsset[size];
    }
  };

  /**
   * No overlay; it has no image, so its source is null.
   */
  public static final OverlayAsset NONE_BACKDROP = new OverlayAsset("imgly_overlay_none", null, BlendMode.NORMAL, 1f);

  private final ImageSource overlaySource;
  private final BlendMode blendMode;
  private final float intensity;

  public OverlayAsset(String id, ImageSource overlaySource, BlendMode blendMode, float intensity) {
    super(id);
    this.overlaySource = overlaySource;
    this.blendMode = blendMode;
    this.intensity = intensity;
  }

  protected OverlayAsset(Parcel in) {
    super(in);
    // A null source, as in NONE_BACKDROP, is written as null and read back as null.
    overlaySource = in.readParcelable(ImageSource.class.getClassLoader());
    // valueOf throws IllegalArgumentException if the string is not a BlendMode constant name.
    blendMode = BlendMode.valueOf(in.readString());
    intensity = in.readFloat();
  }

  public ImageSource getOverlaySource() {
    return overlaySource;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(overlaySource, flags);
    dest.writeString(blendMode.name());
    dest.writeFloat(intensity);
  }

  /**
   * Overlays are told apart by id, so a copy restored from a parcel equals the registered asset.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof OverlayAsset && getId().equals(((OverlayAsset) obj).getId());
  }

  @Override
  public int hashCode() {
    // Hashes the id to match equals, so two overlays with the same id hash alike even if their
    // images or modes differ.
    return getId().hashCode();
  }
}
