/*
 * An ArrayList whose mutators first change the list and then call every registered Callback with
 * the affected index or range; removals also announce themselves before the change. Bulk
 * replacement through set(Collection) reports one invalidation instead.
 */
package ly.img.android.pesdk.utils;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list that tells its callbacks about every change, so the views that show it can follow.
 * Ranges are given from inclusive, to exclusive.
 */
public class DataSourceArrayList<T> extends ArrayList<T> {

    public interface Callback {
        void listItemAdded(List data, int index);

        void listItemsAdded(List data, int from, int to);

        void listItemChanged(List data, int index);

        void beforeListItemRemoved(List data, int index);

        void beforeListItemsRemoved(List data, int from, int to);

        void listItemRemoved(List data, int index);

        void listItemsRemoved(List data, int from, int to);

        void listInvalid(List data);
    }

    /**
     * Callbacks are called in the order they were added, and a callback added twice is called
     * twice.
     */
    private final ArrayList<Callback> callbacks = new ArrayList<>();

    public DataSourceArrayList() {
        super();
    }

    /**
     * Reads a list that {@link Parcel#writeList(List)} wrote.
     *
     * @return the list, or null if a null list was written
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> DataSourceArrayList<T> createTypedDataSourceArrayList(Parcel in, ClassLoader loader) {
        int size = in.readInt();
        // writeList writes -1 for a null list, so null is returned here.
        if (size < 0) {
            return null;
        }
        DataSourceArrayList<T> list = new DataSourceArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each element is read with readValue, the counterpart of the writeValue calls of
            // writeList; the cast is unchecked.
            list.add((T) in.readValue(loader));
        }
        return list;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Replaces the whole content.
     */
    public void set(Collection<? extends T> items) {
        // The super calls skip the per-item callbacks, so listeners hear only listInvalid.
        super.clear();
        super.addAll(items);
        for (Callback callback : callbacks) callback.listInvalid(this);
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        for (Callback callback : callbacks) callback.listItemAdded(this, size() - 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        for (Callback callback : callbacks) callback.listItemAdded(this, index);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> items) {
        // Appending goes through the indexed addAll, so both paths report one range.
        return addAll(size(), items);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> items) {
        super.addAll(index, items);
        // E.g. adding 3 items at index 2 reports 2 to 5; an empty collection still reports an
        // empty range.
        for (Callback callback : callbacks) callback.listItemsAdded(this, index, index + items.size());
        return !items.isEmpty();
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        for (Callback callback : callbacks) callback.listItemChanged(this, index);
        return old;
    }

    @Override
    public T remove(int index) {
        // Before the removal, listeners can still read the item at the index; after it, they get
        // the same index.
        for (Callback callback : callbacks) callback.beforeListItemRemoved(this, index);
        T old = super.remove(index);
        for (Callback callback : callbacks) callback.listItemRemoved(this, index);
        return old;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        // Goes through remove(int) so the same callbacks fire; only the first equal item is
        // removed.
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        // The size is taken before clearing so both callbacks report the old range, e.g. 0 to 4
        // for four items.
        int size = size();
        for (Callback callback : callbacks) callback.beforeListItemsRemoved(this, 0, size);
        super.clear();
        for (Callback callback : callbacks) callback.listItemsRemoved(this, 0, size);
    }
}
