/*
 * Contract the editor uses to drive a layer. Size updates, image-rect updates and touch events
 * arrive on the main thread. onActivated and onDeactivated mark when the layer's tool takes over
 * and lets go. onAttached and onDetached report through their result whether the call changed
 * anything.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Rect
import androidx.annotation.MainThread
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * A layer of the editor: it draws one setting onto the image and the UI, and takes the touches
 * while its tool is active.
 */
interface LayerI {
  @MainThread
  fun onSizeChanged(width: Int, height: Int)

  /**
   * The rectangle of the image on the stage.
   */
  @MainThread
  fun setImageRect(rect: Rect)

  @MainThread
  fun onMotionEvent(event: TransformedMotionEvent)

  /**
   * true if the layer takes a click at this position.
   */
  @MainThread
  fun doRespondOnClick(event: TransformedMotionEvent): Boolean

  /**
   * Called when this layer's tool becomes the active one.
   */
  fun onActivated()

  fun onDeactivated()

  /**
   * true if the layer lies on the cropped image, false if it covers the image before cropping.
   */
  fun isRelativeToCrop(): Boolean

  /**
   * Called when the layer joins the editor; true if it was attached.
   */
  fun onAttached(): Boolean

  /**
   * Called when the layer leaves the editor; true if it was detached.
   */
  fun onDetached(): Boolean
}
