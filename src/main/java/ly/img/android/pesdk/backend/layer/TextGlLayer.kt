/*
 * Renders an editable text sticker in two ways: as a cached bitmap texture shown in the preview,
 * and drawn straight into a texture covering the export region. On the main thread, settings
 * events and gestures call refreshTexture, which updates the text drawer, derives the sticker
 * width and pushes the drawer's state to its worker copy. loadBitmapCache then sizes the cache
 * from the sprite's destination rect, and loadPictureCacheTask paints it on a worker thread under
 * a lock. afterTextureUpdated re-renders and replays any refresh that was deferred meanwhile. The
 * flags isCacheLoading and wantRefresh, together with neededCacheSize and lastRequestedCacheSize,
 * are the state shared between these steps; glSetup and onRebound reset that state so the next
 * pass reloads the cache.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlCanvasTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.SnappingHelper
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.EventListenerInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.text.TextInBoundsDrawer
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.layer.AdjustableBoundingBoxUIElement
import ly.img.android.pesdk.ui.layer.EdgeUIElement
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.ThreadUtils.MainThreadRunnable
import ly.img.android.pesdk.utils.ThreadUtils.ReplaceThreadRunnable
import ly.img.android.pesdk.utils.ThreadUtils.SequencedThreadRunnable
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.orthogonalDistanceTo

/**
 * Use this layer to draw editable text on the canvas.
 *
 * @see [TextLayerSettings]
 */
