/*
 * Declares a MainThread interface with a single method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "LoadState.SOURCE_INFO".
 */
public interface $EventCall_LoadState_SOURCE_INFO {
  interface MainThread<T> {
    void $callEvent_LoadState_SOURCE_INFO_MAIN_TREAD(T object);
  }
}
