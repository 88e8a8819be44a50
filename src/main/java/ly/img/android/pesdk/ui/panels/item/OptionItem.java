package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/**
 * Default button object to allows any button to an adapter
 *
 * <p>
 * Remember to set a right Id into your item if you use this class to get the right bindClickListener event
 */
public class OptionItem extends AbstractItem {
  public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
    @Override
    public OptionItem createFromParcel(Parcel in) {
      return new OptionItem(in);
    }

    @Override
    public OptionItem[] newArray(int size) {
      return new OptionItem[size];
    }
  };
  /**
   * A plain int, not a string id like AbstractIdItem uses. Subclasses compare it against their
   * OPTION_* constants.
   */
  protected int id;

  /**
   * Constructs a OptionItem
   *
   * @param id         the id of the Option.
   * @see #OptionItem(int, String)
   */
  public OptionItem(int id) {
    // No text or image is set here, so the base item keeps its own defaults.
    this.id = id;
  }

  public OptionItem(int id, @StringRes int textID) {
    super(textID);
    this.id = id;
  }

  /**
   * Constructs a OptionItem
   *
   * @param id         the id of the Option.
   * @param text The text as string that should be visible on the view holder
   * @see #OptionItem(int, String)
   */
  public OptionItem(int id, @Nullable String text) {
    super(text);
    this.id = id;
  }

  /**
   * Constructs a OptionItem
   *
   * @param id          the id of the Option.
   * @param text  The text as string that should be visible on the view holder
   * @param imageSource The drawable source
   * @see #OptionItem(int, String)
   * @see #OptionItem(int, int)
   */
  public OptionItem(int id, @Nullable String text, @Nullable ImageSource imageSource) {
    super(text, imageSource);
    this.id = id;
  }

  public OptionItem(int id, @StringRes int textRes,  @Nullable ImageSource imageSource) {
    super(textRes, imageSource);
    this.id = id;
  }


  protected OptionItem(Parcel in) {
    super(in);
    // Read after the base fields, matching the order writeToParcel uses.
    id = in.readInt();
  }

  public int getId() {
    return id;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(id);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is identity only, so two options with the same id are not equal. Code that looks up
    // an option in a list must keep the same instance.
    return obj == this;
  }
}
