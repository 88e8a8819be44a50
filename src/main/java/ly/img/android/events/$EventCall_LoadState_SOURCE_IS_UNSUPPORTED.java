/*
 * Handlers implement the nested MainThread interface and receive a T object.
 */
package ly.img.android.events;

/**
 * Handlers of the event "LoadState.SOURCE_IS_UNSUPPORTED".
 */
public interface $EventCall_LoadState_SOURCE_IS_UNSUPPORTED {
  interface MainThread<T> {
    void $callEvent_LoadState_SOURCE_IS_UNSUPPORTED_MAIN_TREAD(T object);
  }
}
