/*
 * Draws the selected overlay image on top of the backdrop, blending it with the background texture
 * using the settings' intensity and blend mode. onDrawLayer takes the fit rect from the transform
 * settings, sizes the overlay to cover it with obtainTextureDestinationRect, uploads a bitmap when
 * needed, and draws it clipped by a scissor. The isTextureInitialized flag is shared by glSetup,
 * onDrawLayer, uploadTexture and onCacheInvalidEvent: preview draws reuse the uploaded texture
 * until the flag is cleared, while export draws upload each time and then clear it.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlBackdropLayer
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * Overlay layer class to add overlay effects.
 *
 * @param stateHandler The state handler.
 * @property settings The overlay settings.
 */
@SuppressLint("ViewConstructor")
open class OverlayGlLayer(stateHandler: StateHandler,
                          private val settings: OverlaySettings) : GlBackdropLayer(stateHandler) {

  /**
   * Resolved on first use, not when the layer is constructed.
   */
  private val transformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }

  private val scissor by SetupInit { GlClearScissor() }
  private val layerRect by SetupInit { GlLayerRect() }
  private val overlayTexture by SetupInit { GlImageTexture.Create.LINEAR() }
  private val programLayerDraw by SetupInit { GlProgramLayerDraw() }
  /**
   * True while overlayTexture holds the full preview bitmap; glSetup, export draws and
   * onCacheInvalidEvent reset it.
   */
  private var isTextureInitialized = false

  init {
    willDrawUi = false
  }

  override fun glSetup(): Boolean {
    super.glSetup()
    // After a fresh GL setup the next preview draw must upload the bitmap again.
    isTextureInitialized = false

    return true
  }

  @WorkerThread
  override fun onDrawLayer(requested: Requested,
                           backgroundTexture: GlTexture?) {

    // Rects from recycleAndNext are tracked by mCache and released together at the end, so none
    // may be kept past this method.
    val mCache = RecyclerMark.obtain()
    val activeAsset = settings.overlayAsset
    // With NONE_BACKDROP nothing is uploaded or drawn; only the cache is recycled.
    if (activeAsset != OverlayAsset.NONE_BACKDROP) {
      // prepare texture coordinates
      val scissorRect = mCache.recycleAndNext(transformSettings.obtainFitRect(requested.transformation))
      // The overlay rect starts at the fit rect's top-left and covers it, so it may spill past one
      // edge; the scissor below clips that overflow.
      var textureRect = mCache.recycleAndNext(obtainTextureDestinationRect(
          scissorRect,
          activeAsset.overlaySource.size.width,
          activeAsset.overlaySource.size.height))

      // upload texture, if necessary
      if (requested.isPreviewMode) {
        // Preview draws upload only when no preview texture is current.
        if (!isTextureInitialized) {
          uploadTexture(requested, textureRect)
        }
      } else {
        uploadTexture(requested, textureRect)
        // the export texture holds a cut region, so the next preview draw must upload again
        isTextureInitialized = false
        // the export texture already covers only the requested region
        textureRect = requested.region
      }

      // now draw texture
      scissor.set(scissorRect, requested.region)
      // Clipping to the fit rect within the requested region keeps the oversized overlay from
      // drawing outside the image.
      scissor.enable()
      layerRect.setShape(textureRect, null, requested.region)
      layerRect.setBackgroundTexture(textureRect, null /* our overlay texture is not rotated */, requested.region)
      layerRect.enable(programLayerDraw)
      programLayerDraw.run {
        setUniformImage(overlayTexture)
        setUniformAlpha(settings.intensity)
        setUniformBlendmode(settings.blendMode)
        setUniformBackgroundImage(backgroundTexture)
      }
      layerRect.draw()
      layerRect.disable()
      scissor.disable()
      scissor.disable()
    }

    mCache.recycle()
  }

  /**
   * Upload texture in preview or export mode.
   *
   * @param requested The requested result.
   * @param destinationRegion The destination region.
   */
  @WorkerThread
  private fun uploadTexture(requested: Requested,
                            destinationRegion: MultiRect) {
    val activeAsset = settings.overlayAsset

    if (activeAsset != OverlayAsset.NONE_BACKDROP) {
      val source = activeAsset.overlaySource
      // Preview asks for a bitmap sized to the requested output and shows the broken icon on
      // failure; export crops the source to the requested region and falls back to NOTHING_BITMAP.
      val bm: Bitmap = if (requested.isPreviewMode) {
        // upload a small preview bitmap
        source.getBitmap(requested.width, requested.height, false)
            ?: BitmapFactoryUtils.missingOrBrokenIcon()
      } else {
        // upload a high res bitmap
        source.getBitmap(destinationRegion, requested.region)
            ?: BitmapFactoryUtils.NOTHING_BITMAP
      }
      overlayTexture.setBitmap(bm)
      isTextureInitialized = true

      // Requests a new frame so the freshly uploaded texture gets shown.
      render()
    }
  }

  protected fun onRenderNeededEvent() {
    render()
  }

  /**
   * Forces the next preview draw to re-upload the bitmap.
   */
  protected fun onCacheInvalidEvent() {
    isTextureInitialized = false
    render()
  }

  override fun needBackdrop(): Boolean {
    // A backdrop is needed only while an overlay asset is selected.
    return OverlayAsset.NONE_BACKDROP != settings.overlayAsset
  }

  @MainThread
  override fun onMotionEvent(event: TransformedMotionEvent) {
  }

  override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
    return false
  }

  override fun isRelativeToCrop(): Boolean {
    return false
  }

  override fun setImageRect(rect: Rect) {}

  @WorkerThread
  override fun onDrawUI(canvas: Canvas) {}

  companion object {

    @AnyThread
    fun obtainTextureDestinationRect(contextRect: MultiRect, textureWidth: Int, textureHeight: Int): MultiRect {
      // The caller owns the returned rect; onDrawLayer hands it to its RecyclerMark.
      val destinationRect = MultiRect.obtainEmpty()

      // Scales by the side that makes the texture cover the context rect. Example: texture
      // 2000x1000 (aspect 2) on context 800x600 (aspect 1.33): 2 is not below 1.33, so sampleSize
      // = 1000/600 ≈ 1.667, giving 1200x600, i.e. full height and overflowing width.
      val sampleSize = if (textureWidth.toFloat() / textureHeight < contextRect.aspect) {
        textureWidth / contextRect.width()
      } else {
        textureHeight / contextRect.height()
      }

      destinationRect.apply {
        top = contextRect.top
        left = contextRect.left
        right = left + textureWidth / sampleSize
        bottom = top + textureHeight / sampleSize
      }

      return destinationRect
    }
  }
}
