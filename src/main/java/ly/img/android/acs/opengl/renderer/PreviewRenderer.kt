/*
 * GL-thread renderer of the camera preview. onSurfaceCreated builds the shader program.
 * onStartPreview makes a fresh external texture, hands it to the Camera and picks the vertex
 * order. Every frame the camera delivers marks the texture as stale and asks the callback for a
 * draw. onDrawFrame draws only once texture, shape and program all exist, and release frees them
 * along with the camera.
 */
package ly.img.android.acs.opengl.renderer

import android.opengl.EGLConfig
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import ly.img.android.acs.Camera
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlSurfaceTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Draws the camera picture, streamed into an external texture, onto the preview surface; all
 * calls run on the GL thread. [callback] hears when the renderer is ready, when the preview has
 * started and when a new camera frame wants to be drawn.
 */
@WorkerThread
class PreviewRenderer(private val callback: RendererCallback, val stateHandler: StateHandler) {

  private var texture: GlSurfaceTexture? = null
  private var shape: GlShape? = null
  private var program: GlProgramShapeDraw? = null
  /**
   * Start at 1, so a draw before onSurfaceChanged uses a 1 by 1 viewport.
   */
  private var viewWidth = 1
  private var viewHeight = 1

  /**
   * Creates the GL resources in the context of [config].
   */
  fun onSurfaceCreated(config: EGLConfig) {
    program = GlProgramShapeDraw().apply { useDynamicInput = true }
    callback.onRendererInitialized()
  }

  fun onSurfaceChanged(width: Int, height: Int) {
    viewWidth = width
    viewHeight = height
  }

  /**
   * Points [camera] at a new external texture of the view size; the picture is shown mirrored if
   * [mirrorFrontCamera] is set and the camera faces the user.
   */
  fun onStartPreview(camera: Camera, mirrorFrontCamera: Boolean, width: Int, height: Int) {
    // Each preview start makes a new texture, so the previous one is freed first.
    texture?.releaseGlContext()
    val texture = GlSurfaceTexture(width, height).also { texture = it }
    texture.attach()
    // Each new camera frame marks the texture as needing an update and then asks the callback to
    // schedule a draw.
    texture.surfaceTexture?.setOnFrameAvailableListener {
      texture.invalidateSurface()
      callback.onFrameRendered()
    }
    camera.setPreviewTexture(texture.surfaceTexture)
    // Mirroring needs both the flag and a camera that faces the user, so a back camera is never
    // mirrored.
    val vertices = if (mirrorFrontCamera && camera.isFrontFacing) {
      floatArrayOf(1f, 1f, 1f, -1f, -1f, 1f, -1f, -1f)
    } else {
      GlShape.FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED
    }
    shape = GlShape(vertices, true)
    callback.onStartPreviewFinished()
  }

  fun onDrawFrame() {
    val texture = texture ?: return
    val shape = shape ?: return
    val program = program ?: return
    GLES20.glViewport(0, 0, viewWidth, viewHeight)
    shape.enable(program)
    program.setUniformImage(texture)
    shape.draw()
    shape.disable()
  }

  fun release() {
    // Also releases the shared camera, so the next startPreview opens it again.
    Camera.getInstance().release()
    texture?.releaseGlContext()
    shape?.releaseGlContext()
    program?.releaseGlContext()
    texture = null
    shape = null
    program = null
  }

  interface RendererCallback {
    fun onRendererInitialized()

    fun onStartPreviewFinished()

    fun onFrameRendered()
  }
}
