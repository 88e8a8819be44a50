/*
 * Interfaces for the camera screen's views; Preview receives resume and pause from its screen.
 */
package ly.img.android.acs

/**
 * The camera screen's views.
 */
interface CameraView {
  /**
   * A view that shows the camera picture; it follows the screen's resume and pause.
   */
  interface Preview {
    fun resume()

    fun pause()
  }
}
