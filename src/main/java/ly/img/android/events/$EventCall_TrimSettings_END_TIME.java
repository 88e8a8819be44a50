/*
 * Nested Synchrony interface with one method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "TrimSettings.END_TIME".
 */
public interface $EventCall_TrimSettings_END_TIME {
  interface Synchrony<T> {
    void $callEvent_TrimSettings_END_TIME(T object);
  }
}
