/*
 * A single MainThread callback taking the object of type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "HistoryState.UNDO".
 */
public interface $EventCall_HistoryState_UNDO {
  interface MainThread<T> {
    void $callEvent_HistoryState_UNDO_MAIN_TREAD(T object);
  }
}
