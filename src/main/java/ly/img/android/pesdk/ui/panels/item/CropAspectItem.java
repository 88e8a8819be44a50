/*
 * Selectable crop aspect entry keyed by an asset id, drawn with its own layout and CropViewHolder.
 * Items compare and hash by id alone, so two items with the same id but different names count as
 * the same entry. Its parcel format is AbstractIdItem's unchanged, and CropMaskItem reuses it.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.linker.ConfigMap;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.CropViewHolder;

/**
 * A crop aspect of the transform tool's list; its id is the CropAspectAsset's id.
 */
public class CropAspectItem extends AbstractIdItem {
  public static final Creator<CropAspectItem> CREATOR = new Creator<CropAspectItem>() {
    @Override
    public CropAspectItem createFromParcel(Parcel in) {
      return new CropAspectItem(in);
    }

    @Override
    public CropAspectItem[] newArray(int size) {
      return new CropAspectItem[size];
    }
  };

  public CropAspectItem(String id) {
    // No name and no thumbnail: getName returns null unless setName is called later.
    super(id, (String) null, null);
  }

  public CropAspectItem(String id, @StringRes int nameRes) {
    super(id, nameRes, null);
  }

  protected CropAspectItem(Parcel in) {
    super(in);
  }

  /**
   * The item's name; the asset map is there for items that name themselves after their aspect.
   */
  @Nullable
  public String getName(ConfigMap<CropAspectAsset> cropAspectMap) {
    return getName();
  }

  /**
   * An item without an icon shows the outline of its aspect instead.
   */
  @Override
  public boolean hasStaticThumbnail() {
    // Unlike the base class, a null source gives false here, so such items take the non-static
    // path.
    return getThumbnailSource() != null && super.hasStaticThumbnail();
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_crop;
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return CropViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public boolean equals(Object obj) {
    // Assumes a non-null id, since getId().equals would throw otherwise; hashCode uses the same
    // id, so equal items hash alike.
    return obj instanceof CropAspectItem && getId().equals(((CropAspectItem) obj).getId());
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }
}
