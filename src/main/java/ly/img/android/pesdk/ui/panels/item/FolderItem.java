package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;
import java.util.UUID;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.viewholder.FolderViewHolder;

/**
 * Folder item object to group other items together
 *
 * @param <T> Type of items that this folder can contain
 */
public class FolderItem<T extends AbstractIdItem> extends AbstractIdItem {
  /**
   * Rebuilds folders from a parcel; the parcel holds the base item fields first, then the
   * contained item list.
   */
  public static final Creator<FolderItem> CREATOR = new Creator<FolderItem>() {
    @Override
    public FolderItem createFromParcel(Parcel in) {
      return new FolderItem(in);
    }

    @Override
    public FolderItem[] newArray(int size) {
      return new FolderItem[size];
    }
  };

  private DataSourceIdItemList<T> itemList;
  private boolean isOpen = false;

  /**
   * Create a new folderItem based on a string res or simply name with a set of items.
   * The id of the item will be set to a random id.
   *
   * @param textRes    The string of that should be visible, like '' or 'Folder' up to you.
   * @param imageSource  An image source for the thumbnail
   * @param itemsOpener A list of items that this folder contains.
   */
  public FolderItem(
    @Nullable String textRes,
    @Nullable ImageSource imageSource,
    List<T> itemsOpener
  ) {
    // Each call draws a fresh random UUID, so two folders built with the same name and items still
    // get different ids.
    this(getRandomId(), textRes, imageSource, itemsOpener);
  }

  private static String getRandomId() {
    return UUID.randomUUID().toString();
  }

  /**
   * Create a new folderItem based on a string res or simply name with a set of items.
   * The id of the item will be set to a random id.
   *
   * @param textRes    The string of that should be visible, like '' or 'Folder' up to you.
   * @param imageSource  An image source for the thumbnail
   * @param itemsOpener A list of items that this folder contains.
   */
  public FolderItem(
    @StringRes int textRes,
    @Nullable ImageSource imageSource,
    List<T> itemsOpener
  ) {
    this(getRandomId(), textRes, imageSource, itemsOpener);
  }

  /**
   * Create a new folderItem based on a string res or simply name with a set of items.
   *
   * @param id         The id for the Folder
   * @param textRes    The string of that should be visible, like '' or 'Folder' up to you.
   * @param imageSource  An image source for the thumbnail
   * @param itemsOpener A list of items that this folder contains.
   */
  public FolderItem(
    String id,
    @StringRes int textRes,
    @Nullable ImageSource imageSource,
    List<T> itemsOpener
  ) {
    super(id, textRes, imageSource);
    this.itemList = new DataSourceIdItemList<>(itemsOpener);
  }

  /**
   * Create a new folderItem based on a string res or simply name with a set of items.
   *
   * @param id         The id for the Folder
   * @param textRes    The string of that should be visible, like '' or 'Folder' up to you.
   * @param imageSource  An image source for the thumbnail
   * @param itemsOpener A list of items that this folder contains.
   */
  public FolderItem(
    String id,
    @Nullable String textRes,
    @Nullable ImageSource imageSource,
    List<T> itemsOpener
  ) {
    super(id, textRes, imageSource);
    itemList = new DataSourceIdItemList<>(itemsOpener);
  }

  protected FolderItem(Parcel in) {
    super(in);
    // Reads back the list that writeToParcel stored with writeList, so the read order here must
    // match the write order there.
    itemList = DataSourceIdItemList.createTypedDataSourceIdItemList(in, AbstractIdItem.class.getClassLoader());
  }

  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }

  public int getFolderSize() {
    // Guards against a null list, which the parcel constructor can leave behind; an empty or
    // missing folder reports size 0.
    return itemList == null ? 0 : itemList.size();
  }

  public DataSourceIdItemList<T> getItemList() {
    return itemList;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_folder;
  }

  public boolean contains(AbstractIdItem abstractIdItem) {
    // Matches by id only, not by object identity, so a different instance with the same id counts
    // as contained.
    return getItemList().findById(abstractIdItem.getId()) != null;
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return FolderViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Must stay after the super call, because the parcel constructor reads the base fields before
    // this list.
    dest.writeList(itemList);

  }

  @Override
  public int describeContents() {
    return 0;
  }
}
