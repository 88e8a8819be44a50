/*
 * Base for layers that draw only onto the UI overlay. It keeps the stage rect, set from the view
 * size, and a permanent Transformation. That transformation is copied from the show state's world
 * transformation on attach and on each update. Every change ends in renderUi, which posts an
 * overlay redraw. By default touches are ignored and clicks are declined.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Rect
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * A layer that only draws on the UI overlay, in stage (screen) coordinates.
 */
abstract class UILayer(stateHandler: StateHandler) : LayerBase(stateHandler) {

  /**
   * The stage, the area of the preview on the screen.
   */
  protected val stage = Rect()

  /**
   * Maps image pixels to stage pixels.
   */
  protected val transformation: Transformation = Transformation.permanent()

  init {
    // Set in init so that onAttachedToUI already finds the flag true and registers the layer as an
    // overlay drawer.
    willDrawUi = true
  }

  override fun onSizeChanged(width: Int, height: Int) {
    stage.set(0, 0, width, height)
    renderUi()
  }

  /**
   * Takes over the world transformation of [showState].
   */
  @MainThread
  @CallSuper
  open fun onTransformationUpdated(showState: EditorShowState?) {
    showState?.obtainWorldTransformation()?.let {
      transformation.set(it)
      it.recycle()
    }
    renderUi()
  }

  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    onTransformationUpdated(showState)
  }

  fun renderUi() {
    postInvalidateUi()
  }

  override fun onMotionEvent(event: TransformedMotionEvent) {}

  override fun doRespondOnClick(event: TransformedMotionEvent): Boolean = false
}
