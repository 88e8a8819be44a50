/*
 * Renders a brush painting as a GL layer by replaying its paint chunks into two framebuffers: one
 * holds every merged, finished chunk and the other holds the chunk being drawn. Touch events feed
 * points into the painting, and each painting callback requests a new render. onDrawLayer then
 * resumes from lastDrawnChunkIndex and lastDrawnChunkLength, spending at most
 * MAX_POINTS_DRAWN_PER_FRAME points per frame. When chunks are removed, clearFrameBuffer makes the
 * next draw rebuild the merged buffer from the newest bitmap in BrushHistoryCache. Drawing and
 * chunk-list reads happen while the painting's chunk list is locked.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Rect
import android.opengl.GLES20
import android.view.MotionEvent
import android.widget.Toast

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import ly.img.android.PESDK
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.brush.BrushHistoryCache
import ly.img.android.pesdk.backend.brush.R
import ly.img.android.pesdk.backend.brush.drawer.PaintChunkDrawer
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.RelativeContext
import ly.img.android.pesdk.utils.TransformedMotionEvent

open class PaintGlLayer(stateHandler: StateHandler,
                   private val brushSettings: BrushSettings) : GlLayer(stateHandler), Painting.Callback {
  /**
   * Image bounds in pixels, filled by setImageRect; glSetup sizes both framebuffers from it, so
   * the size at setup time is the one used.
   */
  private val imageRect = RectRecycler.obtain()

  private var clearFrameBuffer = true
  /**
   * Index of the next chunk to draw; chunks below it are already merged into frameBufferTexture.
   */
  private var lastDrawnChunkIndex = 0
  /**
   * Progress returned by PaintChunkDrawer.drawGl for the chunk at lastDrawnChunkIndex; zero means
   * that chunk starts fresh on the next draw.
   */
  private var lastDrawnChunkLength = 0f
  /**
   * Pixels added to the image width to reach a multiple of 8, e.g. 1001 becomes 1008, giving 7.
   */
  private var imageRectWidthOverhang = 0

  private lateinit var glDrawScissor: GlClearScissor
  private lateinit var glDisplayScissor: GlClearScissor

  private lateinit var cacheDrawTexture: GlImageTexture
  private lateinit var frameBufferTexture: GlFrameBufferTexture
  private lateinit var chunkBufferTexture: GlFrameBufferTexture
  private lateinit var shapeDrawProgram: GlProgramShapeDraw
  private lateinit var paintChunkDrawer: PaintChunkDrawer

  private lateinit var imageShape: GlRect
  private lateinit var stageShape: GlShape

  private lateinit var relativeImageContext: RelativeContext
  private lateinit var relativeBufferContext: RelativeContext

  private val pointAllocation = floatArrayOf(0f, 0f)
  /**
   * Single-element array so drawGl can count the per-frame point budget down in place across
   * chunks.
   */
  private val limitDrawPoints = intArrayOf(MAX_POINTS_DRAWN_PER_FRAME)
  private val transformSettings by lazy { this.stateHandler.getStateModel(TransformSettings::class.java) }

  protected var ignoreEvents = false
  protected var isValidEventChain = false
  protected var isAvailable = false

  /**
   * Chunks are only offered to the history cache once the index after them reaches this value; an
   * empty painting gives -1, so every merged chunk qualifies.
   */
  private var firstSaveStateChunkId: Int
  /**
   * Points drawn since the last cached bitmap; caching waits until this reaches
   * MAX_POINTS_DRAWN_PER_FRAME.
   */
  private var pointDrawCountSinceLastCache = 0

  protected val painting: Painting
    get() = brushSettings.painting

  init {
    painting.paintChunks.lock()
    // Read under the lock so the size is consistent with concurrent chunk changes.
    firstSaveStateChunkId = painting.paintChunks.size() - 1
    painting.paintChunks.unlock()
  }

  @MainThread
  override fun onWorldTransformationChanged(showState: EditorShowState) {
    super.onWorldTransformationChanged(showState)
  }

  override fun glSetup(): Boolean {
    clearFrameBuffer = true
    lastDrawnChunkIndex = 0

    glDrawScissor = GlClearScissor()
    glDisplayScissor = GlClearScissor()
    shapeDrawProgram = GlProgramShapeDraw()

    cacheDrawTexture = GlImageTexture().apply {
      setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
    }

    val rectImageOverhang = 8
    // Rounds the width up to a multiple of 8 and keeps only the added amount: width 1000 gives (8
    // - 0) % 8 = 0, width 1001 gives 1008 - 1001 = 7.
    imageRectWidthOverhang = imageRect.width() + (rectImageOverhang - (imageRect.width() % rectImageOverhang)) % rectImageOverhang - imageRect.width()
    frameBufferTexture = GlFrameBufferTexture(
        imageRect.width() + (8 - (imageRect.width() % 8)) % 8,
        imageRect.height()).apply {
      setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
    }
    chunkBufferTexture = GlFrameBufferTexture(
        imageRect.width() + (8 - (imageRect.width() % 8)) % 8,
        imageRect.height()).apply {
      setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
    }

    // Ratio of padded to real width, e.g. 1008 / 1001 ≈ 1.007, so the texture's x range reaches
    // into the padding.
    val imageWidthOverhang = (imageRect.width() + (8 - (imageRect.width() % 8)) % 8).toFloat() / imageRect.width().toFloat()

    val vertexPosition = floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)
    GlShape.normalizeToVertexCords(vertexPosition, 1f, 1f)
    val textureCoord = floatArrayOf(0f, 0f, 0f, 1f, imageWidthOverhang, 0f, imageWidthOverhang, 1f)
    // The mapping lives in the companion object, so it is shared by every instance and reset by
    // each glSetup.
    mapCordsToOpenGlMatrix.setToCordsMapping(textureCoord, vertexPosition)

    paintChunkDrawer = PaintChunkDrawer()
    paintChunkDrawer.setupForGl()

    imageShape = GlRect(false)
    stageShape = GlShape(true)

    isAvailable = true
    return true
  }

  override fun onDetachedFromUI(stateHandler: StateHandler) {
    painting.removeCallback(this)
    super.onDetachedFromUI(stateHandler)
  }

  fun onTouchEnd() {
    // Discards a stroke left open by an interrupted gesture and handles it like any other list
    // change, which may force a framebuffer rebuild.
    if (painting.removeUnfinishedChunk()) {
      paintingChunkListChanged(painting)
    }
  }

  @MainThread
  override fun onMotionEvent(event: TransformedMotionEvent) {
    if (!brushSettings.isInEditMode) return
    // A checkpoint starts a new stroke; without one, points are only accepted while
    // isValidEventChain is still true from an earlier checkpoint.
    if (event.isCheckpoint) {
      if (!hasMemoryToDraw()) {
        // The warning is shown once per overflow, then ignoreEvents suppresses repeats until
        // memory is available again.
        if (!ignoreEvents) {
          Toast.makeText(PESDK.getAppContext(), R.string.pesdk_brush_text_bufferOverflowWarning, Toast.LENGTH_SHORT).show()
          ignoreEvents = true
        }
        return
      } else {
        ignoreEvents = false
      }
      // Drops any leftover unfinished stroke before opening a new chunk with the current brush.
      painting.removeUnfinishedChunk()
      painting.startPaintChunk(brushSettings.brush)
      isValidEventChain = true
    }

    if (!ignoreEvents && isValidEventChain) {
      val interpolatedPosition = event.getInterpolatedPosition(pointAllocation)
      // Points are stored relative to the image rect so they stay valid when the rect's pixel size
      // changes.
      val relativePosition = relativeImageContext.toRelative(interpolatedPosition)

      painting.addPoint(relativePosition)

      if (event.actionMasked == MotionEvent.ACTION_UP) {
        if (painting.finalizePaintChunk()) {
          paintingChunkFinished()
        }
        // Ends the chain, so later moves without a new checkpoint are ignored.
        isValidEventChain = false
      }
      render()
    }
  }

  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    painting.addCallback(this)
  }

  @MainThread
  override fun setImageRect(rect: Rect) {
    relativeImageContext = RelativeContext(rect)
    relativeBufferContext = RelativeContext(rect)
    imageRect.set(rect)
  }

  override fun equals(other: Any?): Boolean {
    // Any two instances of the same class compare equal, regardless of their settings.
    return other != null && javaClass == other.javaClass
  }

  fun paintingChunkFinished() {
    render()
  }

  override fun paintingHasChanged(painting: Painting) {
    render()
  }

  override fun paintingChunkCreate(painting: Painting, newChunk: PaintChunk) {
    render()
  }

  override fun paintingChunkDestroy(painting: Painting, removedChunk: PaintChunk) {
    // A removed chunk may already be merged into the framebuffer, so the merged result has to be
    // rebuilt.
    clearFrameBuffer = true
    render()
  }

  override fun paintingChunkListChanged(painting: Painting) {
    val paintChunks = painting.paintChunks
    paintChunks.lock()
    val size = try {
      paintChunks.size()
    } finally {
      paintChunks.unlock()
    }
    // Fewer chunks than already drawn (e.g. lastDrawnChunkIndex 5 but only 4 chunks left) means
    // drawn content vanished, so rebuild.
    if (size <= lastDrawnChunkIndex) {
      clearFrameBuffer = true
    }
    render()
  }

  override fun onDrawLayer(requested: Requested) {
    var renderAfter = false
    glDrawScissor.enable()

    val paintChunks = painting.paintChunks.lock()
    try {
      if (clearFrameBuffer) {
        lastDrawnChunkLength = 0f
        try {
          frameBufferTexture.startRecord(true)

          // Restore from the newest cached history state, if there is one
          lastDrawnChunkIndex = lastDrawnChunkIndex.butMax(paintChunks.size() - 1)
          // Walks backwards from the newest chunk to the first one with a cached bitmap, stamps
          // that bitmap into the framebuffer and resumes at the chunk after it; with no cache hit
          // the index ends at 0 and every chunk is redrawn.
          while (lastDrawnChunkIndex > 0) {
            val bitmap = BrushHistoryCache.getCache(paintChunks.get(lastDrawnChunkIndex))

            if (bitmap != null) {
              stageShape.enable(shapeDrawProgram)
              cacheDrawTexture.setBitmap(bitmap)
              shapeDrawProgram.setUniformImage(cacheDrawTexture)
              GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
              stageShape.disable()
              lastDrawnChunkIndex += 1
              break
            } else {
              lastDrawnChunkIndex -= 1
            }
          }
          lastDrawnChunkIndex = lastDrawnChunkIndex.butMin(0)
          // Only cleared when the rebuild did not throw, so a failure retries on the next draw.
          clearFrameBuffer = false
        } catch (throwable: Exception) {
          throwable.printStackTrace()
        } finally {
          frameBufferTexture.stopRecord()
        }
      }

      var lastSave: PaintChunk? = null
      limitDrawPoints[0] = MAX_POINTS_DRAWN_PER_FRAME
      while (lastDrawnChunkIndex < paintChunks.size()) {
        val chunk = paintChunks.get(lastDrawnChunkIndex)
        paintChunkDrawer.setChunk(chunk, relativeBufferContext)

        // Passes true only when the chunk starts at length zero; a chunk that ran out of budget
        // last frame continues on its earlier content.
        chunkBufferTexture.startRecord(lastDrawnChunkLength == 0f)
        lastDrawnChunkLength = paintChunkDrawer.drawGl(mapCordsToOpenGlMatrix, lastDrawnChunkLength, limitDrawPoints)

        // A non-negative budget means drawGl finished the chunk; the newest chunk is never merged
        // so it can keep growing and be redrawn.
        if (limitDrawPoints[0] >= 0 && lastDrawnChunkIndex < paintChunks.size() - 1) {
          // Chunk is complete and not the last one: merge it into the frame buffer
          lastDrawnChunkLength = 0f
          lastDrawnChunkIndex += 1

          if (lastDrawnChunkIndex >= firstSaveStateChunkId) {
            lastSave = chunk
          }
          // Adds points spent this pass: with a budget of 5000 and 3200 left, 1800 are counted.
          pointDrawCountSinceLastCache += MAX_POINTS_DRAWN_PER_FRAME - limitDrawPoints[0]
          chunkBufferTexture.stopRecord()

          try {
            frameBufferTexture.startRecord(false)
            stageShape.enable(paintChunkDrawer.getChunkDrawGlProgram(chunkBufferTexture))
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            stageShape.disable()
          } catch (throwable: Exception) {
            throwable.printStackTrace()
          } finally {
            frameBufferTexture.stopRecord()
          }
        } else {
          pointDrawCountSinceLastCache += MAX_POINTS_DRAWN_PER_FRAME - limitDrawPoints[0]
          chunkBufferTexture.stopRecord()
          // A negative budget means the frame ran out mid-chunk, so another render is queued once
          // the lock is released.
          if (limitDrawPoints[0] < 0) {
            renderAfter = true
          }
          break
        }
      }

      // Skips caching until at least a full frame's worth of points has been drawn since the last
      // cached bitmap.
      if (pointDrawCountSinceLastCache < MAX_POINTS_DRAWN_PER_FRAME) {
        lastSave = null
      }

      val rect = MultiRect.obtain(imageRect)
      // Widens the display rect by the padding so the padded texture maps onto it without
      // horizontal stretching.
      rect.right += imageRectWidthOverhang
      imageShape.setShape(rect, requested.transformation, requested.region)
      rect.recycle()
      val fitRect = transformSettings.obtainFitRect(requested.transformation)
      glDisplayScissor.set(fitRect, requested.region)
      fitRect.recycle()


      glDisplayScissor.enable()
      imageShape.enable(shapeDrawProgram)
      shapeDrawProgram.setUniformImage(frameBufferTexture)
      imageShape.draw()
      imageShape.disable()

      // Draws the unmerged newest chunk on top of the merged result whenever it has any drawn
      // length.
      if (lastDrawnChunkLength != 0f) {
        imageShape.enable(paintChunkDrawer.getChunkDrawGlProgram(chunkBufferTexture))
        imageShape.draw()
        imageShape.disable()
      }

      glDisplayScissor.disable()

      // Runs while the lock is held, so the saved bitmap matches the chunk recorded as lastSave.
      cacheChunk(lastSave)
    } finally {
      paintChunks.unlock()
    }

    // Called after unlocking so the follow-up render does not start while this draw still holds
    // the chunk list.
    if (renderAfter) render()
    glDisplayScissor.disable()
  }

  @AnyThread
  private fun hasMemoryToDraw(): Boolean {
    return true
  }

  @WorkerThread
  private fun cacheChunk(save: PaintChunk?) {
    if (save == null) return
    if (hasMemoryToDraw()) {
      if (!BrushHistoryCache.hasCache(save))
        // The framebuffer copy is taken now and saved asynchronously, keyed by the chunk, so the
        // restore loop can find it later; existing entries are not overwritten.
        BrushHistoryCache.saveCacheAsync(save, frameBufferTexture.copyToRaw(null))
      // Resets the counter only when a save was attempted, so skipped saves keep accumulating
      // points.
      pointDrawCountSinceLastCache = 0
    }
  }

  override fun isRelativeToCrop() = false

  companion object {
    /**
     * Mutable and shared by all instances; it bounds both per-frame drawing work and how often
     * bitmaps are cached.
     */
    var MAX_POINTS_DRAWN_PER_FRAME: Int = 5000
    private val mapCordsToOpenGlMatrix = Transformation.permanent()
  }
}
