/*
 * One MainThread callback interface; its method gets the T object.
 */
package ly.img.android.events;

/**
 * Handlers of the event "LoadState.IMAGE_IS_BROKEN".
 */
public interface $EventCall_LoadState_IMAGE_IS_BROKEN {
  interface MainThread<T> {
    void $callEvent_LoadState_IMAGE_IS_BROKEN_MAIN_TREAD(T object);
  }
}
