/*
 * Callback that a settings object calls with the name of each event it dispatches.
 */
package ly.img.android.pesdk.backend.model.state.manager;

/**
 * Receives every event that one settings object dispatches, see {@link Settings#addCallback}.
 */
public interface EventListenerInterface {
  void onStateChangeEvent(String event);
}
