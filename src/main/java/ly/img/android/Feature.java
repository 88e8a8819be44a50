/*
 * Checked through IMGLYProduct.hasFeature, which answers false for every value while no licence is
 * installed.
 */
package ly.img.android;

/**
 * Editing features that a licence can grant.
 */
public enum Feature {
  ADJUSTMENTS,
  ALLOW_CUSTOM_ASSET,
  BRUSH,
  FILTER,
  FOCUS,
  FRAME,
  OVERLAY,
  STICKER,
  TEXT,
  TEXT_DESIGN,
  TRANSFORM,
  TRIM
}
