/*
 * Contract for values that snapshot and restore themselves. Settings.SaveState calls
 * createSaveState when it stores a value and revertState when it restores one.
 */
package ly.img.android.pesdk.backend.model.state.manager;

/**
 * A value that stores and restores its own history state, for
 * {@link ly.img.android.pesdk.backend.model.constant.RevertStrategy#REVERTIBLE_INTERFACE}.
 */
public interface Revertible {
  /** Returns a dump of the current state, to be given back to {@link #revertState(Object)}. */
  Object createSaveState();

  void revertState(Object saveState);
}
