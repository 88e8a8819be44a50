/*
 * An observable list of id items with a lookup by id that can descend into folders; it can be
 * rebuilt from a Parcel through the base class reader.
 */
package ly.img.android.pesdk.ui.utils;

import android.os.Parcel;

import androidx.annotation.Nullable;

import java.util.List;

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * A list of items that can be found by their id.
 */
public class DataSourceIdItemList<T extends AbstractIdItem> extends DataSourceArrayList<T> {

    public DataSourceIdItemList() {
        super();
    }

    /**
     * Items are appended through the notifying addAll, but no callback can be registered during
     * construction, so none is told.
     */
    public DataSourceIdItemList(List<T> items) {
        super();
        addAll(items);
    }

    /**
     * Reads a list that {@link Parcel#writeList(List)} wrote.
     *
     * @return the list, or null if a null list was written
     */
    @Nullable
    public static <T extends AbstractIdItem> DataSourceIdItemList<T> createTypedDataSourceIdItemList(Parcel in, ClassLoader loader) {
        DataSourceArrayList<T> items = createTypedDataSourceArrayList(in, loader);
        // The parcel is read into a plain list first, and its items are copied into the typed one.
        return items == null ? null : new DataSourceIdItemList<>(items);
    }

    @Nullable
    public T findById(@Nullable String id) {
        return findById(id, false);
    }

    /**
     * @param deep also search the items of the folders in the list
     * @return the first item with the id, null if there is none
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public T findById(@Nullable String id, boolean deep) {
        for (T item : this) {
            // A null id never matches, though a deep search still walks the folders and comes back
            // null.
            if (id != null && id.equals(item.getId())) {
                return item;
            }
            if (deep && item instanceof FolderItem) {
                // Folders are searched depth first, in list order, so an item inside an earlier
                // folder wins over a later top-level item with the same id.
                AbstractIdItem found = ((FolderItem<?>) item).getItemList().findById(id, true);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }
}
