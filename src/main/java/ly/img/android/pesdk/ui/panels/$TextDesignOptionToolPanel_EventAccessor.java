/*
 * Connects a TextDesignOptionToolPanel to the state event system. mainThreadEventNames tells the
 * $EventSet base which events to deliver, and each $callEvent method turns one of them into a call
 * on the panel. The four history events all lead to onHistoryChanged, the two layer-list events to
 * onLayerOrderChange, the two menu events to changeQuickOptionVisibility, and a layer double tap
 * to onDoubleTapped. Every event is listed as a main-thread one and none as synchronous. When a
 * panel is added, add replays the handler of each group that has an event in initStates, so a new
 * panel starts out in step with the current state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED;
import ly.img.android.events.$EventCall_HistoryState_CURRENT_STATE_UPDATED;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes history, layer, double tap and menu events to a TextDesignOptionToolPanel, on the main
 * thread.
 */
public class $TextDesignOptionToolPanel_EventAccessor extends $EventSet
    implements $EventCall_HistoryState_UNDO.MainThread<TextDesignOptionToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<TextDesignOptionToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<TextDesignOptionToolPanel>,
    $EventCall_HistoryState_CURRENT_STATE_UPDATED.MainThread<TextDesignOptionToolPanel>,
    $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED.MainThread<TextDesignOptionToolPanel>,
    $EventCall_LayerListSettings_LAYER_LIST.MainThread<TextDesignOptionToolPanel>,
    $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<TextDesignOptionToolPanel>,
    $EventCall_UiStateMenu_ENTER_TOOL.MainThread<TextDesignOptionToolPanel>,
    $EventCall_UiStateMenu_LEAVE_TOOL.MainThread<TextDesignOptionToolPanel> {

  /**
   * Empty, so no event of this accessor is handled synchronously.
   */
  private static final String[] eventNames = {};
  /**
   * These names pair with the $callEvent methods below; handling one more event needs a name here
   * as well as its interface and its method.
   */
  private static final String[] mainThreadEventNames = {"HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED", "HistoryState.CURRENT_STATE_UPDATED", "EditorShowState.LAYER_DOUBLE_TAPPED", "LayerListSettings.LAYER_LIST", "LayerListSettings.SELECTED_LAYER", "UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL"};

  @Override
  public synchronized void add(Object object) {
    final TextDesignOptionToolPanel panel = (TextDesignOptionToolPanel) object;
    // The panel joins the base set before any replay is handed to ThreadUtils.runOnMainThread.
    super.add(panel);
    // Replays the events that happened before the panel was added, so it starts with the current
    // history, layer order and menu state.
    if (initStates.contains("HistoryState.UNDO") || initStates.contains("HistoryState.REDO")
        || initStates.contains("HistoryState.HISTORY_CREATED") || initStates.contains("HistoryState.CURRENT_STATE_UPDATED")) {
      // One call covers a whole group: if initStates holds both HistoryState.UNDO and
      // HistoryState.HISTORY_CREATED, onHistoryChanged still runs only once, with the HistoryState
      // read at the time the runnable executes.
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          panel.onHistoryChanged(getStateModel(HistoryState.class));
        }
      });
    }
    if (initStates.contains("LayerListSettings.LAYER_LIST") || initStates.contains("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          // Called with no arguments, the same way as in the live LAYER_LIST and SELECTED_LAYER
          // handlers below.
          panel.onLayerOrderChange();
        }
      });
    }
    // LAYER_DOUBLE_TAPPED has no replay; only the history, layer and menu groups are brought up to
    // date here.
    if (initStates.contains("UiStateMenu.ENTER_TOOL") || initStates.contains("UiStateMenu.LEAVE_TOOL")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          panel.changeQuickOptionVisibility(getStateModel(UiStateMenu.class));
        }
      });
    }
  }

  @Override
  public String[] getSyncronEventNames() {
    return eventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public void $callEvent_HistoryState_UNDO_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    // Undo, redo, history creation and state updates all end in the same refresh from the current
    // HistoryState, so the panel does not depend on which of them fired.
    panel.onHistoryChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_REDO_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    panel.onHistoryChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_HISTORY_CREATED_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    panel.onHistoryChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_HistoryState_CURRENT_STATE_UPDATED_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    panel.onHistoryChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void $callEvent_EditorShowState_LAYER_DOUBLE_TAPPED_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    // This is the only handler that add never replays.
    panel.onDoubleTapped();
  }

  @Override
  public void $callEvent_LayerListSettings_LAYER_LIST_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    // A change to the layer list and a change of the selected layer both lead to the same call.
    panel.onLayerOrderChange();
  }

  @Override
  public void $callEvent_LayerListSettings_SELECTED_LAYER_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    panel.onLayerOrderChange();
  }

  @Override
  public void $callEvent_UiStateMenu_ENTER_TOOL_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    // Entering and leaving a tool both pass the current UiStateMenu to the same method.
    panel.changeQuickOptionVisibility(getStateModel(UiStateMenu.class));
  }

  @Override
  public void $callEvent_UiStateMenu_LEAVE_TOOL_MAIN_TREAD(TextDesignOptionToolPanel panel) {
    panel.changeQuickOptionVisibility(getStateModel(UiStateMenu.class));
  }
}
