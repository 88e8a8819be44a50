/*
 * MainThread variant only, with one void method taking a parameter of type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.CANCEL_CLICKED".
 */
public interface $EventCall_UiStateMenu_CANCEL_CLICKED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_CANCEL_CLICKED_MAIN_TREAD(T object);
  }
}
