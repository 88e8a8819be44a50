/*
 * Describes an overlay choice in a list: an id, a label from a string resource or plain text, an
 * image, and optionally an active flag, all passed to AbstractIdItem. It names OverlayViewHolder
 * for binding and picks one of two layouts based on the id.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.overlay.R;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;

/**
 * Overlay item object
 *
 */
public class OverlayItem extends AbstractIdItem {
  public static final Creator<OverlayItem> CREATOR = new Creator<OverlayItem>() {
    @Override
    public OverlayItem createFromParcel(Parcel in) {
      return new OverlayItem(in);
    }

    @Override
    public OverlayItem[] newArray(int size) {
      return new OverlayItem[size];
    }
  };

  public OverlayItem(String id, @StringRes int textID, ImageSource imageSource) {
    super(id, textID, imageSource);
  }

  public OverlayItem(String id, String text, ImageSource imageSource) {
    super(id, text, imageSource);
  }

  public OverlayItem(String id, @StringRes int textID, ImageSource imageSource, boolean isActive) {
    super(id, textID, imageSource, isActive);
  }

  public OverlayItem(String id, String text, ImageSource imageSource, boolean isActive) {
    super(id, text, imageSource, isActive);
  }

  /**
   * This reads back only what AbstractIdItem wrote, which matches writeToParcel, since that method
   * adds nothing.
   */
  protected OverlayItem(Parcel in) {
    super(in);
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return OverlayViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public int getLayout() {
    // The thumbnail layout is used only when the id is exactly imgly_overlay_none and the
    // OverlayViewHolder static flag is on. Every other case, including the none item with the flag
    // off, gets the regular overlay layout. A null id makes this call throw NullPointerException.
    return id.equals("imgly_overlay_none")
      && OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM
      ? R.layout.imgly_list_item_overlay_thumbnail : R.layout.imgly_list_item_overlay;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
