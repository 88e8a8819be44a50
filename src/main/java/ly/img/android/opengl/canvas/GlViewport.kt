/*
 * Switches the GL viewport to a size with its origin at (0, 0), and later sets back the viewport
 * that was active before.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20

/**
 * Sets the GL viewport and restores the previous one when disabled.
 */
class GlViewport {
  private val previous = IntArray(4)

  fun enable(width: Int, height: Int) {
    // Saves the old viewport before changing it. A second enable() before disable() overwrites
    // what was saved.
    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previous, 0)
    GLES20.glViewport(0, 0, width, height)
  }

  fun disable() {
    GLES20.glViewport(previous[0], previous[1], previous[2], previous[3])
  }
}
