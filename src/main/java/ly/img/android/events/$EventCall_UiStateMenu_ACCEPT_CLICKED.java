/*
 * One nested MainThread interface; its single method takes the object as T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.ACCEPT_CLICKED".
 */
public interface $EventCall_UiStateMenu_ACCEPT_CLICKED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_ACCEPT_CLICKED_MAIN_TREAD(T object);
  }
}
