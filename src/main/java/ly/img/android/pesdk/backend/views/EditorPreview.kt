/*
 * Forwards this view's screen position, size and pause, resume and shutdown events to showState,
 * marking it ready on creation.
 */
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet

class EditorPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  GlGround(context, attrs) {
  init {
    showState.callReady()
  }

  override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
    super.onSizeChanged(w, h, oldWidth, oldHeight)
    val intArray = IntArray(2)
    // getLocationOnScreen fills index 0 with x and index 1 with y, which are passed with the new
    // width and height.
    getLocationOnScreen(intArray)
    showState.setPreviewSize(intArray[0], intArray[1], w, h)
    // Runs only after the new size is stored.
    showState.callPreviewDirty()
  }

  fun onPause() {
    showState.notifyOnPause()
  }

  fun onResume() {
    showState.notifyOnResume()
  }

  fun onShutdown() {
    showState.notifyOnShutdown()
  }
}
