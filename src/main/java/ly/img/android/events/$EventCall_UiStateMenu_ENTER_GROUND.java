/*
 * A nested MainThread interface with one method over type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.ENTER_GROUND".
 */
public interface $EventCall_UiStateMenu_ENTER_GROUND {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_ENTER_GROUND_MAIN_TREAD(T object);
  }
}
