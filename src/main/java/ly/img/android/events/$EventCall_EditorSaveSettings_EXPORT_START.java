/*
 * Holds one nested generic interface, Synchrony, whose single method receives the T object.
 */
package ly.img.android.events;

/**
 * Handlers of the event "EditorSaveSettings.EXPORT_START".
 */
public interface $EventCall_EditorSaveSettings_EXPORT_START {
  interface Synchrony<T> {
    void $callEvent_EditorSaveSettings_EXPORT_START(T object);
  }
}
