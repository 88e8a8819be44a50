package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.frame.FrameDrawer
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ColorMatrixUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * This is the UI Layer for the FrameSettings.
 *
 * It draws the frame over the image and darkens the area around the current image.
 */
open class FrameGlLayer(
  stateHandler: StateHandler,
  private var settings: FrameSettings
) : GlLayer(stateHandler) {

  /**
   * lazy load the transform settings since there is no need to load them before
   */
  private val transformSettingsLazy = lazy {
    stateHandler.getStateModel(TransformSettings::class.java) as StateObservable<*>
  }

  /**
   * Will be initialized when needed
   */
  private val transformSettings
    get() = transformSettingsLazy.value as TransformSettings

  /**
   * The Image bounds relative to the current RenderViews projection matrix.
   */
  private val imageRectF = RectF()

  /**
   * The current config that is already applied or is in process to be applied
   */
  private var currentFrameConfig: FrameAsset = settings.frameConfig

  /**
   * True after an export draw, whose frame texture holds only the requested region; the next
   * preview draw builds the preview frame again.
   */
  private var isPreviewFrameStale = false

  /**
   * A paint to draw the darker area around the image.
   */
  private val outerRangePaint = Paint()

  private val startCropRect = MultiRect.permanent()
  private var startRotation: Float = 0f
  private var startX: Float = 0f
  private var startY: Float = 0f
  private var isMoving: Boolean = false

  private val frameRect by SetupInit<GlRect> { GlRect() }
  private val frameTexture by SetupInit { GlImageTexture.Create.LINEAR() }
  private val frameDrawProgram by SetupInit<GlProgramFrameOpacity> { GlProgramFrameOpacity() }

  override fun glSetup(): Boolean {
    // Call once after the OpenGl is setup
    reloadFrame()
    return true
  }

  /**
   * Called when layer should draw its content.
   * @param requested The requested options
   */
  override fun onDrawLayer(requested: Requested) {
    val frameConfig = currentFrameConfig

    // If no frame is set we do not draw anything.
    if (frameConfig.isNonFrame) {
      return
    }

    // In case of a changed projection matrix
    val baseShape: MultiRect
    if (requested.isPreviewMode) {
      if (isPreviewFrameStale) {
        isPreviewFrameStale = false
        createFrame(frameConfig)
      }
      baseShape = transformSettings.obtainFitRect(requested.transformation)
    } else {
      // Export renders the frame at the requested region size instead of reusing the preview
      // texture, so the result matches the output resolution.
      createFrame(frameConfig, requested)
      isPreviewFrameStale = true
      baseShape = MultiRect.obtain(requested.region)
    }

    val area = requested.region

    frameDrawProgram.setProgramConfig(frameTexture.isExternalTexture)
    frameRect.setShape(baseShape, region = area)
    frameRect.enable(frameDrawProgram)
    frameDrawProgram.setUniformImage(frameTexture)
    frameDrawProgram.setAndroidColorMatrix(ColorMatrixUtils.generateOpacityMatrix(settings.frameOpacity))
    frameRect.draw()
    frameRect.disable()

    // baseShape is obtained from a pool in both branches and has to be returned after drawing.
    baseShape.recycle()
  }

  /**
   * Fits the image to the stage when the layer gets activated.
   */
  override fun onActivated() {
    super.onActivated()
    showState.fitImageToStage(true)
  }

  /**
   * Fits the image to the stage when the layer gets deactivated.
   */
  override fun onDeactivated() {
    super.onDeactivated()
    showState.fitImageToStage(true)
  }

  /**
   * Called when a motion event happens. This method is only called when the layer is enabled.
   *
   * @param event The core motion event delivered from the View
   */
  @MainThread
  override fun onMotionEvent(event: TransformedMotionEvent) {
    super.onMotionEvent(event)

    if (!isEnabled) {
      return
    }

    val touchArea = transformSettings.obtainCropRect()

    if (event.isRelease) {
      isMoving = false
      // Re-enable instant scaling of the image
      showState.fitImageToStage(touchArea, false)
    } else if (event.isCheckpoint) {
      // Saving point where we think that the user wants the image scroll from this point.
      startX = touchArea.centerX()
      startY = touchArea.centerY()
      startRotation = transformSettings.rotation
      // The crop, center and rotation at the checkpoint are the base every later move is applied
      // to, so gestures never accumulate drift.
      startCropRect.set(touchArea)
      isMoving = true
    } else if (isMoving) {
      // Scroll the image based on the users motion
      val diff = event.obtainTransformDifference()
      // Starting from the saved crop each time makes the transform absolute with respect to the
      // gesture start.
      touchArea.set(startCropRect)
      // Scale is inverted because its the scaling of the crop and not the image (scale of the image would be
      // touchArea.scaleCentered(diff.scale) as well)
      touchArea.scaleCentered(1 / diff.scale)
      // On Moving the image in the opposite direction as the users finger is moving
      touchArea.setCenter(startX - diff.xDiff, startY - diff.yDiff)
      transformSettings.setCropRect(touchArea)
      transformSettings.rotation = startRotation + diff.angleDiff
      diff.recycle()
      showState.fitImageToStage(false)
    }

    // The crop rect is obtained on every event, even when no branch uses it, so it must be
    // recycled here.
    touchArea.recycle()
  }

  /**
   * Called when the UI (Overlay over the content) should be drawn. This method is only called when
   * the layer is enabled.
   *
   * @param canvas The canvas where to draw the UI
   */
  override fun onDrawUI(canvas: Canvas) {
    super.onDrawUI(canvas)
    // Do not draw any UI when the layer is disabled.
    if (!isEnabled) {
      return
    }

    //Draw the area
    outerRangePaint.color = if (isMoving) OUTER_RANGE_DRAG_COLOR else OUTER_RANGE_IDLE_COLOR
    outerRangePaint.style = Paint.Style.FILL

    // Rect(x1,y1,x2,y2)
    // topRect
    // leftRect
    // rightRect
    // bottomRect
    val canvasWidth = canvas.width.toFloat()
    val canvasHeight = canvas.height.toFloat()
    // The four rects cover everything outside the visible image region: full-width bands above and
    // below, and side bands between top and bottom, so no area is painted twice.
    val r = showState.obtainVisibleImageRegion()
    canvas.drawRect(0f, 0f, canvasWidth, r.top, outerRangePaint)
    canvas.drawRect(0f, r.top, r.left, r.bottom, outerRangePaint)
    canvas.drawRect(r.right, r.top, canvasWidth, r.bottom, outerRangePaint)
    canvas.drawRect(0f, r.bottom, canvasWidth, canvasHeight, outerRangePaint)
    r.recycle()
  }


  @SuppressLint("WrongThread")
  @AnyThread
  @Synchronized
  protected fun reloadFrame() {
    val localSetting = settings.frameConfig
    // Loading a frame bitmap is slow and goes through the replaceable worker task; clearing to the
    // empty bitmap is cheap and runs directly.
    if (!localSetting.isNonFrame) {
      // Getting a new bitmap to draw
      frameReloadTask.invoke()
    } else {
      currentFrameConfig = localSetting
      frameTexture.setBitmapFromWorker(BitmapFactoryUtils.NOTHING_BITMAP)
      render()
    }
  }

  /**
   * All instances share one task id, so a newer reload replaces a pending one and two frame loads
   * never run at the same time.
   */
  private val frameReloadTask = object : ThreadUtils.ReplaceThreadRunnable(frameLoadTaskId) {
    @Synchronized
    override fun run() {
      val localSetting = settings
      val frameConfig = localSetting.frameConfig
      // The config is published before the bitmap is built, so onDrawLayer may briefly draw the
      // previous texture under the new config.
      currentFrameConfig = frameConfig

      createFrame(frameConfig)

      render()
    }
  }

  @WorkerThread
  @Synchronized
  private fun createFrame(frameConfig: FrameAsset, requested: Requested? = null) {
    // Every obtained shape is chained onto this mark, so the single recycle at the end releases
    // all of them, including the wrapped Rect.
    val renderRecycler = RecyclerMark.obtain()
    if (!frameConfig.isNonFrame) {
      val baseShape = if (requested == null) {
        // get current shown area.
        showState.obtainVisibleImageRegion().also {
          renderRecycler.last.alsoRecyclable = it
          renderRecycler.last = it
        }
      } else {
        // Code that support full size frames
        transformSettings.obtainCropRect().also {
          renderRecycler.last.alsoRecyclable = it
          renderRecycler.last = it
        }
      }

      // In preview (requested is null) the frame is drawn into the visible region; for export the
      // requested region is used, falling back to the crop rect when it has none.
      val area = if (requested == null) baseShape else requested.region ?: baseShape

      // create the area to draw the frame image.
      val bitmap = Bitmap.createBitmap(
          (area.width().roundToInt()).butMax(GlTexture.maxTextureSize / 2),
          (area.height().roundToInt()).butMax(GlTexture.maxTextureSize / 2),
          Bitmap.Config.ARGB_8888
      )
      val canvas = Canvas(bitmap)
      // When the area exceeds half the max texture size, the bitmap is clamped and the canvas
      // scales down to fit; the scale is capped at 1 so smaller areas are never enlarged. Example:
      // area width 6000 with maxTextureSize 8192 gives a 4096 wide bitmap and scale 4096/6000,
      // about 0.68.
      canvas.scale((bitmap.width / area.width()).butMax(1.0f),
          (bitmap.height / area.height()).butMax(1.0f))
      // A transparent canvas
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

      val imageRectF: RectF = area
      val imageRectI: Rect = baseShape.obtainRoundOut().also {
        // Rect is not recyclable itself, so it is wrapped in a mark
        val rectMark = RecyclerMark.obtain()
        rectMark.wrappedObj = it
        renderRecycler.last.alsoRecyclable = rectMark
        renderRecycler.last = rectMark
      }

      FrameDrawer.draw(
          frameConfig = frameConfig,
          canvas = canvas,
          drawRegion = imageRectI,
          chunkRect = imageRectF,
          relativeScale = settings.frameScale,
      )

      frameTexture.setBitmapFromWorker(bitmap)
    }

    renderRecycler.recycle()
  }

  @AnyThread
  internal fun onLayerDirty() {
    if (isSetupDone()) {
      render()
    }
  }

  /**
   * Called when a settings is changed.
   */
  @AnyThread
  fun onSettingsChangeEvent() {
    if (isSetupDone()) {
      reloadFrame()
    }
  }

  /**
   * Sets the current Bounds of the Texture based on the Currents matrix.
   *
   * @param rect The Relative Rect.
   */
  override fun setImageRect(rect: Rect) {
    imageRectF.set(rect)
    // Reloading needs the GL texture, so before setup only a render is requested; glSetup loads
    // the frame afterwards.
    if (isSetupDone()) {
      // Load a new bitmap to draw if it is needed
      reloadFrame()
    }
    render()
  }

  override fun isRelativeToCrop() = true

  /**
   * All instances of the same class count as equal, so a layer list holds at most one layer of
   * each class.
   */
  override fun equals(other: Any?) = other != null && this::class == other::class

  override fun hashCode() = this::class.hashCode()

  companion object {
    /**
     * Default outer Cover Color
     */
    var OUTER_RANGE_DRAG_COLOR = -0x34000000
    var OUTER_RANGE_IDLE_COLOR = -0x1000000

    // This need to be the same reload task for all instances
    // so that two instance are never doing the IO task at the same time
    private var frameLoadTaskId = "FrameLoad"
  }
}
