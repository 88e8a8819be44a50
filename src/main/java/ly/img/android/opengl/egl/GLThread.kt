package ly.img.android.opengl.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.util.Log
import java.util.concurrent.LinkedBlockingQueue
import ly.img.android.opengl.canvas.GlObject

/**
 * The thread that owns the shared OpenGL ES 2 context. Work reaches it through [queueEvent]; while
 * no window surface is current a 1x1 pbuffer keeps the context current, so offscreen rendering
 * (export, previews into frame buffers) works without a view.
 */
class GLThread private constructor() : Thread("GlRenderThread") {
  private val queue = LinkedBlockingQueue<Runnable>()

  lateinit var eglDisplay: EGLDisplay
    private set
  lateinit var eglConfig: EGLConfig
    private set
  lateinit var eglContext: EGLContext
    private set
  private lateinit var pbufferSurface: EGLSurface

  init {
    isDaemon = true
  }

  fun queueEvent(runnable: Runnable) {
    queue.add(runnable)
  }

  override fun run() {
    setupEgl()
    GlObject.reboundContext()
    while (true) {
      val runnable = queue.take()
      try {
        runnable.run()
      } catch (e: Exception) {
        Log.e("GLThread", "GL task failed", e)
      }
    }
  }

  private fun setupEgl() {
    eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    val version = IntArray(2)
    EGL14.eglInitialize(eglDisplay, version, 0, version, 1)
    val configs = arrayOfNulls<EGLConfig>(1)
    val count = IntArray(1)
    EGL14.eglChooseConfig(eglDisplay, intArrayOf(
        EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT,
        EGL14.EGL_NONE
    ), 0, configs, 0, 1, count, 0)
    eglConfig = configs[0] ?: throw RuntimeException("No EGL config for OpenGL ES 2")
    eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
        intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
    pbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
        intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0)
    makeCurrent(null)
  }

  /**
   * Makes [surface] current, or the pbuffer if it is null.
   */
  fun makeCurrent(surface: EGLSurface?): Boolean {
    val target = surface ?: pbufferSurface
    return EGL14.eglMakeCurrent(eglDisplay, target, target, eglContext)
  }

  fun createWindowSurface(nativeWindow: Any): EGLSurface =
      EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, nativeWindow, intArrayOf(EGL14.EGL_NONE), 0)

  fun destroySurface(surface: EGLSurface) {
    makeCurrent(null)
    EGL14.eglDestroySurface(eglDisplay, surface)
  }

  fun swapBuffers(surface: EGLSurface): Boolean = EGL14.eglSwapBuffers(eglDisplay, surface)

  companion object {
    /**
     * The shared GL thread, started on first use.
     */
    @JvmStatic
    val shared: GLThread by lazy { GLThread().also { it.start() } }
  }
}
