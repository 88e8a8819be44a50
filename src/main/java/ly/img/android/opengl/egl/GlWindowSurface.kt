/*
 * Draws into a view's window through EGL, using the context current on the GL render thread.
 * makeCurrent creates the window surface the first time, remembers the surface that was current
 * and switches to the window. swapBuffers shows the frame and switches back. release destroys the
 * surface; a later makeCurrent creates a new one for the same window.
 */
package ly.img.android.opengl.egl

import android.opengl.EGL14
import android.opengl.EGLSurface
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * The EGL window surface of a view ([window] is its Surface or SurfaceTexture) in the shared GL
 * context. Between [makeCurrent] and [swapBuffers] the GL render thread draws into the view;
 * afterwards the surface it had before is current again.
 */
@WorkerThread
class GlWindowSurface(private val window: Any) {
  /**
   * The display and context are taken at construction, so the object must be built on the GL
   * thread while the shared context is current.
   */
  private val display = EGL14.eglGetCurrentDisplay()
  private val context = EGL14.eglGetCurrentContext()
  private var surface: EGLSurface? = null
  private var previousSurface: EGLSurface? = null

  /**
   * Makes the window current, creating its surface on first use; true if the surface is new.
   */
  fun makeCurrent(): Boolean {
    val isNew = surface == null
    // Created only on the first call; later calls reuse it.
    val surface = surface ?: EGL14.eglCreateWindowSurface(display, ThreadUtils.getGlRender().eglConfig, window, intArrayOf(EGL14.EGL_NONE), 0)
    this.surface = surface
    // Saved so swapBuffers can return the GL thread to the surface it was drawing into before.
    previousSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
    EGL14.eglMakeCurrent(display, surface, surface, context)
    return isNew
  }

  /**
   * Shows the frame drawn since [makeCurrent] and makes the surface current that was before.
   */
  fun swapBuffers() {
    EGL14.eglSwapBuffers(display, surface)
    previousSurface?.let { EGL14.eglMakeCurrent(display, it, it, context) }
  }

  fun release() {
    surface?.let { EGL14.eglDestroySurface(display, it) }
    surface = null
  }
}
