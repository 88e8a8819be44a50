package ly.img.android.pesdk.backend.model.constant;

/**
 * How a settings value is stored in a history dump and put back on revert.
 */
public enum RevertStrategy {
  /** The value is not part of the history. */
  NONE,
  /** The value itself is kept, for immutable values. */
  PRIMITIVE,
  /** A clone is kept, for mutable values that implement a public clone(). */
  CLONE_REVERT,
  /** The value restores itself through {@link ly.img.android.pesdk.backend.model.state.manager.Revertible}. */
  REVERTIBLE_INTERFACE,
  /** A list of settings, each reverted to its own dump. */
  SETTINGS_LIST_REVERT
}
