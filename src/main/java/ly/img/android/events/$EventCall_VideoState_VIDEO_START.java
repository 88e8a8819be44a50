/*
 * Single Synchrony interface; handlers receive the object as T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.VIDEO_START".
 */
public interface $EventCall_VideoState_VIDEO_START {
  interface Synchrony<T> {
    void $callEvent_VideoState_VIDEO_START(T object);
  }
}
