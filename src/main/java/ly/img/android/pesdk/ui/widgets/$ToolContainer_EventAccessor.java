/*
 * Subscribes a ToolContainer to the menu's tool stack event only, delivered on the main thread,
 * and calls its onToolStackChanged each time the event fires.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * Hands the tool stack changes of the UiStateMenu to a ToolContainer, on the main thread.
 */
public class $ToolContainer_EventAccessor extends $EventSet
    implements $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<ToolContainer> {

  /**
   * No event is delivered on the posting thread.
   */
  private static final String[] eventNames = {};
  private static final String[] mainThreadEventNames = {"UiStateMenu.TOOL_STACK_CHANGED"};

  @Override
  public String[] getSyncronEventNames() {
    return eventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(ToolContainer container) {
    // The container reads the stack from its state handler itself, so the call passes no data.
    container.onToolStackChanged();
  }
}
