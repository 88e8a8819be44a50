/*
 * Draws a circular crop mask over the source image when the transform settings request a masked
 * crop. doOperation fetches the source texture for the same request, then either returns it
 * unchanged or renders it through the crop-mask shader into a framebuffer texture owned by this
 * operation. The circle's centre and radius come from the crop's fit rect under the request's
 * transformation. The image rect from the show state is passed with the request region to place
 * the chunk. The same framebuffer object is returned each masked call, so its contents are
 * replaced on the next masked run.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.AnyThread
import javax.microedition.khronos.opengles.GL10
import kotlin.math.min
import ly.img.android.opengl.programs.GlProgramCropMask
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested

class RoxCropMaskOperation : RoxGlOperation() {

  override val estimatedMemoryConsumptionFactor: Float = 1f
  private val cropMaskProgram by SetupInit { GlProgramCropMask() }

  private val transformSettings: TransformSettings by lazy {
    stateHandler.getStateModel(TransformSettings::class.java)
  }

  private val showState: EditorShowState by lazy {
    stateHandler.getStateModel(EditorShowState::class.java)
  }

  /**
   * Framebuffer reused across calls, created during setup with linear filtering.
   */
  private val frameBufferTexture by SetupInit {
    GlFrameBufferTexture().apply {
      setBehave(GL10.GL_LINEAR, GL10.GL_TEXTURE_WRAP_S)
    }
  }

  @AnyThread
  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  override fun doOperation(requested: Requested): GlTexture? {
    val sourceRequest = Request.generateSourceRequest(requested)
    val textureSource = requestSourceAsTexture(sourceRequest)
    // The source request is no longer needed once its texture is obtained, so it goes back to the
    // pool at once.
    sourceRequest.recycle()

    val transformationSettings = transformSettings
    val aspectConfig = transformationSettings.aspectConfig
    // The mask is only drawn for masked crops that are exported or previewed outside of crop editing.
    if (aspectConfig.isMaskedCrop
        && (aspectConfig.shouldExportCropMask() || requested.isPreviewMode)
        && !transformationSettings.isInEditMode) {

      val cropCircle = transformationSettings.obtainFitRect(requested.transformation)
      val imageRect = MultiRect.obtain(showState.imageRectF)

      val x = cropCircle.centerX()
      val y = cropCircle.centerY()

      // Radius is half the shorter side minus half a pixel, e.g. a 400x300 fit rect gives 150 -
      // 0.5 = 149.5.
      val maxRadius = cropCircle.let { min(it.width, it.height) / 2f } - 0.5f

      // Resized to match the source so the masked output has the same dimensions.
      frameBufferTexture.changeSize(textureSource)
      try {
        frameBufferTexture.startRecord(true)
        // Set per call, since the kind of source texture can differ between requests.
        cropMaskProgram.useDynamicInput = textureSource.isExternalTexture
        try {
          frameBufferTexture.startRecord(true)
          cropMaskProgram.use()
          cropMaskProgram.apply {
            setChunkWorldCords(
                requested.region,
                imageRect,
                frameBufferTexture.width,
                frameBufferTexture.height
            )
            setUniformBgColor(transformSettings.cropMaskColor)
            setUniformTexSize(frameBufferTexture.width, frameBufferTexture.height)
            setUniformSize(maxRadius)
            setUniformGradientSize(1f)
            setUniformStartPosition(x, y)
            setUniformImage(textureSource)
            blitToViewPort()
          }
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          frameBufferTexture.stopRecord()
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        frameBufferTexture.stopRecord()
      }
      // The pooled rect is released after drawing.
      imageRect.recycle()
      return frameBufferTexture
    } else {
      // Unmasked crops pass the source through with no extra render pass.
      return textureSource
    }
  }
}
