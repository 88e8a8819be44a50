package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.text.R;
import ly.img.android.pesdk.ui.viewholder.FontPreviewViewHolder;

/**
 * Font item shown with a large preview
 */
public class FontPreviewItem extends FontItem {
  public static final Creator<FontPreviewItem> CREATOR = new Creator<FontPreviewItem>() {
    @Override
    public FontPreviewItem createFromParcel(Parcel in) {
      return new FontPreviewItem(in);
    }

    @Override
    public FontPreviewItem[] newArray(int size) {
      return new FontPreviewItem[size];
    }
  };

  /**
   * The Default constructor
   *
   * @param id       The id of font path for example
   * @param fontText the text to preview the font
   */
  public FontPreviewItem(String id, String fontText) {
    // Uses the same data as FontItem; only the layout and view holder differ, to show a larger
    // preview.
    super(id, fontText);
  }

  protected FontPreviewItem(Parcel in) {
    super(in);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_font_big;
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return FontPreviewViewHolder.class;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Adds no fields of its own, so the parcel format is exactly that of FontItem.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

}
