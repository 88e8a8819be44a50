/*
 * Drives the colour pipette on screen. Touches store the first pointer's screen position in the
 * shared state and mark the preview dirty, so the colour below is read again. The ring is drawn in
 * the state's smoothed colour. Positions are in screen space, not relative to the crop.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import ly.img.android.pesdk.backend.layer.base.UILayer
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * The colour pipette: while it is active a touch moves it over the stage, and a ring in the picked
 * colour shows where it is. The screen operation reads the colour below it.
 */
class ColorPipetteUILayer(stateHandler: StateHandler, private val state: ColorPipetteState) : UILayer(stateHandler) {

  private val colorPaint = Paint().apply {
    style = Paint.Style.STROKE
    isAntiAlias = true
  }

  override fun onMotionEvent(event: TransformedMotionEvent) {
    val position = event.screenEvent.getPosition(0)
    // Only the first pointer's screen position is used.
    state.setPosition(position[0], position[1])
    showState.callPreviewDirty()
    renderUi()
  }

  /**
   * Touches are only taken while the pipette is enabled.
   */
  override fun doRespondOnClick(event: TransformedMotionEvent) = isEnabled

  override fun onDrawUI(canvas: Canvas) {
    if (isEnabled) {
      colorPaint.color = state.smoothColor
      // Sizes are in dp times density; at density 2 the ring is 16 px wide with a 48 px radius.
      colorPaint.strokeWidth = RING_WIDTH * uiDensity
      canvas.drawCircle(state.positionX, state.positionY, RING_RADIUS * uiDensity, colorPaint)
    }
  }

  override fun setImageRect(rect: Rect) {
    renderUi()
  }

  override fun isRelativeToCrop() = false

  private companion object {
    /** Radius and width of the ring in dp. */
    const val RING_RADIUS = 24f
    const val RING_WIDTH = 8f
  }
}
