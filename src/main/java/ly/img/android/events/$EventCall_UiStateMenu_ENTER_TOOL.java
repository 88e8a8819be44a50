/*
 * Only MainThread is declared; its method takes one T object.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.ENTER_TOOL".
 */
public interface $EventCall_UiStateMenu_ENTER_TOOL {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_ENTER_TOOL_MAIN_TREAD(T object);
  }
}
