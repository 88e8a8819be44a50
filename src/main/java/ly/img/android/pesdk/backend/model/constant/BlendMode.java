/*
 * Each constant carries a fixed string from getId that stays the same if the constants are
 * reordered, unlike the ordinal.
 */
package ly.img.android.pesdk.backend.model.constant;

/**
 * Blend mode of an overlay, with the id it is saved under.
 */
public enum BlendMode {
  NORMAL("normal"),
  SCREEN("screen");

  private final String id;

  BlendMode(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
