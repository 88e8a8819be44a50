package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.TextureView
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KProperty
import ly.img.android.opengl.egl.GLThread

/**
 * A [TextureView] drawn with OpenGL on the shared GL thread, for small previews inside other views.
 */
abstract class ImgLyUITextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

  private val glThread = GLThread.shared
  private var surfaceTexture: SurfaceTexture? = null
  private var eglSurface: EGLSurface? = null
  private var needSetup = true
  private val isRenderQueued = AtomicBoolean(false)
  private val setupBlocks = ArrayList<SetupInit<*>>()

  var isAttached = false
    private set

  init {
    surfaceTextureListener = this
    isOpaque = false
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    isAttached = true
  }

  override fun onDetachedFromWindow() {
    isAttached = false
    super.onDetachedFromWindow()
  }

  /**
   * Asks for a frame on the GL thread.
   */
  @AnyThread
  fun render() {
    if (isRenderQueued.compareAndSet(false, true)) {
      glThread.queueEvent {
        isRenderQueued.set(false)
        drawFrame()
      }
    }
  }

  @WorkerThread
  private fun drawFrame() {
    val texture = surfaceTexture ?: return
    val eglSurface = eglSurface ?: glThread.createWindowSurface(texture).also {
      eglSurface = it
      needSetup = true
    }
    glThread.makeCurrent(eglSurface)
    if (needSetup) {
      setupBlocks.forEach { it.init() }
      needSetup = !glSetup()
    }
    if (!needSetup) {
      GLES20.glViewport(0, 0, width, height)
      onDrawGl()
      glThread.swapBuffers(eglSurface)
    }
    glThread.makeCurrent(null)
  }

  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    surfaceTexture = surface
    render()
  }

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    render()
  }

  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
    glThread.queueEvent {
      eglSurface?.let { glThread.destroySurface(it) }
      eglSurface = null
      surfaceTexture = null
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
    private var value: Any? = null

    init {
      setupBlocks.add(this)
    }

    fun init() {
      value = initializer()
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T
  }
}
