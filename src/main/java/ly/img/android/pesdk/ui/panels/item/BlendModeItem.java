/*
 * Lists one blend mode as a selectable entry with no thumbnail, using its own layout and
 * BlendModeViewHolder. Its parcel format is exactly AbstractIdItem's, so CREATOR just calls the
 * Parcel constructor.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.overlay.R;
import ly.img.android.pesdk.ui.viewholder.BlendModeViewHolder;

/**
 * A blend mode of the overlay tool's list; its id is the BlendModeAsset's id.
 */
public class BlendModeItem extends AbstractIdItem {
  /**
   * Android finds this field by name when rebuilding items from a Parcel.
   */
  public static final Creator<BlendModeItem> CREATOR = new Creator<BlendModeItem>() {
    @Override
    public BlendModeItem createFromParcel(Parcel in) {
      return new BlendModeItem(in);
    }

    @Override
    public BlendModeItem[] newArray(int size) {
      return new BlendModeItem[size];
    }
  };

  public BlendModeItem(String id, @StringRes int textID) {
    // No thumbnail and never locked: the three-argument super constructor passes isLock as false.
    super(id, textID, null);
  }

  protected BlendModeItem(Parcel in) {
    super(in);
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return BlendModeViewHolder.class;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_blend_mode;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
