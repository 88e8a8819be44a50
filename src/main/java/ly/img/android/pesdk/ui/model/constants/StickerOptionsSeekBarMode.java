/*
 * Each constant fixes its slider bounds through the constructor. The int literals widen to float,
 * and callers read min and max directly as public final fields.
 */
package ly.img.android.pesdk.ui.model.constants;

/**
 * The adjustment the sticker options slider edits, with the slider range of each. The adjustments
 * are neutral at 0 and run to -1 and 1; the opacity runs from 0 to 1.
 */
public enum StickerOptionsSeekBarMode {
  NONE(-1, 1),
  CONTRAST(-1, 1),
  BRIGHTNESS(-1, 1),
  SATURATION(-1, 1),
  OPACITY(0, 1);

  public final float min;
  public final float max;

  StickerOptionsSeekBarMode(float min, float max) {
    this.min = min;
    this.max = max;
  }
}
