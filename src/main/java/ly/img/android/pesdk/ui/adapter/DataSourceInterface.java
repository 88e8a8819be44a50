/*
 * The adapter uses getLayout both as the inflated layout and as the view type. So entries that
 * share a layout must name the same holder class, and entries with isSelectable false never become
 * the selection.
 */
package ly.img.android.pesdk.ui.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * An entry of a {@link DataSourceListAdapter}: it names the layout its view is inflated from and
 * the view holder that binds it.
 */
public interface DataSourceInterface {
  @LayoutRes
  int getLayout();

  @NonNull
  Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass();

  boolean isSelectable();

  /**
   * Called after the view holder has bound the entry to its view.
   */
  void onBind(View view);
}
