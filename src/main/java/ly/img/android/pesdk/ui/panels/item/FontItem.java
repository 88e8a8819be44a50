/*
 * Selectable font entry keyed by id. Its name is the given text, never a string resource, and it
 * has no thumbnail and no lock. It uses its own layout and FontViewHolder; the parcel carries only
 * AbstractIdItem's fields.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.FontViewHolder;

/**
 * A font of the font list, named by its text.
 */
public class FontItem extends AbstractIdItem {
  public static final Creator<FontItem> CREATOR = new Creator<FontItem>() {
    @Override
    public FontItem createFromParcel(Parcel in) {
      return new FontItem(in);
    }

    @Override
    public FontItem[] newArray(int size) {
      return new FontItem[size];
    }
  };

  public FontItem(String id, String fontText) {
    // isLock defaults to false through the three-argument constructor.
    super(id, fontText, null);
  }

  protected FontItem(Parcel in) {
    super(in);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_font;
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return FontViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
