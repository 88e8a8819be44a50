/*
 * For each request, the source is fetched as a texture and drawn full-screen into frameBuffer.
 * Then each entry of the layer list draws on top, in list order, while the layer read lock is
 * held. Before a backdrop layer draws, the frame drawn so far is copied into backdropTexture. A
 * layer that reports itself incomplete flags the operation dirty, and frameBuffer itself is
 * returned as the result.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlBackdropLayer
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * Draws the GL layers of the layer list (stickers, text, overlay, frame, brush, ...) in their order
 * over the source. A backdrop layer gets a copy of what is drawn below it.
 */
class RoxLayerCombineOperation : RoxGlOperation() {

  private val layerListSettings: LayerListSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }

  private val frameBuffer by SetupInit { GlFrameBufferTexture().apply { setBehave(GLES20.GL_LINEAR) } }
  private val backdropTexture by SetupInit { GlFrameBufferTexture().apply { setBehave(GLES20.GL_LINEAR) } }
  private val stageShape by SetupInit { GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true) }
  private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }

  override val estimatedMemoryConsumptionFactor = 2f

  init {
    // Layers change without telling the operation, so every frame draws them again.
    canCache = false
  }

  override fun doOperation(requested: Requested): GlTexture? {
    // The source request is recycled as soon as the texture is obtained; only the texture is used
    // after that.
    val sourceRequest = Request.generateSourceRequest(requested)
    val source = requestSourceAsTexture(sourceRequest)
    sourceRequest.recycle()

    frameBuffer.changeSize(requested.width, requested.height)
    frameBuffer.startRecord(true)
    layerListSettings.acquireLayerReadLock()
    try {
      // useDynamicInput follows whether the source is an external texture.
      shapeDrawProgram.useDynamicInput = source.isExternalTexture
      stageShape.enable(shapeDrawProgram)
      shapeDrawProgram.setUniformImage(source)
      stageShape.draw()
      stageShape.disable()

      for (settings in layerListSettings.layerSettingsList) {
        val isComplete = when (val layer = settings.getLayer()) {
          is GlLayer -> layer.glDrawLayer(requested)
          is GlBackdropLayer -> {
            // Recording stops before the copy and restarts after it, so backdropTexture holds
            // everything drawn below this layer.
            frameBuffer.stopRecord()
            backdropTexture.copyFrom(frameBuffer)
            frameBuffer.startRecord(false)
            layer.glDrawLayer(requested, if (layer.needBackdrop()) backdropTexture else null)
          }
          else -> true
        }
        // An incomplete layer needs another frame.
        if (!isComplete) flagAsDirty()
      }
    } finally {
      // The lock is released and recording stopped even if a layer throws, so the read lock is
      // never left held.
      layerListSettings.releaseLayerReadLock()
      frameBuffer.stopRecord()
    }
    return frameBuffer
  }
}
