/*
 * One nested MainThread interface whose single void method receives a T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "HistoryState.HISTORY_CREATED".
 */
public interface $EventCall_HistoryState_HISTORY_CREATED {
  interface MainThread<T> {
    void $callEvent_HistoryState_HISTORY_CREATED_MAIN_TREAD(T object);
  }
}
