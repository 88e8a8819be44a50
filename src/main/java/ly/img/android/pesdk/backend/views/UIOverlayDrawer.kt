package ly.img.android.pesdk.backend.views

import android.graphics.Canvas

/**
 * Draws on the canvas overlay above the GL preview.
 */
interface UIOverlayDrawer {
  /**
   * Implementers paint directly onto the Canvas passed in.
   */
  fun onDrawUI(canvas: Canvas)
}
