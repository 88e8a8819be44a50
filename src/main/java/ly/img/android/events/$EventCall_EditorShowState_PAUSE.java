/*
 * One nested Synchrony interface with a single method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "EditorShowState.PAUSE".
 */
public interface $EventCall_EditorShowState_PAUSE {
  interface Synchrony<T> {
    void $callEvent_EditorShowState_PAUSE(T object);
  }
}