@SuppressLint("ViewConstructor")
class TextGlLayer(
    stateHandler: StateHandler,
    /**
     * Return the [TextLayerSettings] from this Layer
     */
    internal val settings: TextLayerSettings
) : GlLayer(stateHandler), EventListenerInterface {
    /**
     * Fetched lazily from the state handler on first access. It supplies the export fit rect and,
     * for new stickers, whether the image is flipped.
     */
    private val transformationSettings: TransformSettings by lazy {
        this.stateHandler.getStateModel(TransformSettings::class.java)
    }
    /**
     * Source of the image size; imageSize reads it lazily, so the image must be loaded before any
     * sprite vector is built.
     */
    private val loadState: LoadState by lazy {
        this.stateHandler.getStateModel(LoadState::class.java)
    }

    /**
     * Set on the main thread when a cache load starts. It is cleared in the worker task's finally
     * block, or directly when no load will be queued; it is volatile because both threads touch
     * it.
     */
    @Volatile
    internal var isCacheLoading = false
    /**
     * Until the first cache has been painted, onDrawLayer draws nothing in preview mode. A failed
     * texture upload resets this flag to false, so the preview waits for a fresh cache.
     */
    internal var isInitialTextureRendered = false
    /**
     * The identity hash makes the ID differ per layer instance; it is handed to the
     * ReplaceThreadRunnable that paints the cache.
     */
    private val renderTaskID = "TextRenderer" + System.identityHashCode(this)
    /**
     * Gesture flags and the pinned center are captured on a checkpoint event and read by every
     * following move event of the same gesture.
     */
    private var isMotionToAdjustBoundingBox: Boolean = false
    private var isMotionWithFixedCenterPoint: Boolean = false
    private var startFixedCenterPointX: Float = 0f
    private var startFixedCenterPointY: Float = 0f

    /**
     * Records a refresh that was requested while a cache load was running. afterTextureUpdated
     * consumes it once the load finishes.
     */
    @Volatile
    private var wantRefresh = false

    /**
     * Padding is one fifth of the line height, in the drawer's 1000-unit text space. A line height
     * of 1200 gives a padding of 240, which is later scaled like the text.
     */
    @MainThread
    private fun getTextPadding() = textDrawer.lineHeight / 5

    /**
     * Reads the current config on every call, so refreshTexture always compares the drawer against
     * the latest text and typeface.
     */
    @MainThread
    private fun getConfig(): TextStickerConfig = settings.stickerConfig
    // Motion to change stuff
    private var formatPos = TransformedVector()
    /**
     * Sticker pose at the last checkpoint; move events add the gesture difference to this
     * baseline.
     */
    private var startPos = TransformedVector()
    /**
     * Width-handle state: its destination is the handle's screen position, and its radius holds
     * the sticker width at the start of the drag.
     */
    private var startAdjustWidth = TransformedVector()

    // UI Stuff
    private val imageSize: ImageSize by lazy { loadState.sourceSize }

    /**
     * Texture size in pixels, written on the main thread by loadBitmapCache and read by the worker
     * task when it allocates the cache.
     */
    internal var neededCacheSize = intArrayOf(0, 0)
    /**
     * The last cache size that was queued. Zeros mean nothing has been queued yet, and any zero
     * forces the next loadBitmapCache to reload.
     */
    private var lastRequestedCacheSize = intArrayOf(0, 0)
    /**
     * Lays out the text in a space where the text size equals 1000 units. Its workerSafe copy is
     * the one used off the main thread.
     */
    internal val textDrawer = TextInBoundsDrawer()
    /**
     * Fills the text's background rectangle; drawText sets its color from the config on each draw.
     */
    private val backgroundPaint = Paint()
    /**
     * The on-screen frame and resize handle, drawn only in edit mode and also used for hit testing
     * at gesture start.
     */
    private val boundingBoxUIElement = AdjustableBoundingBoxUIElement()
    /**
     * The companion settings are read once, here, so later changes to them only affect layers
     * created afterwards.
     */
    private val snappingHelper = SnappingHelper(
        SNAP_RANGE_IN_DP,
        SNAP_PADDING_LEFT,
        SNAP_PADDING_TOP,
        SNAP_PADDING_RIGHT,
        SNAP_PADDING_BOTTOM,
        SNAP_TO_HORIZONTAL_CENTER,
        SNAP_TO_VERTICAL_CENTER,
        SORTED_ROTATION_SNAP_POINTS
    )

    /**
     * Places the bounding box at the sticker's source position and rotation; the box's world
     * transformation maps that position onto the screen.
     */
    private fun updateUIElements() {
        obtainSpriteDestinationRect(imageToScreenUITransformation)

        TransformedVector.obtain().also { vector ->
            vector.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

            vector.setRelativeSource(
                settings.stickerX, settings.stickerY,
                settings.stickerWidth, settings.stickerTextSize, settings.stickerRotation
            )

            MultiRect.obtain().also { bounds ->
                boundingBoxUIElement.worldTransformation = imageToScreenUITransformation
                boundingBoxUIElement.setPos(vector.sourcePositionX, vector.sourcePositionY)
                boundingBoxUIElement.rotation = vector.sourceRotation
                bounds.recycle()
            }

            // The box size comes from the unrotated destination rect, which is measured in source
            // image units and excludes rotation.
            obtainSpriteDestinationRect(imageToScreenUITransformation)
                .also { destinationRect ->
                    boundingBoxUIElement.setSize(
                        destinationRect.width(),
                        destinationRect.height()
                    )
                    destinationRect.recycle()
                }

            vector.recycle()
        }
    }

    /**
     * Returns a pooled vector that the caller must recycle. It is built from the relative settings
     * values scaled to the image size; a null transformation leaves only source coordinates
     * meaningful.
     */
    protected fun obtainSpriteVector(transformation: Transformation?): TransformedVector {
        return TransformedVector.obtain().also {
            it.updateTransformation(transformation, imageSize.width, imageSize.height)
            it.setRelativeSource(
                this.settings.stickerX,
                this.settings.stickerY,
                this.settings.stickerWidth,
                this.settings.stickerTextSize,
                this.settings.stickerRotation
            )
        }
    }

    /**
     * Reads the layout from the drawer that belongs to the calling thread: the live drawer on the
     * UI thread, the worker-safe copy elsewhere. The caller recycles the result.
     */
    private fun obtainRealBounds(): MultiRect {
        return if (ThreadUtils.thisIsUiThread()) {
            textDrawer.getRealBounds(MultiRect.obtain())
        } else {
            textDrawer.workerSafe.getRealBounds(MultiRect.obtain())
        }
    }

    /**
     * Returns the current area in which the sticker is drawn.
     * The bounds are without any rotations and object [transformation] applied.
     * This bounds can be used for background rects and texture creation.
     *
     * @see obtainSpriteMatrix
     */
    @AnyThread
    protected fun obtainSpriteDestinationRect(transformation: Transformation): MultiRect {
        val spriteVector = obtainSpriteVector(transformation)
        // 1000 drawer units correspond to sourceHeight. A text size of 50 gives a ratio of 0.05.
        val ratio = 1f * spriteVector.sourceHeight / 1000

        val imageRect = obtainRealBounds()
        // Centers the rect on the origin when the bounds start at 0,0. For example, 0..8000 ×
        // 0..1200 becomes -4000..4000 × -600..600; a 240 margin widens it to -4240..4240 ×
        // -840..840; a ratio of 0.05 then gives about -212..212 × -42..42.
        imageRect.offset(-imageRect.right / 2, -imageRect.bottom / 2 /* center position*/)
        imageRect.addMargin(getTextPadding())
        imageRect.scaleSize(ratio)

        spriteVector.recycle()
        return imageRect
    }

    /**
     * Returns the [MultiRect] from the current area in which the sticker is drawn in the Screen UI.
     * Includes all [Transformation] applied by the sticker and object [Transformation]
     */
    @AnyThread
    protected fun obtainSpriteScreenBounds(withRotation: Boolean = true): MultiRect {
        // Same centered rect as obtainSpriteDestinationRect, but scaled by the on-screen height
        // and then placed at the sticker's screen position. withRotation = false yields the
        // axis-aligned box used for snapping.
        val spriteVector = obtainSpriteVector(imageToScreenUITransformation)

        val imageRect = obtainRealBounds()
        val scale = 1f * spriteVector.destinationHeight / 1000
        imageRect.offset(-imageRect.right / 2, -imageRect.bottom / 2)
        imageRect.addMargin(getTextPadding())
        imageRect.scaleSize(scale)

        // Re-centers the rect after the margin and scaling, so the translation below starts from a
        // rect centered on 0,0.
        imageRect.offset(-imageRect.centerX(), -imageRect.centerY())

        val matrix = Transformation.obtain().also {

            it.postTranslate(spriteVector.destinationPositionX, spriteVector.destinationPositionY)
            if (settings.isHorizontalFlipped) {
                // Flip by translating to 0,0 and scaling with -1 in X and translate back.
                it.postScale(-1f, 1f, spriteVector.destinationPositionX, spriteVector.destinationPositionY)
            }
            if (withRotation) {
                it.postRotate(
                    spriteVector.destinationRotation,
                    spriteVector.destinationPositionX,
                    spriteVector.destinationPositionY
                )
            }
        }
        matrix.mapRect(imageRect)

        matrix.recycle()
        spriteVector.recycle()
        return imageRect
    }


    /**
     * Returns a [Transformation] which maps screen UI coordinates onto the sticker vector.
     * Applies Rotation and translation, but not to the scale. This scale for example correspond
     * with the [obtainSpriteDestinationRect].
     * See also [obtainSpriteScreenBounds], it does this but with scaling  up.
     *
     * For Scaling see [obtainSpriteDestinationRect].
     */
    @AnyThread
    protected fun obtainSpriteMatrix(): Transformation {
        // With a null transformation the vector stays in source image coordinates. The order
        // translate, then flip about the position, then rotate about the position mirrors the text
        // along its own unrotated axis.
        val spriteVectorStatic = obtainSpriteVector(null)

        return Transformation.obtain().also {
            it.postTranslate(spriteVectorStatic.sourcePositionX, spriteVectorStatic.sourcePositionY)

            if (settings.isHorizontalFlipped) {
                // Flip by translating to 0,0 and scaling with -1 in X and translate back.
                it.postScale(-1f, 1f, spriteVectorStatic.sourcePositionX, spriteVectorStatic.sourcePositionY)
            }

            it.postRotate(
                spriteVectorStatic.sourceRotation,
                spriteVectorStatic.sourcePositionX,
                spriteVectorStatic.sourcePositionY
            )
        }.also { spriteVectorStatic.recycle() }
    }


    /**
     * Only delegates to the base class.
     */
    @MainThread
    override fun onWorldTransformationChanged(showState: EditorShowState) {
        super.onWorldTransformationChanged(showState)
    }

    /**
     * Only in edit mode. Temporary rects and vectors are tracked by the mark and recycled together
     * after the snapping guides are drawn.
     */
    @MainThread
    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)
        if (settings.isInEditMode) {
            RecyclerMark.obtain().also { mark ->

                snappingHelper.also { snappingHelper ->
                    val spriteRect = mark.appendTracking(obtainSpriteScreenBounds(false))
                    val rotatedSpriteRect = mark.appendTracking(obtainSpriteScreenBounds(true))
                    val spriteVector = mark.appendTracking(obtainSpriteVector(imageToScreenUITransformation))
                    val visibleRegion = mark.appendTracking(showState.obtainVisibleImageRegion())
                    snappingHelper.drawSnappingGuides(
                        canvas, spriteVector, spriteRect, rotatedSpriteRect,
                        visibleRegion
                    )
                }

                mark.recycle()
            }
            updateUIElements()
            boundingBoxUIElement.draw(canvas)
        }
    }

    /**
     * Registers the layer for settings events while attached, so onStateChangeEvent only fires for
     * a layer that is attached to the UI.
     */
    @MainThread
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        settings.addCallback(this)
    }

    /**
     * Unregisters the callback added in onAttachedToUI.
     */
    @MainThread
    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.removeCallback(this)
    }


    /**
     * The rect itself is ignored; any new image rect re-initializes the drawer and the texture.
     */
    @MainThread
    override fun setImageRect(rect: Rect) {
        init()
    }

    /**
     * Copies the text, typeface and alignment from the config into the drawer. A stored position
     * keeps its width; otherwise a centered default is placed. The drawer state is then pushed to
     * the worker before the texture is refreshed.
     */
    @MainThread
    private fun init() {
        val config = settings.stickerConfig

        textDrawer.also {
            it.setText(config.text, false, it.paint.also {
                it.typeface = config.typeface
                it.textAlign = config.align
            })
        }

        if (settings.hasInitialPosition()) {
            updateDrawerWidth()
        } else {
            setInitialPosition()
        }


        textDrawer.pushStateToWorker()
        refreshTexture()
    }

    /**
     * Centers the sticker in the visible region, using 75% of the shorter side as width and 5% as
     * text size. A 1000×800 region gives width 600 and text size 40. setFitSize then replaces that
     * width with one fitted to the text.
     */
    @MainThread
    protected fun setInitialPosition() {
        RecyclerMark.obtain().also { mark ->
            val posInsideStack = mark.appendTracking(showState.obtainVisibleImageRegion())
            val stickerPos = mark.appendTracking(obtainSpriteVector(imageToScreenUITransformation))
            stickerPos.setDestination(
                posInsideStack.centerX(), posInsideStack.centerY(),
                min(posInsideStack.width, posInsideStack.height) * 0.75f,
                min(posInsideStack.width, posInsideStack.height) * 0.05f,
                0f
            )
            // Stores position and sizes relative to the image's short side, so they stay valid
            // when the resolution changes.
            settings.setPosition(
                stickerPos.relativeSourcePositionX, stickerPos.relativeSourcePositionY,
                stickerPos.sourceRotation, stickerPos.relativeSourceHeightShortSide, stickerPos.relativeSourceWidthShortSide
            )
            // A new sticker on a flipped image is flipped as well, keeping its text readable.
            if (transformationSettings.isHorizontalFlipped) {
                settings.flipHorizontal()
            }

            setFitSize()
            mark.recycle()
        }
    }

    /**
     * Converts the sticker width into drawer units. A width of 300 at text size 30 gives 300 ×
     * 1000 / 30 = 10000.
     */
    @MainThread
    private fun updateDrawerWidth() {
        val stickerPosSpriteVec = obtainSpriteVector(imageToScreenUITransformation)
        textDrawer.setWidth((stickerPosSpriteVec.sourceWidth * 1000f / stickerPosSpriteVec.sourceHeight).roundToInt())
        stickerPosSpriteVec.recycle()
    }

    /**
     * Lets the drawer pick the width that fits the text, capped by the visible width converted
     * into drawer units. With a scale of 0.04 and a visible width of 1000, the cap is 25000 units;
     * a fitted 12000 becomes a radius of 480 and is stored as the relative width.
     */
    @MainThread
    private fun setFitSize() {
        val stickerPos = obtainSpriteVector(imageToScreenUITransformation)
        formatPos.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
        val posInsideStack = showState.obtainVisibleImageRegion()
        val scale = stickerPos.sourceHeight / 1000f
        formatPos.setSourceRadius(textDrawer.resetBoundsToFitSize((posInsideStack.width / scale).roundToInt()) * scale)
        posInsideStack.recycle()
        settings.stickerWidth = formatPos.relativeSourceRadiusShortSide
        stickerPos.recycle()
    }

    /**
     * While a load is running, a non-sync call only sets wantRefresh. Otherwise it marks loading,
     * zeroes lastRequestedCacheSize so the size-threshold check cannot skip the reload, syncs the
     * drawer with the config, derives the width, pushes state to the worker and starts loading.
     */
    @MainThread
    protected fun refreshTexture(sync: Boolean = false) {
        if (isCacheLoading && !sync) {
            wantRefresh = true
        } else {
            isCacheLoading = true
            lastRequestedCacheSize[0] = 0
            lastRequestedCacheSize[1] = 0

            textDrawer.paint.also { paint ->
                val newTypeFace = paint.typeface != getConfig().typeface
                val newText = textDrawer.text != getConfig().text
                paint.textAlign = getConfig().align

                if (newTypeFace || newText) {
                    paint.typeface = getConfig().typeface
                    // With auto-fit on, the width is re-fitted to the new text; with it off, the
                    // stored width is kept and converted into drawer units.
                    textDrawer.invalidate(BOUNDING_BOX_WIDTH_AUTO_FIT)
                    textDrawer.setText(getConfig().text, BOUNDING_BOX_WIDTH_AUTO_FIT)

                    if (BOUNDING_BOX_WIDTH_AUTO_FIT) {
                        setFitSize()
                    } else {
                        updateDrawerWidth()
                    }

                } else if (settings.stickerWidth < 0) {
                    setFitSize()
                } else {
                    updateDrawerWidth()
                }
            }

            // The worker copy must match the drawer before the task paints, because the task reads
            // only workerSafe.
            textDrawer.pushStateToWorker()
            loadBitmapCache(sync = sync)
            render()
        }
    }

    /**
     * Since the [onDrawLayer] needs the final screen position of target [GlTexture] so we pre-calculate the
     * bounds we need to update the [loadPictureCacheTask].
     */
    @MainThread
    protected fun loadBitmapCache(sync: Boolean = false) {
        // Evaluated as (!sync && !isSetupDone()) || isHeadlessRenderer(). In those cases no task
        // is queued, so the loading flag is cleared here.
        if (!sync && !isSetupDone() || isHeadlessRenderer()) {
            isCacheLoading = false
        } else {
            // The cache size is the sprite's unrotated size in source image pixels, before padding
            // is rounded.
            obtainSpriteDestinationRect(imageToScreenUITransformation)
                .also { imageRect ->
                    loadBitmapCache(imageRect.width.roundToInt(), imageRect.height.roundToInt(), sync)
                    imageRect.recycle()
                }
        }
    }

    /**
     * Skips a reload while the requested size stays within CACHE_THRESHOLD of the last one on both
     * axes. For example, a last request of 512×128 followed by 600×100 gives gaps of 88 and 28, so
     * the old cache is kept.
     */
    @MainThread
    protected fun loadBitmapCache(width: Int, height: Int, sync: Boolean = false) {
        if (sync || isSetupDone()) {
            if (!isHeadlessRenderer()) {
                // Limits each side to 128..2048; a request of 60×3000 becomes 128×2048.
                val safeWidth = clamp(width, CACHE_THRESHOLD, MAXIMUM_TEXTURE_SIZE)
                val safeHeight = clamp(height, CACHE_THRESHOLD, MAXIMUM_TEXTURE_SIZE)

                val alreadyInitialized = lastRequestedCacheSize[0] != 0 && lastRequestedCacheSize[1] != 0
                // The gaps compare the unclamped request with the clamped stored size.
                val widthGapTooBig = CACHE_THRESHOLD < abs(width - lastRequestedCacheSize[0])
                val heightGapTooBig = CACHE_THRESHOLD < abs(height - lastRequestedCacheSize[1])

                if (alreadyInitialized && !widthGapTooBig && !heightGapTooBig) {
                    isCacheLoading = false
                } else {
                    lastRequestedCacheSize[0] = safeWidth
                    lastRequestedCacheSize[1] = safeHeight
                    neededCacheSize[0] = safeWidth
                    neededCacheSize[1] = safeHeight

                    // run() paints on the calling thread right away, while invoke() hands the task
                    // to its own thread.
                    if (sync) {
                        loadPictureCacheTask.run()
                    } else {
                        loadPictureCacheTask.invoke()
                    }
                }
            }
        }
    }

    /**
     * New GL resources mean any earlier cache is gone, so the bookkeeping is reset to force a
     * reload.
     */
    @WorkerThread
    override fun glSetup(): Boolean {
        isCacheLoading = false
        lastRequestedCacheSize[0] = 0
        lastRequestedCacheSize[1] = 0
        return true // Success
    }

    /**
     * Refreshes on the main thread with sync = true, which bypasses the pending-load check and
     * paints the cache through loadPictureCacheTask.run().
     */
    @WorkerThread
    override fun afterGlSetupDone() {
        ThreadUtils.syncWithMainThread { refreshTexture(true) }
    }

    /**
     * Resets the cache bookkeeping like glSetup does, then renders again.
     */
    override fun onRebound() {
        super.onRebound()
        isCacheLoading = false
        lastRequestedCacheSize[0] = 0
        lastRequestedCacheSize[1] = 0
        render()
    }

    /**
     * In preview, shows the cached texture transformed by the sprite matrix. In export (or
     * headless), paints the text directly into a texture covering the requested region. Both paths
     * then draw with the sticker program, limited to the local fit rect.
     */
    @WorkerThread
    override fun onDrawLayer(requested: Requested) {
        RecyclerMark.obtain().also { mark ->

            val isPreview = requested.isPreviewMode && !isHeadlessRenderer()
            val sourceRect = requested.region

            val spriteDestinationRect = mark.appendTracking(obtainSpriteDestinationRect(requested.transformation))

            // Wait to have a initial render
            if (isInitialTextureRendered || !isPreview) {
                // The fit rect in requested space bounds where the sticker program draws.
                val localRect = mark.appendTracking(transformationSettings.obtainFitRect(requested.transformation))
                val spriteMatrix = mark.appendTracking(obtainSpriteMatrix())
                // After the concat, the matrix maps sprite-local coordinates into the requested
                // space.
                spriteMatrix.postConcat(requested.transformation)

                if (isPreview) {
                    // -----------------------------------------------------------
                    // PREVIEW_MODE
                    // -----------------------------------------------------------
                    // A texture is already exists from the cache

                    // Put the texture on images stack with the rotation
                    glLayerRect.setShape(spriteDestinationRect, spriteMatrix, sourceRect)

                    // Put the cache texture into the image stack
                    glLayerRect.setBackgroundTexture(spriteDestinationRect, spriteMatrix, localRect)

                    // Request a texture update
                    requestCacheReloading.invoke()

                } else {
                    // -----------------------------------------------------------
                    // EXPORT_MODE
                    // -----------------------------------------------------------
                    // Creates a texture
                    val transformedTextDrawerWorkerSafe = textDrawer.workerSafe.update()

                    // The export texture covers the whole region, so both the shape and the
                    // background use it untransformed.
                    glLayerRect.setShape(sourceRect, null, sourceRect)

                    glLayerRect.setBackgroundTexture(sourceRect, null, localRect)

                    // Corner arrays are placeholders; getEdges overwrites them before the mapping
                    // is built.
                    val tempSourceRect = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
                    val tempDestinationRect = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
                    // Maps the text bounds to the destinations space.
                    val matrix = Transformation.obtainIn(mark).also {
                        // Moves the text bounds to the origin and maps their corners onto the
                        // destination rect's corners. The sprite matrix follows, then a shift by
                        // the region's top-left, so texture pixel 0,0 is the region's corner.
                        mark.appendTracking(transformedTextDrawerWorkerSafe.obtainRealRectWithBounds()).also {
                            it.offset(-it.left, -it.top)
                            it.getEdges(tempSourceRect)
                        }
                        spriteDestinationRect.getEdges(tempDestinationRect)
                        it.setToCordsMapping(tempSourceRect, tempDestinationRect)
                        it.postConcat(spriteMatrix)
                        it.postTranslate(-sourceRect.left, -sourceRect.top)
                    }

                    // Only paints when the region is larger than one pixel on at least one axis.
                    if (sourceRect.width > 1f || sourceRect.height > 1f) {
                        glTexture.setSize(
                            sourceRect.width.roundToInt(),
                            sourceRect.height.roundToInt()
                        )
                        val canvas = glTexture.lockCanvas()
                        if (canvas != null) {
                            try {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                canvas.setMatrix(matrix)
                                drawText(canvas, settings.stickerConfig, transformedTextDrawerWorkerSafe)
                            } finally {
                                glTexture.unlock()
                            }
                        } else {
                            // Without a canvas, the frame is flagged incomplete and the method
                            // returns early; the mark is recycled first so the tracked objects
                            // return to their pools.
                            flagAsIncomplete()
                            mark.recycle()
                            return // Wait till texture is done
                        }
                        // The texture now holds the export region, so the next preview draw
                        // renders the cache again.
                        lastRequestedCacheSize[0] = 0
                    }
                }

                // Draw the texture //////////////////////////////////////////////////////////
                val drawnUiRoundOffsetX = localRect.centerX() / sourceRect.width
                // Fit-rect center and size relative to the region. A 1000×500 region with a fit
                // rect centered at 500,250 and sized 800×500 gives offsets 0.5 and 0.5, factors
                // 0.8 and 1.0, and aspect 2.
                val drawnUiRoundOffsetY = localRect.centerY() / sourceRect.height
                val outsizeLineAspect = sourceRect.width / sourceRect.height
                val drawFactorX = localRect.width / sourceRect.width
                val drawFactorY = localRect.height / sourceRect.height

                // A failed upload clears isInitialTextureRendered, so preview drawing waits for
                // the next painted cache.
                if (!glTexture.updateTexture()) {
                    // Drawing failed
                    flagAsIncomplete()
                    // Revert render
                    isInitialTextureRendered = false
                    mark.recycle()
                    return
                }


                // Draw it
                val stickerProgram = glProgramSticker
                // Configures the program for the texture's kind (external or not) before it is
                // enabled.
                stickerProgram.setProgramConfig(glTexture.isExternalTexture)
                glLayerRect.enable(stickerProgram)
                stickerProgram.setUniformImage(glTexture)
                stickerProgram.setAndroidColorMatrix(settings.colorMatrix)
                // Color drawn outside the fit rect, together with the range and aspect set next.
                stickerProgram.setUniformOutsideLineColor(OUTSIDE_COLOR_RGBA)
                stickerProgram.setUniformOutsideLineAspect(outsizeLineAspect)
                stickerProgram.setUniformOutsideRangeRect(
                    drawnUiRoundOffsetX, drawnUiRoundOffsetY,
                    drawFactorX, drawFactorY
                )

                glLayerRect.draw()
                glLayerRect.disable()

            }

            mark.recycle()
        }
    }

    /**
     * Only in edit mode. Checkpoints capture a baseline and the touched element; move events
     * rebuild the pose from that baseline plus the gesture difference, either resizing the width
     * or moving, scaling and rotating with snapping. A render follows every handled event.
     */
    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {
        RecyclerMark.obtain().also { mark ->
            if (settings.isInEditMode) {
                updateUIElements()

                // The screen transformation may change between events, so all gesture vectors are
                // rebound on each event.
                startPos.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
                formatPos.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
                startAdjustWidth.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

                val spriteScreenRect = obtainSpriteScreenBounds().also { mark.appendTracking(it) }
                // Visible image region in screen coordinates; it bounds snapping and the clamping
                // of the sticker's center.
                val posInsideStack = showState.getVisibleImageRegion(
                    imageToScreenUITransformation,
                    MultiRect.obtainIn(mark)
                )

                // A checkpoint re-captures the baseline from the stored settings.
                if (event.isCheckpoint) {
                    startPos.setRelativeSource(
                        this.settings.stickerX, this.settings.stickerY,
                        this.settings.stickerWidth, this.settings.stickerTextSize, this.settings.stickerRotation
                    )

                    // Only the first pointer is hit-tested against the bounding box elements.
                    val hitElement = boundingBoxUIElement.getTouchedElement(event.screenEvent.getPosition(0))
                    when {
                        // The resize handle keeps the center fixed and changes only the width.
                        hitElement != null && hitElement.id == AdjustableBoundingBoxUIElement.ELEMENT_ADJUST -> {
                            isMotionToAdjustBoundingBox = true
                            isMotionWithFixedCenterPoint = true

                            // Converts the handle from box-local coordinates into screen
                            // coordinates, used as the reference point for the drag.
                            boundingBoxUIElement.obtainLocalToWorldTransformedVector()
                                .also {
                                    it.setSource(hitElement.worldX, hitElement.worldY)
                                    startAdjustWidth.setDestination(it.destinationPositionX, it.destinationPositionY)
                                    it.recycle()
                                }
                            // The drag starts from the current stored width.
                            startAdjustWidth.relativeSourceRadiusShortSide = this.settings.stickerWidth
                        }
                        else -> {
                            isMotionToAdjustBoundingBox = false
                            // Touching an edge pins the center, so the gesture only rotates and
                            // scales around it.
                            isMotionWithFixedCenterPoint = hitElement is EdgeUIElement
                        }

                    }

                    // Pinning the event's center to the sticker center makes later differences
                    // rotate and scale around it.
                    if (isMotionWithFixedCenterPoint) {
                        startFixedCenterPointX = startPos.destinationPositionX
                        startFixedCenterPointY = startPos.destinationPositionY
                        event.screenEvent.setFixedCenterPoint(startFixedCenterPointX, startFixedCenterPointY)
                    }

                    // The gesture distance selects the rotation snapping range.
                    val diff = event.screenEvent.obtainTransformDifference().also {
                        mark.appendTracking(it)
                    }.distance

                    // Moves the baseline into snap space so mapFrom on later events can remove or
                    // apply snap offsets consistently.
                    startPos.setDestination(
                        snappingHelper.mapXToSnapSystem(startPos.destinationPositionX, posInsideStack, spriteScreenRect),
                        snappingHelper.mapYToSnapSystem(startPos.destinationPositionY, posInsideStack, spriteScreenRect),
                        rotation = snappingHelper.mapRotationToSnapSystem(startPos.destinationRotation, diff)
                    )

                    // Clears snap state left from an earlier gesture.
                    snappingHelper.reset()

                } else if (event.isRelease) {
                    snappingHelper.reset()
                } else {
                    if (isMotionWithFixedCenterPoint) {
                        event.screenEvent.setFixedCenterPoint(startFixedCenterPointX, startFixedCenterPointY)
                    }

                    if (isMotionToAdjustBoundingBox) {
                        event.screenEvent.obtainTransformDifference()
                            .also {
                                // The width grows by twice the pointer's orthogonal distance from
                                // the handle because the center stays fixed. A start of 300 moved
                                // by 40 gives 380.
                                val newWidth = (startAdjustWidth.destinationRadius + 2 * it.orthogonalDistanceTo(
                                    startAdjustWidth.destinationPositionX,
                                    startAdjustWidth.destinationPositionY
                                ))
                                // Lower bound of one line height at the starting text size: a line
                                // height of 1200 at text size 50 gives 60.
                                val maxWidth = textDrawer.lineHeight * startPos.sourceHeight / 1000f
                                formatPos.destinationRadius = newWidth.butMin(maxWidth)
                                settings.stickerWidth = formatPos.relativeSourceRadiusShortSide
                                it.recycle()
                            }

                        // Keeps the drawer's layout width in step with the new stored width.
                        updateDrawerWidth()
                    } else {
                        // Move sticker with pinch and transform it
                        formatPos.setDestination(
                            startPos.destinationPositionX,
                            startPos.destinationPositionY,
                            startPos.destinationWidth,
                            startPos.destinationHeight,
                            startPos.destinationRotation
                        )

                        event.screenEvent.obtainTransformDifference()
                            .also { mark.appendTracking(it) }
                            .also {
                                formatPos.setDestinationPositionOffset(it.xDiff, it.yDiff)

                                formatPos.destinationWidth *= it.scale
                                formatPos.destinationHeight *= it.scale

                                // Snaps the rotation; rotation snapping is only enabled for
                                // multi-touch or a pinned center.
                                formatPos.destinationRotation = snappingHelper.mapRotationFromSnapSystem(
                                    formatPos.destinationRotation + it.angleDiff,
                                    it.distance,
                                    event.pointerCount > 1 || isMotionWithFixedCenterPoint
                                )

                                // Position snapping is applied first, then the center is clamped
                                // so it cannot leave the visible region.
                                formatPos.setDestinationPosition(
                                    snappingHelper.mapXFromSnapSystem(
                                        formatPos.destinationPositionX,
                                        posInsideStack,
                                        spriteScreenRect
                                    ),
                                    snappingHelper.mapYFromSnapSystem(
                                        formatPos.destinationPositionY,
                                        posInsideStack,
                                        spriteScreenRect
                                    )
                                )

                                formatPos.setDestinationPosition(
                                    MathUtils.clamp(
                                        formatPos.destinationPositionX,
                                        posInsideStack.left,
                                        posInsideStack.right
                                    ),
                                    MathUtils.clamp(
                                        formatPos.destinationPositionY,
                                        posInsideStack.top,
                                        posInsideStack.bottom
                                    )
                                )

                                // Stores the result relative to the short side, as
                                // setInitialPosition does.
                                settings.setPosition(
                                    formatPos.relativeSourcePositionX, formatPos.relativeSourcePositionY,
                                    formatPos.sourceRotation,
                                    formatPos.relativeSourceHeightShortSide, formatPos.relativeSourceWidthShortSide
                                )

                                // Adds the applied snap offset to the baseline, which every later
                                // move event of this gesture starts from.
                                if (snappingHelper.hasOffset()) {
                                    startPos.setDestinationPositionOffset(
                                        snappingHelper.appliedOffsetX,
                                        snappingHelper.appliedOffsetY
                                    )
                                }
                            }
                    }
                }
                // Re-renders once per handled event, even when nothing changed.
                render()
            }
            mark.recycle()
        }
    }

    /**
     * Kept only as an alias of doRespondOnClick.
     */
    @Deprecated(message = "Use doRespondOnClick instead.", replaceWith = ReplaceWith("doRespondOnClick"))
    @MainThread
    protected fun isInBitmap(event: TransformedMotionEvent): Boolean {
        return doRespondOnClick(event)
    }

    /**
     * Hit-tests the first pointer against the sprite rect, enlarged by 10 × uiDensity in sprite
     * space and mapped to the screen with rotation and flip. At density 3 the margin is 30 sprite
     * units before screen scaling.
     */
    @MainThread
    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
        val mark = RecyclerMark.obtain()
        // Touch area is slightly larger than the text bounds
        val destinationRect = obtainSpriteDestinationRect(imageToScreenUITransformation)
        destinationRect.addMargin(uiDensity * 10)
        mark.appendTracking(destinationRect)
        val spriteMatrix = obtainSpriteMatrix()
        spriteMatrix.postConcat(imageToScreenUITransformation)
        mark.appendTracking(spriteMatrix)
        val isHitting = event.isPositionHitting(0, destinationRect, spriteMatrix)
        mark.recycle()
        return isHitting
    }


    /**
     * Ignored until setup is done. Placement, edit-mode, position and color-filter events only
     * re-render; revert, config and bounding-box events rebuild the texture. Any other event is
     * ignored.
     */
    override fun onStateChangeEvent(event: String) {
        if (isSetupDone()) {
            when (event) {
                "TextLayerSettings.PLACEMENT_INVALID" -> render()
                "TextLayerSettings.EDIT_MODE" -> render()
                "TextLayerSettings.POSITION" -> render()
                "TextLayerSettings.COLOR_FILTER" -> render()

                "TextLayerSettings.STATE_REVERTED", "TextLayerSettings.CONFIG", "TextLayerSettings.BOUNDING_BOX" ->
                    refreshTexture()
            }
        }
    }

    /**
     * Create a Snapshot of the text with additional background,
     * Align the text and returns it.
     */
    @WorkerThread
    @Synchronized
    protected fun drawText(canvas: Canvas, config: TextStickerConfig, workerSafe: TextInBoundsDrawer.WorkerSafe) {
        // Colors are applied on every draw, so config changes appear in the next painted texture.
        // The instance lock serializes callers that share backgroundPaint.
        workerSafe.paint.also {
            it.color = config.color
            backgroundPaint.color = config.backgroundColor

            workerSafe.obtainRealRectWithBounds().also { imageRect ->
                canvas.apply {
                    save()
                    try {
                        // Shifts the canvas so the rect's top-left lands at 0,0; the background is
                        // filled first so the text is drawn over it.
                        canvas.translate(-imageRect.left, -imageRect.top)
                        drawRect(imageRect, backgroundPaint)
                        imageRect.recycle()

                        workerSafe.draw(canvas)
                    } finally {
                        restore()
                    }
                }
            }
        }
    }

    /**
     * This runs in another Thread and creates the new texture and puts the content into [glTexture].
     * After that it (could) trigger a new [render] process to use the new Texture.
     */
    private val loadPictureCacheTask = object : ReplaceThreadRunnable(renderTaskID) {
        // Paints under the lock, so a sync run from the main thread and a worker run never share
        // glTexture at the same time.
        @WorkerThread
        override fun run() {
            loadPictureCacheTaskLook.withLock {
                try {
                    if (isSetupDone()) {
                        val transformedTextDrawerWorkerSafe = textDrawer.workerSafe.update()
                        val imageRect = transformedTextDrawerWorkerSafe.obtainRealRectWithBounds()

                        // Sizes are clamped to 1..2048 whatever main thread wrote, so a zero entry
                        // still gives a valid texture.
                        val imageWidth = clamp(neededCacheSize[0], 1, MAXIMUM_TEXTURE_SIZE)
                        val imageHeight = clamp(neededCacheSize[1], 1, MAXIMUM_TEXTURE_SIZE)

                        if (imageWidth >= 1 && imageHeight >= 1) {
                            glTexture.setSize(imageWidth, imageHeight)
                            glTexture.lockCanvas()?.let {
                                try {
                                    // Prepare the canvas global transform
                                    // to draw the text at the correct position with
                                    // the appropriate size to fill the whole texture.
                                    it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                    // Scales the drawer rect to fill the texture: a rect of
                                    // 8480×1680 units into 424×84 pixels gives 0.05 on both axes.
                                    it.scale(imageWidth / imageRect.width(), imageHeight / imageRect.height())
                                    drawText(it, getConfig(), transformedTextDrawerWorkerSafe)
                                } finally {
                                    glTexture.unlock()
                                }
                            }
                            // From here on, onDrawLayer may show the cache in preview mode.
                            isInitialTextureRendered = true
                        }

                        imageRect.recycle()
                    }
                } finally {
                    // Runs even when painting throws or is skipped, so the loading flag never
                    // stays set and the main thread always re-renders.
                    isCacheLoading = false
                    afterTextureUpdated.invoke()
                }
            }
        }
    }
    /**
     * Lock taken by loadPictureCacheTask for the whole paint.
     */
    internal val loadPictureCacheTaskLook = ReentrantLock()
    /**
     * Renders with the new texture, then replays a refresh that was deferred while loading; the
     * flag is cleared first so the replay is not repeated.
     */
    internal val afterTextureUpdated = object : MainThreadRunnable() {
        @MainThread
        override fun run() {
            render()

            // Check if a rebuild was forced
            if (wantRefresh) {
                wantRefresh = false
                refreshTexture()
            }
        }
    }
    /**
     * Queued from every preview draw. loadBitmapCache then only reloads when the needed size moved
     * past the threshold.
     */
    private val requestCacheReloading = object : MainThreadRunnable() {
        @MainThread
        override fun run() {
            loadBitmapCache()
        }
    }
    /**
     * Loads the config's external font on a sequenced thread for this instance, then refreshes the
     * texture on the main thread so the new typeface is used.
     */
    private val loadExternalFont = object : SequencedThreadRunnable("FontLoader_" +
        System.identityHashCode(this@TextGlLayer)
    ) {
        @WorkerThread
        override fun run() {
            settings.stickerConfig.loadExternalFont()
            object : MainThreadRunnable() {
                @MainThread
                override fun run() {
                    refreshTexture()
                }
            }.invoke()
        }
    }


    /**
     * These GL objects are created through SetupInit. The texture uses linear filtering because
     * the cache is drawn scaled.
     */
    private val glTexture: GlCanvasTexture by SetupInit { GlCanvasTexture().apply { setBehave(GLES20.GL_LINEAR) } }
    private val glLayerRect: GlLayerRect by SetupInit { GlLayerRect() }
    private val glProgramSticker: GlProgramStickerDraw by SetupInit { GlProgramStickerDraw() }

    /**
     * Starts the font load at construction so it can finish before the first texture is painted.
     */
    init {
        // We are going to draw some UI Elements onDrawUI
        setWillDrawUi(true)

        // We need to load custom font if it is used before we jet initialized
        loadExternalFont.invoke()
    }

    /**
     * Always false for this layer.
     */
    @AnyThread
    override fun isRelativeToCrop(): Boolean {
        return false
    }

    /**
     * @suppress
     */
    companion object {
        /**
         * The minimum cache side and the size drift tolerated before a reload, both in pixels.
         */
        private const val CACHE_THRESHOLD = 128
        /**
         * Upper bound for each side of the cache texture.
         */
        private const val MAXIMUM_TEXTURE_SIZE = 2048

        /**
         * When true, a change of text or typeface re-fits the width to the text instead of keeping
         * the stored width.
         */
        @JvmField
        var BOUNDING_BOX_WIDTH_AUTO_FIT = true

        /**
         * Opaque gray (24/255 per channel) passed to the sticker program as the outside line
         * color.
         */
        @JvmField
        var OUTSIDE_COLOR_RGBA = floatArrayOf(24 / 255f, 24 / 255f, 24 / 255f, 1f)
        /**
         * Snap settings, read once when a layer builds its SnappingHelper.
         */
        @JvmField
        var SNAP_RANGE_IN_DP = 10f
        @JvmField
        var SNAP_PADDING_TOP = .05f
        @JvmField
        var SNAP_PADDING_LEFT = .05f
        @JvmField
        var SNAP_PADDING_RIGHT = .05f
        @JvmField
        var SNAP_PADDING_BOTTOM = .05f
        @JvmField
        var SNAP_TO_VERTICAL_CENTER = true
        @JvmField
        var SNAP_TO_HORIZONTAL_CENTER = true
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_90 = floatArrayOf(0f, 90f, 180f, 270f, 360f)
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_45 =
            floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
        /**
         * Angles in degrees, sorted ascending and ending at 360. By default stickers snap every 45
         * degrees.
         */
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS = SORTED_ROTATION_SNAP_POINTS_45
    }
}
