/*
 * Only MainThread is declared; handlers implement its one method taking T.
 */
package ly.img.android.events;

/**
 * Handlers of the event "LayerListSettings.LAYER_LIST".
 */
public interface $EventCall_LayerListSettings_LAYER_LIST {
  interface MainThread<T> {
    void $callEvent_LayerListSettings_LAYER_LIST_MAIN_TREAD(T object);
  }
}
