/*
 * Base of the list entries: holds a display name, given as plain text or as a string resource,
 * plus an optional thumbnail source, and implements both Parcelable and the adapter's
 * DataSourceInterface. getName resolves the resource text on every call, and the thumbnail getters
 * render through ImageSource. Subclasses extend the parcel by calling this class's writeToParcel
 * and Parcel constructor first, so name, nameRes and thumbnail always lead the stream in that
 * order.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/**
 * An entry of a tool's list: a name, given as text or string resource, and a thumbnail.
 */
public abstract class AbstractItem implements Parcelable, DataSourceInterface {
  @Nullable
  private String name;
  /**
   * 0 means no resource; getName checks for this value.
   */
  @StringRes
  private int nameRes;
  @Nullable
  private ImageSource thumbnailSource;
  private boolean dirtyFlag;

  public AbstractItem() {
  }

  public AbstractItem(@StringRes int nameRes) {
    this.nameRes = nameRes;
  }

  public AbstractItem(@Nullable String name) {
    this.name = name;
  }

  public AbstractItem(@Nullable String name, @Nullable ImageSource thumbnailSource) {
    this.name = name;
    this.thumbnailSource = thumbnailSource;
  }

  public AbstractItem(@StringRes int nameRes, @Nullable ImageSource thumbnailSource) {
    this.nameRes = nameRes;
    this.thumbnailSource = thumbnailSource;
  }

  protected AbstractItem(Parcel in) {
    name = in.readString();
    nameRes = in.readInt();
    thumbnailSource = in.readParcelable(ImageSource.class.getClassLoader());
  }

  /**
   * The name given as text, or else the text of the string resource.
   */
  @Nullable
  public String getName() {
    // Plain text wins. Name "Crop" returns "Crop" even when nameRes is set; a null name with a
    // nonzero nameRes returns the resource text; both unset returns null.
    return name == null && nameRes != 0 ? PESDK.getAppResource().getString(nameRes) : name;
  }

  public void setName(@Nullable String name) {
    this.name = name;
  }

  @Nullable
  public ImageSource getThumbnailSource() {
    return thumbnailSource;
  }

  @Nullable
  public Bitmap getThumbnailBitmap() {
    return thumbnailSource == null ? null : thumbnailSource.getBitmap();
  }

  /**
   * The thumbnail rendered at the given size in pixels.
   */
  @Nullable
  public Bitmap getThumbnailBitmap(int size) {
    // Requests a square bitmap of size by size pixels from the source.
    return thumbnailSource == null ? null : thumbnailSource.getBitmap(size, size, true);
  }

  /**
   * Static thumbnails are shown straight from their source; the others are rendered off the main thread.
   */
  public boolean hasStaticThumbnail() {
    // With no source there is nothing to render, so the item counts as static.
    return thumbnailSource == null || thumbnailSource.isStaticImage();
  }

  /**
   * Marks that the item's look changed and its view must be bound again.
   */
  public void setDirtyFlag(boolean dirtyFlag) {
    this.dirtyFlag = dirtyFlag;
  }

  /**
   * Locked items are shown with a lock and can't be used until the app is unlocked.
   */
  public boolean getIsLock() {
    // Always false here; AbstractIdItem overrides this with its stored flag.
    return false;
  }

  /**
   * Items show an image, a name and the lock unless they name another view holder.
   */
  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public void onBind(View view) {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeInt(nameRes);
    // Written last, with the caller's flags passed on to the thumbnail's own parceling.
    dest.writeParcelable(thumbnailSource, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
