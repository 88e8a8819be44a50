/*
 * Base for GL resource holders that tracks which EGL context each one belongs to. Every instance
 * registers itself weakly in a shared list when it is constructed. checkContext, run on the GL
 * thread, compares the current context with the last one seen and moves every other object over,
 * releasing and rebinding those that had an old context. runWithGlContext runs work at once or on
 * the shared GL thread, and GlContextBound rebuilds a delegated value for each context.
 */
package ly.img.android.opengl.canvas

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.GLES20
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Base of every object that owns GL resources; they must be used on the thread of the GL context.
 * An object belongs to the context that was current when it was made (or first checked). When a
 * new context replaces it, the object is released (its handles are only forgotten, as they died
 * with the old context) and rebound, see [checkContext].
 */
abstract class GlObject {

  /**
   * Null when no context is current at construction; such an object is adopted by the next
   * checkContext without a release.
   */
  private var context: EGLContext? = currentContext()

  /**
   * false while the context of this object is gone, so its handles must not be deleted.
   */
  protected val isContextAlive: Boolean
    get() = context == null || context == currentContext()

  init {
    // Locked because objects may be constructed on any thread while checkContext prunes and copies
    // the list.
    synchronized(objects) {
      objects.add(WeakReference(this))
    }
  }

  /**
   * Frees the GL resources of this object.
   */
  abstract fun onRelease()

  /**
   * Called when the object is used with a new GL context after its old one was lost.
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
    private var lastContext: EGLContext? = null

    /**
     * Called by the GL thread before its work: if the current context is new, the objects of
     * other contexts are released and rebound, and those without a context join it.
     */
    @JvmStatic
    fun checkContext() {
      val current = currentContext() ?: return
      // The early return keeps repeated calls cheap, so the object walk runs only once per new
      // context.
      if (current == lastContext) return
      lastContext = current
      // Dead references are pruned and live objects are copied under the lock, so the callbacks
      // below run without holding it.
      val list = synchronized(objects) {
        objects.removeAll { it.get() == null }
        objects.mapNotNull { it.get() }
      }
      for (glObject in list) {
        val context = glObject.context
        if (context != current) {
          // onRelease runs while the new context is current. Because the stored context differs
          // from the current one, isContextAlive is false here, so subclasses can skip deleting
          // handles that died with the old context.
          if (context != null) glObject.onRelease()
          glObject.context = current
          if (context != null) glObject.onRebound()
        }
      }
    }

    /**
     * Maps EGL_NO_CONTEXT to null, so callers only need to check for null.
     */
    private fun currentContext(): EGLContext? = EGL14.eglGetCurrentContext()?.takeIf { it != EGL14.EGL_NO_CONTEXT }

    /**
     * True if the last GL call ran out of memory.
     */
    @JvmStatic
    fun glIsOutOfMemory(): Boolean = GLES20.glGetError() == GLES20.GL_OUT_OF_MEMORY

    /**
     * Runs [block] with a current GL context: at once if the calling thread has one, otherwise on
     * the shared GL render thread.
     */
    @JvmStatic
    fun runWithGlContext(block: Runnable) {
      if (currentContext() != null) {
        block.run()
      } else {
        // The queued block calls checkContext first, so objects are bound to the render thread's
        // context before block uses them.
        ThreadUtils.getGlRender().queueEvent {
          checkContext()
          block.run()
        }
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
      // Only the last context is kept. Example: a read on context A, then on B, then on A again
      // runs initializer three times.
      if (context != current) {
        context = current
        value = initializer()
      }
      @Suppress("UNCHECKED_CAST")
      return value as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      // Records the current context, so the assigned value is kept until a read happens under a
      // different context.
      context = currentContext()
      this.value = value
    }
  }
}
