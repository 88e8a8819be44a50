/*
 * Produces a sticker-color option whose thumbnail is drawn at runtime: a ColorFillSource built
 * from a background drawable and a fill drawable is tinted with the stored color each time a
 * thumbnail is requested. setColor changes what later thumbnails show, and hasStaticThumbnail
 * returns false. The fill source and the color are written to the parcel after the parent's data
 * and read back in that order.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;

import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.sticker.R;
import ly.img.android.pesdk.utils.ColorFillSource;

/**
 * Default button object to allows any button to an adapter
 *
 */
public class StickerColorOption extends StickerOption {
  public static final Creator<StickerColorOption> CREATOR = new Creator<StickerColorOption>() {
    @Override
    public StickerColorOption createFromParcel(Parcel in) {
      return new StickerColorOption(in);
    }

    @Override
    public StickerColorOption[] newArray(int size) {
      return new StickerColorOption[size];
    }
  };

  /**
   * This is built in the public constructor, or restored from the parcel otherwise.
   */
  private ColorFillSource colorFillSource;
  private int color;

  /**
   * @param id           The id of the option
   * @param color        The color shown in the thumbnail
   */
  public StickerColorOption(int id, int color) {
    super(id);
    this.color = color;
    this.colorFillSource = new ColorFillSource(
      ImageSource.create(R.drawable.imgly_icon_option_sticker_color_bg),
      ImageSource.create(R.drawable.imgly_icon_option_sticker_color_fill)
    );
  }

  protected StickerColorOption(Parcel in) {
    super(in);
    // The order must match writeToParcel: the fill source comes first, then the color, both after
    // the StickerOption data.
    colorFillSource = in.readParcelable(ColorFillSource.class.getClassLoader());
    color = in.readInt();
  }

  @Override
  public boolean hasStaticThumbnail() {
    return false;
  }

  @Nullable
  @Override
  public Bitmap getThumbnailBitmap() {
    // Stage 1 is passed here but has no effect, because the staged overload ignores it.
    return getThumbnailBitmap(1);
  }

  @Nullable
  @Override
  public Bitmap getThumbnailBitmap(int stage) {
    // The stage argument is ignored; each call recolors with the current color, so calling
    // setColor before the next call changes the returned bitmap.
    return colorFillSource.getColoredBitmap(color);
  }

  public void setColor(int color) {
    this.color = color;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(colorFillSource, flags);
    dest.writeInt(color);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
