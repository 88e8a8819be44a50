/*
 * Shows the main menu: tapping a tool opens it through UiStateMenu, and the undo and redo quick
 * options step the main history level of HistoryState. Both lists share onItemClick, which splits
 * the work by item type. refresh sets each history option's enabled flag from whether a step
 * exists at MAIN_HISTORY_LEVEL; it runs after attach and after every undo or redo so the buttons
 * follow the history.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.HistoryOption;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * The main menu: the tools of {@link UiConfigMainMenu} and its undo and redo options, which walk
 * the main level of the {@link HistoryState}.
 */
public class MenuToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractItem> {
  public static final String TOOL_ID = UiStateMenu.MAIN_TOOL_ID; //SUPPRESS CHECKSTYLE

  // The ids UiConfigMainMenu gives its history options.
  private static final int OPTION_UNDO = 0;
  private static final int OPTION_REDO = 1;

  private final UiConfigMainMenu menuConfig;
  /**
   * A state model, fetched with getStateModel rather than getSettingsModel, and queried both to
   * step the history and to decide which buttons are enabled.
   */
  private final HistoryState historyState;
  /**
   * Kept as a field so refresh can invalidate the history options it updates.
   */
  private DataSourceListAdapter quickListAdapter;

  @Keep
  public MenuToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    menuConfig = stateHandler.getSettingsModel(UiConfigMainMenu.class);
    historyState = stateHandler.getStateModel(HistoryState.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_main_menu;
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);
    HorizontalListView toolListView = view.findViewById(R.id.optionList);
    DataSourceListAdapter toolListAdapter = new DataSourceListAdapter();
    toolListAdapter.setData(menuConfig.getToolList());
    toolListAdapter.setOnItemClickListener(this);
    toolListView.setAdapter(toolListAdapter);

    HorizontalListView quickOptionListView = view.findViewById(R.id.quickOptionList);
    quickListAdapter = new DataSourceListAdapter();
    quickListAdapter.setData(menuConfig.getQuickOptionsList());
    quickListAdapter.setOnItemClickListener(this);
    quickOptionListView.setAdapter(quickListAdapter);
    // Placed after quickListAdapter is assigned, because refresh uses it.
    refresh();
  }

  @Override
  public void onItemClick(AbstractItem item) {
    if (item instanceof ToolItem) {
      // The tool item's id is the id handed to UiStateMenu as the main tool to open.
      getStateHandler().getStateModel(UiStateMenu.class).openMainTool(((ToolItem) item).getId());
    } else if (item instanceof HistoryOption) {
      if (((HistoryOption) item).getId() == OPTION_UNDO) {
        historyState.undo(MAIN_HISTORY_LEVEL);
      } else if (((HistoryOption) item).getId() == OPTION_REDO) {
        historyState.redo(MAIN_HISTORY_LEVEL);
      }
      // Refreshes after either action: after the last possible undo, for example, undo becomes
      // disabled and redo enabled.
      refresh();
    }
  }

  /**
   * Enables undo and redo while the main history has a step for them.
   */
  @Override
  public void refresh() {
    for (Object item : menuConfig.getQuickOptionsList()) {
      if (item instanceof HistoryOption) {
        HistoryOption option = (HistoryOption) item;
        // Any HistoryOption whose id is not OPTION_UNDO is treated as redo. An option with id 1
        // takes its enabled flag from hasRedoState(MAIN_HISTORY_LEVEL).
        option.setEnabled(option.getId() == OPTION_UNDO ? historyState.hasUndoState(MAIN_HISTORY_LEVEL) : historyState.hasRedoState(MAIN_HISTORY_LEVEL));
        quickListAdapter.invalidateItem(option);
      }
    }
  }

  @Override
  protected void onDetached() {
  }
}
