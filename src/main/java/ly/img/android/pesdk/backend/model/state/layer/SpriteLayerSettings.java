/*
 * Abstract settings for sprite layers. Subclasses supply the position, rotation, flip state, ink
 * and tint colours and colour matrix, while this class only hands parcels on to LayerSettings. The
 * flip and setter methods return a SpriteLayerSettings, so they can be called in a chain.
 */
package ly.img.android.pesdk.backend.model.state.layer;

import android.graphics.ColorMatrix;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;

/**
 * A layer drawn as a sprite over the image (sticker, text, text design): it has a position, a
 * rotation, a mirror state and ink and tint colors.
 */
public abstract class SpriteLayerSettings extends LayerListSettings.LayerSettings {

  public SpriteLayerSettings() {
  }

  protected SpriteLayerSettings(Parcel in) {
    super(in);
  }

  public abstract boolean isHorizontalFlipped();

  public abstract SpriteLayerSettings flipVertical();

  public abstract SpriteLayerSettings flipHorizontal();

  public abstract void setStickerInk(int color);

  public abstract void setStickerTint(int color);

  public abstract int getTintColor();

  public abstract int getInkColor();

  /** Horizontal centre, relative to the image. */
  public abstract double getStickerX();

  /** Vertical centre, relative to the image. */
  public abstract double getStickerY();

  public abstract float getStickerRotation();

  public abstract SpriteLayerSettings setStickerRotation(float rotation);

  /**
   * Sets position, rotation angle and size together in one call.
   */
  public abstract SpriteLayerSettings setPosition(double x, double y, float angle, double size);

  public abstract SpriteLayerSettings setColorMatrix(ColorMatrix colorMatrix);

  public abstract ColorMatrix getColorMatrix();
}
