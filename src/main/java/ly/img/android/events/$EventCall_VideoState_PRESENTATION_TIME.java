/*
 * MainThread interface only, with a single void method over generic T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "VideoState.PRESENTATION_TIME".
 */
public interface $EventCall_VideoState_PRESENTATION_TIME {
  interface MainThread<T> {
    void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(T object);
  }
}
