/*
 * A handler implements the nested MainThread interface, taking the object of generic type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "EditorShowState.LAYER_DOUBLE_TAPPED".
 */
public interface $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED {
  interface MainThread<T> {
    void $callEvent_EditorShowState_LAYER_DOUBLE_TAPPED_MAIN_TREAD(T object);
  }
}
