/*
 * Works out a scissor box in viewport pixels from a rectangle and a region mapped onto the
 * viewport, then turns the scissor test on or off. enable does nothing until set has run.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Limits drawing to a rectangle of the render target with the scissor test.
 */
class GlClearScissor {
  private val box = IntArray(4)
  private var hasBox = false

  /**
   * Limits drawing to the part of [rect] inside [region], which covers the current viewport.
   */
  fun set(rect: MultiRect, region: MultiRect): GlClearScissor {
    val viewport = IntArray(4)
    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
    // Pixels per region unit. Example: a 1000 pixel wide viewport over a region from 0 to 500
    // gives scaleX 2, so a rect left of 100 becomes pixel 200.
    val scaleX = viewport[2] / region.width()
    val scaleY = viewport[3] / region.height()
    val left = Math.round((maxOf(rect.left, region.left) - region.left) * scaleX)
    val top = Math.round((maxOf(rect.top, region.top) - region.top) * scaleY)
    val right = Math.round((minOf(rect.right, region.right) - region.left) * scaleX)
    val bottom = Math.round((minOf(rect.bottom, region.bottom) - region.top) * scaleY)
    box[0] = viewport[0] + left
    box[1] = viewport[1] + top
    // A rect outside the region gives right below left, so the clamp makes an empty box instead of
    // a negative size.
    box[2] = maxOf(right - left, 0)
    box[3] = maxOf(bottom - top, 0)
    hasBox = true
    return this
  }

  fun enable() {
    if (hasBox) {
      GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
      GLES20.glScissor(box[0], box[1], box[2], box[3])
    }
  }

  fun disable() {
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
  }
}
