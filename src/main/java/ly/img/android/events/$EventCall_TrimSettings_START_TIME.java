/*
 * Declares only Synchrony, whose single void method receives a T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "TrimSettings.START_TIME".
 */
public interface $EventCall_TrimSettings_START_TIME {
  interface Synchrony<T> {
    void $callEvent_TrimSettings_START_TIME(T object);
  }
}
