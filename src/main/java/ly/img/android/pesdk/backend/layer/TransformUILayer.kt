/*
 * Outlines the crop rectangle on the UI overlay while the layer is enabled. Each draw asks
 * TransformSettings for the fit rect mapped by this layer's image-to-stage transformation, draws
 * it, then recycles it. Image-rect changes only request a redraw, so the next draw reads the
 * current settings.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import ly.img.android.pesdk.backend.layer.base.UILayer
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The UI of the transform tool: while it is active the crop rectangle is outlined on the stage.
 */
class TransformUILayer(stateHandler: StateHandler) : UILayer(stateHandler) {

  private val transformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }

  private val linePaint = Paint().apply {
    style = Paint.Style.STROKE
    color = LINE_COLOR
    // 2 dp times the display density, e.g. 6 px at density 3.
    strokeWidth = EDGE_THICKNESS * uiDensity
    isAntiAlias = true
  }

  override fun onDrawUI(canvas: Canvas) {
    if (isEnabled) {
      val cropRect = transformSettings.obtainFitRect(transformation)
      canvas.drawRect(cropRect, linePaint)
      cropRect.recycle()
    }
  }

  override fun setImageRect(rect: Rect) {
    renderUi()
  }

  override fun isRelativeToCrop() = false

  companion object {
    /**
     * Thickness of the crop lines in dp.
     */
    const val EDGE_THICKNESS = 2f
    /**
     * 0xFFFFFFFF is a Long literal in Kotlin, so toInt wraps it to the signed Int that a Paint
     * colour takes.
     */
    const val LINE_COLOR = 0xFFFFFFFF.toInt()
  }
}
