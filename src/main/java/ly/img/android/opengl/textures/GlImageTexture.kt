package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20

/**
 * A 2D texture holding a bitmap. A bitmap set from a worker thread is uploaded on the next bind on
 * the GL thread.
 */
class GlImageTexture : GlTexture(GLES20.GL_TEXTURE_2D) {

  override var textureWidth = 0
    private set
  override var textureHeight = 0
    private set

  @Volatile
  private var pendingBitmap: Bitmap? = null

  /**
   * Uploads [bitmap] now; must run on the GL thread.
   */
  fun setBitmap(bitmap: Bitmap) {
    textureWidth = bitmap.width
    textureHeight = bitmap.height
    uploadBitmap(bitmap)
  }

  /**
   * Keeps [bitmap] until the texture is bound on the GL thread.
   */
  fun setBitmapFromWorker(bitmap: Bitmap) {
    textureWidth = bitmap.width
    textureHeight = bitmap.height
    pendingBitmap = bitmap
  }

  override fun bindTexture(slot: Int): Int {
    pendingBitmap?.let {
      pendingBitmap = null
      GLES20.glActiveTexture(slot)
      setBitmap(it)
    }
    return super.bindTexture(slot)
  }

  object Create {
    @JvmStatic
    fun LINEAR() = GlImageTexture().apply { setBehave(GLES20.GL_LINEAR) }
  }
}
