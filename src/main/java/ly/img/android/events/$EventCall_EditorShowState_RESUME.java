/*
 * Nested Synchrony interface; implementers receive the object as type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "EditorShowState.RESUME".
 */
public interface $EventCall_EditorShowState_RESUME {
  interface Synchrony<T> {
    void $callEvent_EditorShowState_RESUME(T object);
  }
}
