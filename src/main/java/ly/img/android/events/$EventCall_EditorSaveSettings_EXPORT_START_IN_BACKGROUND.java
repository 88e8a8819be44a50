/*
 * Only a MainThread interface is declared here; its one method takes the object of type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "EditorSaveSettings.EXPORT_START_IN_BACKGROUND".
 */
public interface $EventCall_EditorSaveSettings_EXPORT_START_IN_BACKGROUND {
  interface MainThread<T> {
    void $callEvent_EditorSaveSettings_EXPORT_START_IN_BACKGROUND_MAIN_TREAD(T object);
  }
}
