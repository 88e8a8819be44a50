/*
 * Wraps an external OES texture in a SurfaceTexture and a Surface once its GL handle exists. A
 * producer thread draws into surface and calls invalidateSurface, which sets a volatile flag. The
 * next bindTexture on the GL thread clears the flag and latches the frame with updateTexImage.
 */
package ly.img.android.opengl.textures

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.view.Surface

/**
 * An external texture fed through a [Surface] (by a video decoder or a camera). A producer calls
 * [invalidateSurface] after each frame; the frame is taken over on the next bind on the GL thread.
 */
open class GlSurfaceTexture(defaultWidth: Int, defaultHeight: Int) : GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {

  override var textureWidth = defaultWidth
    protected set
  override var textureHeight = defaultHeight
    protected set

  var surfaceTexture: SurfaceTexture? = null
    private set
  var surface: Surface? = null
    private set

  @Volatile
  private var hasNewFrame = false

  override fun onAttach(handle: Int) {
    surfaceTexture = SurfaceTexture(handle).also {
      // The buffer size makes producers render at textureWidth x textureHeight; setSize changes it
      // later.
      it.setDefaultBufferSize(textureWidth, textureHeight)
      surface = Surface(it)
    }
  }

  fun setSize(width: Int, height: Int) {
    textureWidth = width
    textureHeight = height
    surfaceTexture?.setDefaultBufferSize(width, height)
  }

  /**
   * Marks that a new frame was rendered into the [surface].
   */
  fun invalidateSurface() {
    hasNewFrame = true
  }

  override fun bindTexture(slot: Int): Int {
    val unit = super.bindTexture(slot)
    if (hasNewFrame) {
      hasNewFrame = false
      // Runs after the bind, with the unit of slot active, so the new image lands in this texture.
      surfaceTexture?.updateTexImage()
    }
    return unit
  }

  override fun onRelease() {
    // Surface and SurfaceTexture are released before super.onRelease deletes the GL handle they
    // were built on.
    surface?.release()
    surfaceTexture?.release()
    surface = null
    surfaceTexture = null
    super.onRelease()
  }
}
