/*
 * Keeps a source list and a filter, and republishes the matching items into itself whenever either
 * is set.
 */
package ly.img.android.pesdk.ui.utils;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Shows the items of a source list that pass a filter; without a filter it shows all of them.
 */
public class FilteredDataSourceList<T> extends DataSourceArrayList<T> {

    public interface SourceFilter<T> {
        boolean isValid(T item);
    }

    private List<T> source = new ArrayList<>();
    private SourceFilter<T> filter = null;

    public void setSource(List<T> source) {
        // Held by reference and read only on each set call, so later changes to the source list
        // show up after the next setSource or setFilter.
        this.source = source;
        update();
    }

    public void setFilter(SourceFilter<T> filter) {
        this.filter = filter;
        update();
    }

    private void update() {
        ArrayList<T> items = new ArrayList<>();
        for (T item : source) {
            if (filter == null || filter.isValid(item)) {
                items.add(item);
            }
        }
        set(items);
    }
}
