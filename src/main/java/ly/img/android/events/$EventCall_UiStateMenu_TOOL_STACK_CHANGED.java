/*
 * One nested MainThread interface whose only method receives the T object.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.TOOL_STACK_CHANGED".
 */
public interface $EventCall_UiStateMenu_TOOL_STACK_CHANGED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_TOOL_STACK_CHANGED_MAIN_TREAD(T object);
  }
}
