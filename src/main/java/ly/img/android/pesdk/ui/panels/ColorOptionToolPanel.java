/*
 * Base for tool panels that pick one colour from a list. onAttached shows getColorList in a
 * horizontal list and preselects the item whose colour equals getColor, and a tap passes the
 * tapped colour to setColor. Subclasses decide where the colour is stored and which settings are
 * tracked.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * A panel that lists colours; the current colour is selected and a tap sets the tapped one.
 * Subclasses name the list and where the colour is read and written.
 */
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<ColorItem> {

  public ColorOptionToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
  }

  public abstract ArrayList<ColorItem> getColorList();

  public abstract void setColor(int color);

  public abstract int getColor();

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_color_option;
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);
    HorizontalListView listView = view.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    ArrayList<ColorItem> colors = getColorList();
    listAdapter.setData(colors);
    // The first item whose colour equals getColor is selected, and the break skips any later
    // duplicates; with no match, nothing is selected.
    for (ColorItem item : colors) {
      if (item.getData().getColor() == getColor()) {
        listAdapter.setSelection(item);
        break;
      }
    }
    listAdapter.setOnItemClickListener(this);
    listView.setAdapter(listAdapter);
  }

  @Override
  public void onItemClick(ColorItem item) {
    setColor(item.getData().getColor());
    // Each tap becomes one step at the panel's history level, written after the colour is set;
    // when getHistorySettings returns null, as in the base class, nothing is saved.
    saveLocalState();
  }

  @Override
  protected void onDetached() {
  }
}
