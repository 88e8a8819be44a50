/*
 * Declares Synchrony only, whose single method receives type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.REQUEST_SEEK".
 */
public interface $EventCall_VideoState_REQUEST_SEEK {
  interface Synchrony<T> {
    void $callEvent_VideoState_REQUEST_SEEK(T object);
  }
}
