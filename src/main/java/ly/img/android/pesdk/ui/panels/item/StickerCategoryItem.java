package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.linker.ConfigMap;
import ly.img.android.pesdk.ui.sticker.R;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * A sticker category that holds its own list of stickers and a lock flag.
 */
public class StickerCategoryItem extends AbstractIdItem {
  public static final Creator<StickerCategoryItem> CREATOR = new Creator<StickerCategoryItem>() {
    @Override
    public StickerCategoryItem createFromParcel(Parcel in) {
      return new StickerCategoryItem(in);
    }

    @Override
    public StickerCategoryItem[] newArray(int size) {
      return new StickerCategoryItem[size];
    }
  };

  @NonNull
  protected final DataSourceArrayList<ImageStickerItem> data;
  private boolean isLock;

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The resource id for the string to show the user
   * @param imageSource The image path or resource id as integer
   * @param stickers    A fixed list of stickers to charge
   */
  public StickerCategoryItem(String id, @StringRes int textID, ImageSource imageSource, boolean isLock, @NonNull ArrayList<ImageStickerItem> stickers) {
    super(id, textID, imageSource);
    data = new DataSourceArrayList<>();
    // The list is filled by set, so stickers added to the caller's list later are not shown.
    data.set(stickers);
    this.isLock = isLock;
  }

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The text to show to the user
   * @param imageSource The image path or resource id as integer
   * @param stickers    A fixed list of stickers to charge
   */
  public StickerCategoryItem(String id, String textID, ImageSource imageSource, boolean isLock, @NonNull ArrayList<ImageStickerItem> stickers) {
    super(id, textID, imageSource);
    data = new DataSourceArrayList<>();
    data.set(stickers);
    this.isLock = isLock;
  }

  public StickerCategoryItem(String id, @StringRes int textID, ImageSource imageSource, boolean isLock, @NonNull ImageStickerItem... stickers) {
    super(id, textID, imageSource);
    this.data = new DataSourceArrayList<>();
    // Wraps the varargs array. Passing no stickers gives an empty category, not null.
    this.data.set(Arrays.asList(stickers));
    this.isLock = isLock;
  }

  public StickerCategoryItem(String id, String textID, ImageSource imageSource, boolean isLock, @NonNull ImageStickerItem... stickers) {
    super(id, textID, imageSource);
    this.data = new DataSourceArrayList<>();
    this.data.set(Arrays.asList(stickers));
    this.isLock = isLock;
  }

  protected StickerCategoryItem(Parcel in) {
    super(in);
    DataSourceArrayList<ImageStickerItem> sourceArrayList = DataSourceArrayList.createTypedDataSourceArrayList(in, ImageStickerItem.class.getClassLoader());
    // A missing list in the parcel becomes an empty list, so data is never null.
    this.data = sourceArrayList == null ? new DataSourceArrayList<ImageStickerItem>() : sourceArrayList;
    // The lock flag is stored as an int: 1 means locked, any other value means unlocked.
    this.isLock = in.readInt()==1;
  }

  @Override
  @Deprecated
  public <T extends AbstractAsset> T getData(ConfigMap<T> config) {
    return super.getData(config);
  }

  public ArrayList<ImageStickerItem> getStickerList() {
    return data;
  }

  @Override
  public boolean equals(Object obj) {
    // Two categories are equal only if both the id and the sticker list match.
    return obj instanceof StickerCategoryItem
      && id.equals(((StickerCategoryItem) obj).id)
      && data.equals(((StickerCategoryItem) obj).data);
  }

  @Override
  public int hashCode() {
    // Hashes the list only; objects that are equal have equal lists, so equal objects still give
    // equal hashes.
    return data.hashCode();
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker_category;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public boolean getIsLock() {
    return isLock;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // This write order must match the parcel constructor: base fields, then the list, then the
    // lock flag.
    dest.writeList(data);
    dest.writeInt(isLock?1:0);
  }
}
