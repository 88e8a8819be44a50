/*
 * Draws a TextureView with OpenGL on the shared GL render thread. onSurfaceTextureAvailable wraps
 * the texture in a GlWindowSurface on that thread, and render() queues at most one pending
 * drawFrame. drawFrame makes the surface current and runs the SetupInit initializers and glSetup
 * whenever setup is needed. It then calls onDrawGl with a viewport set to the view's size.
 * windowSurface and needSetup are touched only inside queued GL tasks. Attaching and detaching
 * acquire and release the GL render thread.
 */
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.TextureView
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KProperty
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.egl.GlWindowSurface
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * A [TextureView] drawn with OpenGL on the shared GL render thread, for small previews inside other
 * views. While attached the view holds the GL render thread.
 */
abstract class ImgLyUITextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

  /**
   * Null until a texture arrives and after it is destroyed; drawFrame skips frames while it is
   * null.
   */
  private var windowSurface: GlWindowSurface? = null
  private var needSetup = true
  /**
   * Collapses many render() calls made before the GL thread runs into one frame.
   */
  private val isRenderQueued = AtomicBoolean(false)
  /**
   * Filled by each SetupInit as it is constructed, and run in that order during setup.
   */
  private val setupBlocks = ArrayList<SetupInit<*>>()

  var isAttached = false
    private set

  init {
    surfaceTextureListener = this
    // Non-opaque, so transparent pixels show the views behind.
    isOpaque = false
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ThreadUtils.acquireGlRender()
    isAttached = true
  }

  override fun onDetachedFromWindow() {
    isAttached = false
    ThreadUtils.saveReleaseGlRender()
    super.onDetachedFromWindow()
  }

  /**
   * Asks for a frame on the GL thread.
   */
  @AnyThread
  fun render() {
    if (isRenderQueued.compareAndSet(false, true)) {
      ThreadUtils.getGlRender().queueEvent {
        // Cleared before drawing, so a render() call made during this frame queues another one.
        isRenderQueued.set(false)
        drawFrame()
      }
    }
  }

  @WorkerThread
  private fun drawFrame() {
    GlObject.checkContext()
    // With no surface the request is dropped. onSurfaceTextureAvailable renders again once one
    // exists.
    val windowSurface = windowSurface ?: return
    if (windowSurface.makeCurrent()) {
      // When makeCurrent returns true, setup is redone for this surface.
      needSetup = true
    }
    // The frame is shown, and the surface given back, even if drawing fails halfway.
    try {
      if (needSetup) {
        setupBlocks.forEach { it.init() }
        // If glSetup returns false, nothing is drawn and setup runs again on the next frame.
        needSetup = !glSetup()
      }
      if (!needSetup) {
        // Set every frame because the view's size can change between frames.
        GLES20.glViewport(0, 0, width, height)
        onDrawGl()
      }
    } finally {
      windowSurface.swapBuffers()
    }
  }

  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    ThreadUtils.getGlRender().queueEvent {
      // Created on the GL thread. The following render() is queued after this task.
      windowSurface = GlWindowSurface(surface)
    }
    render()
  }

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    // The next drawFrame picks up the new size through the viewport.
    render()
  }

  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
    ThreadUtils.getGlRender().queueEvent {
      // The EGL surface goes before the SurfaceTexture it wraps. The null field makes later frames
      // skip until a new texture arrives.
      windowSurface?.release()
      windowSurface = null
      surface.release()
    }
    // The texture is released on the GL thread once its EGL surface is gone.
    return false
  }

  override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

  @WorkerThread
  abstract fun glSetup(): Boolean

  @WorkerThread
  abstract fun onDrawGl()

  /**
   * A value created on the GL thread before [glSetup], again for every new surface.
   */
  inner class SetupInit<T>(private val initializer: () -> T) {
    // Holds the latest initializer result and is replaced on every setup.
    private var value: Any? = null

    init {
      // Registers with the enclosing view, so only SetupInit instances created on this view are
      // run.
      setupBlocks.add(this)
    }

    fun init() {
      value = initializer()
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T
  }
}
