/*
 * Lets any thread draw into a bitmap through lockCanvas and unlock, while updateTexture on the GL
 * thread uploads the bitmap when it has changed. One lock guards the bitmap, the canvas and the
 * flags, so an upload never sees a half-drawn frame. setSize drops the bitmap; the next lockCanvas
 * makes a new one of the new size.
 */
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLES20
import java.util.concurrent.locks.ReentrantLock

/**
 * A texture drawn with an Android [Canvas] on any thread and uploaded on the GL thread by
 * [updateTexture].
 */
class GlCanvasTexture @JvmOverloads constructor(width: Int = 1, height: Int = 1) : GlTexture(GLES20.GL_TEXTURE_2D), AsyncTextureInterface {

  override var textureWidth = width
    private set
  override var textureHeight = height
    private set

  private val lock = ReentrantLock()
  private var bitmap: Bitmap? = null
  private var canvas: Canvas? = null
  private var isDirty = false
  private var hasContent = false

  /**
   * Resizes the drawing area; the content is lost.
   */
  fun setSize(width: Int, height: Int) {
    lock.lock()
    try {
      // Dropping the bitmap clears the content to draw from. The GL texture keeps its last upload,
      // and hasContent stays true.
      if (width != textureWidth || height != textureHeight || bitmap == null) {
        textureWidth = width
        textureHeight = height
        bitmap = null
        canvas = null
      }
    } finally {
      lock.unlock()
    }
  }

  /**
   * Locks the texture for drawing and gives its canvas, or null if no bitmap of the size can be made.
   * Must be followed by [unlock].
   */
  fun lockCanvas(): Canvas? {
    // The lock is still held when this returns; unlock() releases it. Because the lock is
    // reentrant, unlock() must come from the same thread.
    lock.lock()
    if (canvas == null) {
      canvas = try {
        Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888).let {
          bitmap = it
          Canvas(it)
        }
      } catch (e: OutOfMemoryError) {
        // On OutOfMemoryError the result is null, but the lock is still held, so unlock() is still
        // needed.
        null
      }
    }
    return canvas
  }

  fun unlock() {
    // Marks the content changed even if nothing was drawn, so the next updateTexture uploads
    // again.
    isDirty = true
    lock.unlock()
  }

  override fun updateTexture(): Boolean {
    lock.lock()
    try {
      val bitmap = bitmap
      // Without a bitmap nothing is uploaded, and the result is whatever earlier uploads left.
      if (isDirty && bitmap != null) {
        isDirty = false
        uploadBitmap(bitmap)
        hasContent = true
      }
      return hasContent
    } finally {
      lock.unlock()
    }
  }

  override fun onRelease() {
    super.onRelease()
    // After a release the bitmap must be uploaded again into the new texture, so it is marked
    // dirty.
    isDirty = true
  }
}
