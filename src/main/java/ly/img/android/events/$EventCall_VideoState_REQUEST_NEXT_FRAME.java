/*
 * One nested Synchrony interface; its method gets a T argument.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.REQUEST_NEXT_FRAME".
 */
public interface $EventCall_VideoState_REQUEST_NEXT_FRAME {
  interface Synchrony<T> {
    void $callEvent_VideoState_REQUEST_NEXT_FRAME(T object);
  }
}
