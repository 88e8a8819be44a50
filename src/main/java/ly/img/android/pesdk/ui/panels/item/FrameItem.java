package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.frame.R;
import ly.img.android.pesdk.ui.viewholder.FrameViewHolder;

/**
 * A frame entry in a list. Every frame is selectable, including the "none" entry.
 */
public class FrameItem extends AbstractIdItem {
  public static final Creator<FrameItem> CREATOR = new Creator<FrameItem>() {
    @Override
    public FrameItem createFromParcel(Parcel in) {
      return new FrameItem(in);
    }

    @Override
    public FrameItem[] newArray(int size) {
      return new FrameItem[size];
    }
  };

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The resource id for the string to show the user
   * @param imageSource The image path or resource id as integer
   */
  public FrameItem(String id, @StringRes int textID, ImageSource imageSource) {
    super(id, textID, imageSource);
  }

  /**
   * The default view holder is selectable by default
   *
   * @param id  The id of that item
   * @param textID The text to show to the user
   * @param imageSource The image path or resource id as integer
   */
  public FrameItem(String id, String textID, ImageSource imageSource) {
    super(id, textID, imageSource);
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return FrameViewHolder.class;
  }

  @Override
  public int getLayout() {
    // The item with id "imgly_frame_none" gets its own layout; every other id uses the normal
    // frame layout.
    return "imgly_frame_none".equals(getId()) ? R.layout.imgly_list_item_none_frame : R.layout.imgly_list_item_frame;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected FrameItem(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
