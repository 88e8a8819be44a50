/*
 * Ties a LinearLayout's attachment to the editor's event system. On attach it registers with the
 * StateHandler taken from its context, and on detach it unregisters, so events stop reaching a
 * detached view.
 */
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A [LinearLayout] of the editor UI: it reaches the editor's state and gets its events while
 * attached.
 */
open class ImgLyUILinearContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Looked up once, at construction, from the view's context.
   */
  protected val stateHandler: StateHandler = StateHandler.findInViewContext(context)

  protected val uiDensity = resources.displayMetrics.density

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    onAttachedToUI(stateHandler)
  }

  override fun onDetachedFromWindow() {
    onDetachedFromUI(stateHandler)
    // Unregisters before the superclass detaches, mirroring the attach order.
    super.onDetachedFromWindow()
  }

  /**
   * Overrides must call super, or the view is never registered for events.
   */
  @MainThread
  @CallSuper
  protected open fun onAttachedToUI(stateHandler: StateHandler?) {
    stateHandler?.registerSettingsEventListener(this)
  }

  @MainThread
  @CallSuper
  protected open fun onDetachedFromUI(stateHandler: StateHandler?) {
    stateHandler?.unregisterSettingsEventListener(this)
  }
}
