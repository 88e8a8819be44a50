/*
 * Adds a string id and a lock flag to the list item base, passes name and thumbnail up to
 * AbstractItem, and looks up the item's asset by that id. The four public constructors differ only
 * in text versus string resource and in whether isLock is given; the short forms pass false.
 * Reading and writing the parcel append id and then the lock flag after the base fields, so the
 * two orders must stay matched.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.linker.ConfigMap;

/**
 * An item that stands for an asset: its id is the asset's id in the AssetConfig.
 */
public abstract class AbstractIdItem extends AbstractItem {
  protected String id;
  private boolean isLock;

  public AbstractIdItem(String id, @StringRes int textRes, @Nullable ImageSource imageSource) {
    this(id, textRes, imageSource, false);
  }

  public AbstractIdItem(String id, @Nullable String text, @Nullable ImageSource imageSource) {
    this(id, text, imageSource, false);
  }

  /**
   * @param isLock whether the item is locked until the app is unlocked.
   */
  public AbstractIdItem(String id, @StringRes int textRes, @Nullable ImageSource imageSource, boolean isLock) {
    super(textRes, imageSource);
    this.id = id;
    this.isLock = isLock;
  }

  public AbstractIdItem(String id, @Nullable String text, @Nullable ImageSource imageSource, boolean isLock) {
    super(text, imageSource);
    this.id = id;
    this.isLock = isLock;
  }

  protected AbstractIdItem(Parcel in) {
    super(in);
    id = in.readString();
    // The flag travels as an int: 1 means locked, and any other value reads back as unlocked.
    isLock = in.readInt() == 1;
  }

  public String getId() {
    return id;
  }

  /**
   * The asset with this item's id, or null if none is registered.
   */
  @Nullable
  public <T extends AbstractAsset> T getData(ConfigMap<T> configMap) {
    // The lookup goes through getId(), so a subclass that overrides getId changes which asset is
    // found.
    return configMap.get(getId());
  }

  @Override
  public boolean getIsLock() {
    return isLock;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(id);
    dest.writeInt(isLock ? 1 : 0);
  }
}
