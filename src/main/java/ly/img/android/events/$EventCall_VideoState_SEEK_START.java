/*
 * Nested Synchrony interface with one method taking the T object.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.SEEK_START".
 */
public interface $EventCall_VideoState_SEEK_START {
  interface Synchrony<T> {
    void $callEvent_VideoState_SEEK_START(T object);
  }
}
