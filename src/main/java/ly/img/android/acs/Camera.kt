/*
 * Process-wide wrapper around the old android.hardware.Camera API, obtained with getInstance from
 * a lazy companion property. setPreviewTexture stores the target and passes it on if a camera is
 * open. startPreview opens the first back-facing camera when none is open, binds the stored
 * texture and starts streaming, and release closes the camera. Every public method is synchronized
 * on the instance, so calls from different threads are serialized.
 */
package ly.img.android.acs

import android.graphics.SurfaceTexture
import android.util.Log

/**
 * The device camera (the first back-facing one) that the camera preview shows. It opens on the
 * first preview and streams into the texture the preview renderer gives it.
 */
@Suppress("DEPRECATION")
class Camera private constructor() {
  private var camera: android.hardware.Camera? = null
  private var previewTexture: SurfaceTexture? = null

  /**
   * true if the open camera faces the user, so its picture is shown mirrored.
   */
  var isFrontFacing = false
    private set

  @Synchronized
  fun setPreviewTexture(texture: SurfaceTexture?) {
    previewTexture = texture
    camera?.setPreviewTexture(texture)
  }

  /**
   * Opens the camera if needed and starts streaming into the preview texture.
   */
  @Synchronized
  fun startPreview() {
    try {
      // Returns quietly when the device reports no camera; errors from opening or starting are
      // RuntimeExceptions, which the catch below logs.
      val camera = camera ?: openCamera() ?: return
      camera.setPreviewTexture(previewTexture)
      camera.startPreview()
    } catch (e: RuntimeException) {
      Log.e("Camera", "Camera preview can't start", e)
    }
  }

  /**
   * Takes a picture with the open camera; [callback] gets it as JPEG data. Nothing happens while
   * no camera is open.
   */
  @Synchronized
  fun takePicture(callback: android.hardware.Camera.PictureCallback) {
    camera?.takePicture(null, null, callback)
  }

  /**
   * Stops the preview and lets the device camera go, so other apps can open it while the preview
   * is paused; the next [startPreview] opens it again.
   */
  @Synchronized
  fun release() {
    previewTexture = null
    camera?.release()
    camera = null
  }

  private fun openCamera(): android.hardware.Camera? {
    val info = android.hardware.Camera.CameraInfo()
    val count = android.hardware.Camera.getNumberOfCameras()
    if (count == 0) return null
    // Picks the first id whose camera faces back, or id 0 if none does. Example: with camera 0
    // facing front and camera 1 facing back, the id is 1.
    val id = (0 until count).firstOrNull {
      android.hardware.Camera.getCameraInfo(it, info)
      info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK
    } ?: 0
    // Reads the info again because the search leaves info holding the last camera it checked,
    // which differs from id 0 when there is no back camera.
    android.hardware.Camera.getCameraInfo(id, info)
    isFrontFacing = info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
    return android.hardware.Camera.open(id).also { camera = it }
  }

  companion object {
    private val camera by lazy { Camera() }

    @JvmStatic
    fun getInstance() = camera
  }
}
