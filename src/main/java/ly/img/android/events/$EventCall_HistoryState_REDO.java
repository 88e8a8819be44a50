/*
 * MainThread interface only; its method takes one T argument.
 */
package ly.img.android.events;

/**
 * Handlers of the event "HistoryState.REDO".
 */
public interface $EventCall_HistoryState_REDO {
  interface MainThread<T> {
    void $callEvent_HistoryState_REDO_MAIN_TREAD(T object);
  }
}
