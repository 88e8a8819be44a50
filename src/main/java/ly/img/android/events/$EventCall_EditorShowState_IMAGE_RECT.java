/*
 * Declares both Synchrony and MainThread, so a type may implement either or both, each with one
 * method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "EditorShowState.IMAGE_RECT".
 */
public interface $EventCall_EditorShowState_IMAGE_RECT {
  interface Synchrony<T> {
    void $callEvent_EditorShowState_IMAGE_RECT(T object);
  }

  interface MainThread<T> {
    void $callEvent_EditorShowState_IMAGE_RECT_MAIN_TREAD(T object);
  }
}
