/*
 * Single MainThread callback; implementers get the object of type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.LEAVE_TOOL".
 */
public interface $EventCall_UiStateMenu_LEAVE_TOOL {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_LEAVE_TOOL_MAIN_TREAD(T object);
  }
}
