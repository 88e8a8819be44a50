/*
 * Draws a SurfaceView with OpenGL on the shared GL render thread. render() queues at most one
 * pending frame. On the GL thread, drawFrame creates an EGL window surface for the view's Surface
 * and makes it current, runs glSetup until it succeeds, updates the viewport after a size change,
 * calls onDrawGl, and swaps buffers. The holder callback marks size changes and blocks the UI
 * thread while the GL thread releases the surface. Attaching and detaching acquire and release the
 * GL render thread.
 */
package ly.img.android.opengl.egl

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * A [SurfaceView] whose frames are drawn with OpenGL on the shared GL render thread of
 * [ThreadUtils]: [glSetup] runs once per surface, [onDrawGl] for every frame [render] asks for.
 * While attached the view holds the GL render thread.
 */
abstract class GLSurfaceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    SurfaceView(context, attrs, defStyleAttr) {

  /**
   * Only used on the GL thread: created in drawFrame and released by the event queued in
   * surfaceDestroyed.
   */
  private var windowSurface: GlWindowSurface? = null
  /**
   * Read and written only in drawFrame on the GL thread.
   */
  private var needSetup = true
  @Volatile
  private var sizeChanged = true
  /**
   * true while a frame is queued but has not started yet.
   */
  private val isRenderQueued = AtomicBoolean(false)

  var uiDensity = 1f

  var isAttached = false
    private set

  val stateHandler: StateHandler by lazy { StateHandler.findInViewContext(context) }

  val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }

  init {
    holder.addCallback(object : SurfaceHolder.Callback {
      override fun surfaceCreated(holder: SurfaceHolder) {}

      override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The next frame sets the viewport and calls onSurfaceChanged.
        sizeChanged = true
      }

      override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The UI thread blocks here until the queued event on the GL thread has run.
        val sync = ThreadUtils.ThreadSync()
        sync.startJob()
        queueEvent {
          windowSurface?.release()
          windowSurface = null
          sync.jobDone(null)
        }
        // The surface must not be drawn once this returns, so wait until the GL thread let it go.
        sync.waitForJob()
      }
    })
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Paired with the release in onDetachedFromWindow.
    ThreadUtils.acquireGlRender()
    isAttached = true
  }

  override fun onDetachedFromWindow() {
    isAttached = false
    ThreadUtils.saveReleaseGlRender()
    super.onDetachedFromWindow()
  }

  /**
   * Runs [runnable] on the GL render thread.
   */
  @AnyThread
  fun queueEvent(runnable: Runnable) {
    ThreadUtils.getGlRender().queueEvent(runnable)
  }

  /**
   * Asks for a frame; unless [force] is set, a frame that is already waiting serves the request.
   */
  @AnyThread
  open fun render(force: Boolean) {
    // For example, three render(false) calls before the GL thread gets to them queue only one
    // frame; render(true) queues another frame even if one is already waiting.
    if (isRenderQueued.compareAndSet(false, true) || force) {
      queueEvent {
        // Cleared before drawing, so a request made while this frame draws queues a new one.
        isRenderQueued.set(false)
        drawFrame()
      }
    }
  }

  @WorkerThread
  private fun drawFrame() {
    GlObject.checkContext()
    val surface = holder.surface
    // With no valid surface the frame is dropped; the flag is already cleared, so a later render()
    // tries again.
    if (surface == null || !surface.isValid) return
    // After surfaceDestroyed the field is null, so the next frame creates a new window surface.
    val windowSurface = windowSurface ?: GlWindowSurface(surface).also { windowSurface = it }
    // A new EGL surface needs setup again and a new viewport.
    if (windowSurface.makeCurrent()) {
      needSetup = true
      sizeChanged = true
    }
    // The frame is shown, and the surface given back, even if drawing fails halfway.
    try {
      if (needSetup) {
        // If glSetup returns false, needSetup stays true, onDrawGl is skipped and the next frame
        // tries setup again.
        needSetup = !glSetup()
      }
      if (!needSetup) {
        if (sizeChanged) {
          sizeChanged = false
          // Uses the view's current pixel size.
          GLES20.glViewport(0, 0, width, height)
          onSurfaceChanged(width, height)
        }
        onDrawGl()
      }
    } finally {
      windowSurface.swapBuffers()
    }
  }

  /**
   * Creates the GL resources of the view; false to try again on the next frame.
   */
  @WorkerThread
  abstract fun glSetup(): Boolean

  @WorkerThread
  abstract fun onDrawGl()

  @WorkerThread
  open fun onSurfaceChanged(width: Int, height: Int) {}
}
