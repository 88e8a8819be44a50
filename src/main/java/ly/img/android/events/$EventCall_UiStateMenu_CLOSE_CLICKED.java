/*
 * Handlers implement MainThread, whose one method receives a T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "UiStateMenu.CLOSE_CLICKED".
 */
public interface $EventCall_UiStateMenu_CLOSE_CLICKED {
  interface MainThread<T> {
    void $callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(T object);
  }
}
