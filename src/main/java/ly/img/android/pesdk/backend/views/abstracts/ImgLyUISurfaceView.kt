package ly.img.android.pesdk.backend.views.abstracts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.SurfaceHolder
import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.egl.GLSurfaceView
import ly.img.android.pesdk.backend.views.UIOverlayDrawer

/**
 * A subclass of [GLSurfaceView] with PESDK specific behaviour like draw on [Canvas].
 */
abstract class ImgLyUISurfaceView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : GLSurfaceView(context, attrs, defStyleAttr), UIOverlayDrawer, SurfaceHolder.Callback {

  /**
   * Defines if this [GLSurfaceView] will draw something at OnDrawUI.
   *
   * true: If you have to draw something on the [Canvas] use this.
   *
   * false: If nothing have to draw on the canvas. Like a pure OpenGL Surface
   *
   * While attached, the view is registered or unregistered as UI drawback accordingly.
   */
  protected var willDrawUi = false
    set(enableDrawing) {
      field = enableDrawing
      // Before attachment only the field is stored; registration happens with the attached state.
      if (isAttached) {
        if (enableDrawing) {
          showState.enableUiDrawback(this)
        } else {
          showState.disableUiDrawback(this)
        }
      }
    }

  init {
    uiDensity = resources.displayMetrics.density
    // Needed so the view's own draw pass runs, otherwise no canvas overlay is drawn.
    setWillNotDraw(false)
    holder.addCallback(this)
  }

  /**
   * Renders the surface and, if UI drawing is enabled, requests a UI overlay redraw.
   */
  @SuppressLint("WrongThread")
  @AnyThread
  fun requestRender() {
    // Renders without the flag that surfaceCreated passes, then asks for a UI overlay redraw only
    // when this view draws UI.
    super.render(false)
    if (willDrawUi) {
      postInvalidateUi()
    }
  }

  @CallSuper
  override fun onDrawUI(canvas: Canvas) {}
  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
  private val isDestroyed = AtomicBoolean(false)
  override fun surfaceCreated(holder: SurfaceHolder) {
    // Reset on every new surface, so a view whose surface was recreated is no longer treated as
    // destroyed.
    isDestroyed.set(false)
    // Renders right away so a freshly created surface shows content without waiting for a render
    // request.
    render(true)
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    // Only records the flag; rendering is not stopped here.
    isDestroyed.set(true)
  }

  @AnyThread
  fun postInvalidateUi() {
    showState.triggerUiOverlayRedraw()
  }
}
