/*
 * A Synchrony callback with one method over type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.SEEK_STOP".
 */
public interface $EventCall_VideoState_SEEK_STOP {
  interface Synchrony<T> {
    void $callEvent_VideoState_SEEK_STOP(T object);
  }
}
