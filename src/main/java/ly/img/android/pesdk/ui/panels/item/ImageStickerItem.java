package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.ui.sticker.R;

/**
 * Sticker items are never selectable, whatever isSelected value they are built with.
 */
public class ImageStickerItem extends AbstractIdItem {
  public static final Creator<ImageStickerItem> CREATOR = new Creator<ImageStickerItem>() {
    @Override
    public ImageStickerItem createFromParcel(Parcel in) {
      return new ImageStickerItem(in);
    }

    @Override
    public ImageStickerItem[] newArray(int size) {
      return new ImageStickerItem[size];
    }
  };


  public static ImageStickerItem createFromAsset(ImageStickerAsset item) {
    // The text is always the empty string and isSelected is always false; only the asset id and
    // source are used.
    return new ImageStickerItem(item.getId(), "", item.getStickerSource(), false);
  }

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The resource id for the string to show the user
   * @param imageSource The image path or resource id as integer
   */
  public ImageStickerItem(String id, @StringRes int textID, ImageSource imageSource) {
    super(id, textID, imageSource);
  }

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param text    The text that might be shown
   * @param imageSource The image path or resource id as integer
   */
  public ImageStickerItem(String id, String text, ImageSource imageSource) {
    super(id, text, imageSource);
  }

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The resource id for the string to show the user
   * @param imageSource The image path or resource id as integer
   * @param isSelected  If the item should be selected on any load
   */
  public ImageStickerItem(String id, @StringRes int textID, ImageSource imageSource, boolean isSelected) {
    super(id, textID, imageSource, isSelected);
  }

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The text to show to the user
   * @param imageSource The image path or resource id as integer
   * @param isSelected  If the item should be selected on any load
   */
  public ImageStickerItem(String id, String textID, ImageSource imageSource, boolean isSelected) {
    super(id, textID, imageSource, isSelected);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected ImageStickerItem(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean isSelectable() {
    // Returns false even though the constructor docs say selectable by default; the item keeps no
    // selected state.
    return false;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker;
  }
}
