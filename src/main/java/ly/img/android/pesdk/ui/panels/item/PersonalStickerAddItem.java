/*
 * Represents the list entry for adding a personal sticker; the no-argument constructor fills in a
 * fixed id, the add-sticker label and the add icon. It uses its own upload layout with
 * DefaultViewHolder, reports itself as not selectable, and parcels only the inherited fields.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.sticker.R;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/**
 * Item to add a personal sticker
 *
 */
public class PersonalStickerAddItem extends AbstractIdItem {
  public static final Creator<PersonalStickerAddItem> CREATOR = new Creator<PersonalStickerAddItem>() {
    @Override
    public PersonalStickerAddItem createFromParcel(Parcel in) {
      return new PersonalStickerAddItem(in);
    }

    @Override
    public PersonalStickerAddItem[] newArray(int size) {
      return new PersonalStickerAddItem[size];
    }
  };

  /**
   * This fixed id is given by the no-argument constructor, so every default instance shares it;
   * items made with the other constructors carry whatever id the caller passes.
   */
  private static final String ID = "imgly_add_personal_sticker";

  /**
   * @param id          id
   * @param textRes     textRes
   * @param imageSource imageSource
   */
  public PersonalStickerAddItem(String id, @StringRes int textRes, ImageSource imageSource) {
    super(id, textRes, imageSource);
  }

  public PersonalStickerAddItem(String id, String text, ImageSource imageSource) {
    super(id, text, imageSource);
  }

  public PersonalStickerAddItem() {
    this(ID, R.string.pesdk_sticker_button_add, ImageSource.create(R.drawable.imgly_icon_add));
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker_upload;
  }

  @Override
  public boolean isSelectable() {
    // This is false no matter which constructor or id was used.
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  /**
   * This mirrors writeToParcel, which adds nothing to the parent's data.
   */
  protected PersonalStickerAddItem(Parcel in) {
    super(in);
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }
}
