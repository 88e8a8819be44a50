/*
 * Declares one Synchrony interface with a method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.VIDEO_STOP".
 */
public interface $EventCall_VideoState_VIDEO_STOP {
  interface Synchrony<T> {
    void $callEvent_VideoState_VIDEO_STOP(T object);
  }
}
