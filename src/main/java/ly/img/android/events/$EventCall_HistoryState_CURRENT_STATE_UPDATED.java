/*
 * Declares only the MainThread variant, with one void method over the generic type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "HistoryState.CURRENT_STATE_UPDATED".
 */
public interface $EventCall_HistoryState_CURRENT_STATE_UPDATED {
  interface MainThread<T> {
    void $callEvent_HistoryState_CURRENT_STATE_UPDATED_MAIN_TREAD(T object);
  }
}
