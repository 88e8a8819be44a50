/*
 * Nested MainThread interface with one void method over generic type T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "LayerListSettings.SELECTED_LAYER".
 */
public interface $EventCall_LayerListSettings_SELECTED_LAYER {
  interface MainThread<T> {
    void $callEvent_LayerListSettings_SELECTED_LAYER_MAIN_TREAD(T object);
  }
}
