package ly.img.android.opengl.canvas

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.GLES20
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty
import ly.img.android.opengl.egl.GLThread

/**
 * Base of every object that owns GL resources. Each instance is bound to the GL context that is
 * current when it is created; when that context is destroyed [onRelease] runs, and when a new
 * context takes its place [onRebound] runs, so the object can create its resources again.
 */
abstract class GlObject {

  private var context: EGLContext? = currentContext()
  private var lost = false

  init {
    synchronized(objects) {
      objects.add(WeakReference(this))
    }
  }

  /**
   * Frees the GL resources of this object. Called on the GL thread when its context is released.
   */
  abstract fun onRelease()

  /**
   * Called after the context of this object was lost and a new one is current.
   */
  open fun onRebound() {}

  /**
   * Releases the GL resources of this object now; it creates them again on its next use.
   */
  fun releaseGlContext() {
    onRelease()
  }

  companion object {
    private val objects = ArrayList<WeakReference<GlObject>>()

    private fun currentContext(): EGLContext? = EGL14.eglGetCurrentContext()?.takeIf { it != EGL14.EGL_NO_CONTEXT }

    private fun forEachObject(block: (GlObject) -> Unit) {
      val list = synchronized(objects) {
        objects.removeAll { it.get() == null }
        objects.mapNotNull { it.get() }
      }
      list.forEach(block)
    }

    /**
     * Releases every object bound to [context], and those made while no context was current; called
     * on its GL thread before the context is destroyed.
     */
    @JvmStatic
    fun releaseContext(context: EGLContext) {
      forEachObject {
        if (it.context == context || (it.context == null && !it.lost)) {
          it.context = null
          it.lost = true
          it.onRelease()
        }
      }
    }

    /**
     * Binds the objects without a context to the context now current; those that lost theirs are rebound.
     */
    @JvmStatic
    fun reboundContext() {
      val current = currentContext() ?: return
      forEachObject {
        if (it.context == null) {
          it.context = current
          if (it.lost) {
            it.lost = false
            it.onRebound()
          }
        }
      }
    }

    /**
     * True if the last GL call ran out of memory.
     */
    @JvmStatic
    fun glIsOutOfMemory(): Boolean = GLES20.glGetError() == GLES20.GL_OUT_OF_MEMORY

    /**
     * Runs [block] with a current GL context: at once if the calling thread has one, otherwise on
     * the shared GL thread.
     */
    @JvmStatic
    fun runWithGlContext(block: Runnable) {
      if (currentContext() != null) {
        block.run()
      } else {
        GLThread.shared.queueEvent(block)
      }
    }
  }

  /**
   * A value that belongs to one GL context: after the context changed, the value starts again
   * from [initializer].
   */
  class GlContextBound<T>(private val initializer: () -> T) {
    private var context: EGLContext? = null
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
      val current = currentContext()
      if (context != current) {
        context = current
        value = initializer()
      }
      @Suppress("UNCHECKED_CAST")
      return value as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      context = currentContext()
      this.value = value
    }
  }
}
