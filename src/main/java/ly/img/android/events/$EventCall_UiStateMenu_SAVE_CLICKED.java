/*
 * Declares the MainThread interface, with one void method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.SAVE_CLICKED".
 */
public interface $EventCall_UiStateMenu_SAVE_CLICKED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_SAVE_CLICKED_MAIN_TREAD(T object);
  }
}
