/*
 * Renders an image sticker as an OpenGL layer over the edited image. It also draws the sticker's
 * selection frame and snapping guides, and turns touch gestures into a new sticker position, size
 * and rotation stored in ImageStickerLayerSettings. Position data flows from the settings through
 * TransformedVector objects, which convert between image-relative values and screen or output
 * coordinates for drawing, hit tests and gestures. LoadPictureCacheTask rasterizes the sticker
 * bitmap into a GlCanvasTexture sized to the pixel count the sticker covers on screen or in the
 * export; loadBitmapCache decides when a reload is needed and refresh forces one. The flags
 * isCacheLoading, isInitialTextureRendered, cachePixelSize and wantRefresh coordinate this cycle
 * across the main thread, the render calls and the loader task, and glSetup must run before any
 * load happens.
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

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.ceil
import kotlin.math.roundToLong
import kotlin.math.sqrt

import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.AsyncTextureInterface
import ly.img.android.opengl.textures.GlCanvasTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.SnappingHelper
import ly.img.android.pesdk.backend.model.state.manager.EventListenerInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.layer.BoundingBoxUIElement
import ly.img.android.pesdk.ui.layer.EdgeUIElement
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.ThreadUtils.MainThreadRunnable
import ly.img.android.pesdk.utils.ThreadUtils.ReplaceThreadRunnable
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedVector

/**
 * Layer for drawing stickers.
 *
 * @see GlLayer
 */
@SuppressLint("ViewConstructor")
open class StickerGlLayer(stateHandler: StateHandler,
														/** Current settings of the sticker */
														protected val settings: ImageStickerLayerSettings) :
        GlLayer(stateHandler), EventListenerInterface {

	/**
	 * Returns a unique render tasks id
	 *
	 * @return id of the current sticker renderer
	 */
	protected open val renderTaskID: String
            = "StickerRenderer${System.identityHashCode(this)}"

	/**
	 * Holds the sticker's screen-space state captured at the last gesture checkpoint; every later
	 * move is measured relative to it.
	 */
	protected var startPos = TransformedVector()
	/**
	 * Scratch vector rebuilt from startPos on every move event, then offset, rotated and scaled by
	 * the gesture difference before being written back to the settings.
	 */
	protected var formatPos = TransformedVector()


	/**
	 * Upper bound for requested texture pixel counts; it stays unlimited until generateTexture
	 * sets it to the source's pixel count, which happens only for raster sources.
	 */
	protected var maxCachePixelSize = Long.MAX_VALUE

	/**
	 * Filled by setImageRect; its width and height are the base for every relative
	 * TransformedVector conversion, and a zero width blocks both the initial placement and texture
	 * loading.
	 */
	protected val imageRect = Rect()

	// ######################################################################################

	/**
	 * Async task to load the texture. Is replacing all former sticker tasks
	 */
	protected open val loadPictureCacheTask: ReplaceThreadRunnable = LoadPictureCacheTask()

	/**
	 * Snapping helper configured with the SNAP_* constants
	 */
	protected open val snappingHelper = SnappingHelper(
          SNAP_RANGE_IN_DP,
          SNAP_PADDING_LEFT,
          SNAP_PADDING_TOP,
          SNAP_PADDING_RIGHT,
          SNAP_PADDING_BOTTOM,
          SNAP_TO_HORIZONTAL_CENTER,
          SNAP_TO_VERTICAL_CENTER,
          SORTED_ROTATION_SNAP_POINTS)

	/**
	 * Sets the image dimensions on the main thread and runs a pending refresh
	 */
	protected val setImageDimensionTask: MainThreadRunnable =
		object : MainThreadRunnable() {
			// Runs on the main thread after each texture load; it places a new sticker and then
			// performs a refresh that was deferred while a load was in progress.
			override fun run() {
				setImageDimensions()
				if (wantRefresh) {
					wantRefresh = false
					refresh()
				}
			}
		}

	/**
	 * Reloads the bitmap cache and repeats until the initial texture is rendered
	 */
	protected val invalidateCache: MainThreadRunnable =
		object : MainThreadRunnable() {
            // Keeps reposting itself and requesting a render until a first texture has been
            // rendered; once one exists, a single loadBitmapCache call resizes the cache for the
            // current screen size.
            override fun run() {
                loadBitmapCache()
                if (!isInitialTextureRendered) {
                    ThreadUtils.postToMainThread(this)
                    render()
                }
            }
        }

	/**
	 * Updated by updateUIElements, drawn by onDrawUI, and hit-tested in onMotionEvent to find out
	 * whether a gesture started on an edge handle.
	 */
	protected val boundingBoxUIElement = BoundingBoxUIElement()

	protected var uiPaint: Paint? = null

	/** Is a thread currently loading the texture */
	protected var isCacheLoading: Boolean = false

	/** Indicate if the initial texture was rendered */
	protected var isInitialTextureRendered: Boolean = false
	/**
	 * Pixel count of the cache last requested; -1 marks it invalid, which forces the next
	 * loadBitmapCache to reload.
	 */
	protected var cachePixelSize: Long = -1
	protected open var spriteHeight = 0
	protected open var spriteWidth = 0
	/** Whether the current motion started on an edge element and keeps the center point fixed */
	protected var startMotionWithFixedCenterPoint: Boolean = false
	/**
	 * Volatile because refresh writes it on the main thread while the loader task is busy, and
	 * setImageDimensionTask reads it after the load has finished.
	 */
	@Volatile protected var wantRefresh = false
	/**
	 * Screen coordinates of the sticker center captured when an edge-handle gesture starts; they
	 * are reapplied to every following move event so the center stays pinned.
	 */
	protected var fixedCenterPointX: Float = 0.0f
	protected var fixedCenterPointY: Float = 0.0f

	/**
	 * Pixel count handed from loadBitmapCache to LoadPictureCacheTask, which reads it when sizing
	 * the new bitmap.
	 */
	protected var loadCachePixelSize = -1L

	// ######################################################################################
	// region GlLayer
	// ######################################################################################

	protected lateinit var glTexture: GlTexture

	protected lateinit var glLayerRect: GlLayerRect

	protected lateinit var glProgramSticker: GlProgramStickerDraw

	/**
	 * Resets the loading state and creates fresh GL objects, then loads the texture synchronously;
	 * it returns false if imageRect is still empty.
	 */
	override fun glSetup(): Boolean {
        isInitialTextureRendered = false
        isCacheLoading = false
        // set to invalid
        cachePixelSize = -1

        glLayerRect = GlLayerRect()
        // A 1x1 placeholder that generateTexture later resizes to the bitmap's dimensions.
        glTexture = GlCanvasTexture(1, 1)
        glTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

        glProgramSticker = GlProgramStickerDraw()
        glProgramSticker.useDynamicInput = true

        // Passing true bypasses the in-progress check, so the texture is built on this thread
        // right away.
        return refresh(true)
    }

	/**
	 * setWillDrawUi(true) enables the onDrawUI calls that draw the selection frame; uiPaint is
	 * configured here for filtered, anti-aliased drawing.
	 */
	init {
		setWillDrawUi(true)

		uiPaint = Paint()
		uiPaint?.alpha = 255
		uiPaint?.isFilterBitmap = true
		uiPaint?.isAntiAlias = true

		// setImageDimensions only acts once imageRect has a width and a first texture has been
		// rendered; setImageDimensionTask repeats the call after every texture load.
		object : MainThreadRunnable() {
			@MainThread
			override fun run() {
				setImageDimensions()
			}
		}()
		render()
	}

	/**
	 * Invalidates the texture state as glSetup does, but without recreating the GL objects, so the
	 * next loadBitmapCache performs a full reload.
	 */
	override fun onRebound() {
		super.onRebound()
		isInitialTextureRendered = false
		isCacheLoading = false
		cachePixelSize = -1
		render()
	}

	@MainThread
	override fun onWorldTransformationChanged(showState: EditorShowState) {
		super.onWorldTransformationChanged(showState)
	}

	/**
	 * Set the sprite to a good start configuration
	 */
	@AnyThread
	protected fun setImageDimensions() {
		// Both conditions are needed because relative positions depend on imageRect, and the
		// sprite's aspect ratio is known only after generateTexture has called setSourceSize.
		if (imageRect.width() != 0 && isInitialTextureRendered) {
			if (!settings.hasInitialPosition()) {
				// A sticker without a stored position is centered in the visible image region. Its
				// radius is 75% of the region's short side at rotation 0; for example, a 1000x600
				// region gives a radius of 450.
				val spritePos = obtainSpriteVector(imageToScreenUITransformation)
				val region = showState.getVisibleImageRegion(
						imageToScreenUITransformation, MultiRect.obtain())
				spritePos.setDestination(region.centerX(), region.centerY(),
						0.75f * Math.min(region.width(), region.height()), 0.0f)
				region.recycle()

				// Converts the placed screen-space vector back to image-relative values, so the
				// stored position does not depend on the current zoom level.
				settings.setPosition(
						spritePos.relativeSourcePositionX, spritePos.relativeSourcePositionY,
						spritePos.sourceRotation, spritePos.relativeSourceRadiusShortSide)
				spritePos.recycle()

				// A newly placed sticker is mirrored to match the horizontal flip in
				// TransformSettings.
				val transformSettings = stateHandler.getStateModel(TransformSettings::class.java)
                if (transformSettings.isHorizontalFlipped) settings.flipHorizontal()
			}
			render()
		}
	}

	/**
	 * Sets the source width and height to a sprite instance
	 *
	 * @param w sprite width
	 * @param h sprite height
	 */
	protected fun setSourceSize(w: Int, h: Int) {
		// Called from generateTexture on the loader task's thread; the sprite dimensions set the
		// aspect ratio of every destination rect.
		spriteWidth = w
		spriteHeight = h
		settings.serializeAspect = w.toDouble() / h.toDouble()
		render()
	}

	/**
	 * Updates the boundingBoxUIElement and its border elements.
	 * After this process they are ready to be draw directly at the UI Canvas.
	 */
	protected fun updateUIElements() {
		// Position and rotation are in image space, and worldTransformation lets the bounding box
		// map them to the screen itself; the size comes from the same source radius, so all values
		// share one space.
		val spritePos = TransformedVector.obtain()
		spritePos.updateTransformation(imageToScreenUITransformation,
				imageRect.width(), imageRect.height())
		spritePos.setRelativeSource(settings.stickerX, settings.stickerY,
				settings.stickerSize, settings.stickerRotation)

		boundingBoxUIElement.worldTransformation = imageToScreenUITransformation
		boundingBoxUIElement.setPos(spritePos.sourcePositionX, spritePos.sourcePositionY)
		boundingBoxUIElement.rotation = spritePos.sourceRotation
		val destinationRect = obtainSpriteDestinationRect(imageToScreenUITransformation)
		boundingBoxUIElement.setSize(destinationRect.width(), destinationRect.height())
		destinationRect.recycle()

		spritePos.recycle()
	}

	@MainThread
	override fun onDrawUI(canvas: Canvas) {
		// In edit mode, each obtained object is chained to recyclerMark through alsoRecyclable, so
		// the single recycle call releases all of them, including the region obtained with
		// obtainIn.
		super.onDrawUI(canvas)
		if (settings.isInEditMode) {
			val recyclerMark = RecyclerMark.obtain()
			val spriteScreenBounds = obtainSpriteScreenBounds(false)
			recyclerMark.last.alsoRecyclable = spriteScreenBounds
			recyclerMark.last = spriteScreenBounds
			val spritePos = obtainSpriteVector(imageToScreenUITransformation)
			recyclerMark.last.alsoRecyclable = spritePos
			recyclerMark.last = spritePos
			// The snapping guides receive both the unrotated bounds and the bounds including
			// rotation, alongside the sprite vector and the visible region.
			val spriteWithRotationUiBounds = obtainSpriteScreenBounds()
			recyclerMark.last.alsoRecyclable = spriteWithRotationUiBounds
			recyclerMark.last = spriteWithRotationUiBounds
			// draw snapping helper if any
			snappingHelper.drawSnappingGuides(canvas,
					spritePos,
					spriteScreenBounds,
					spriteWithRotationUiBounds,
					showState.getVisibleImageRegion(imageToScreenUITransformation,
							MultiRect.obtainIn(recyclerMark)))
			// Recycled before updateUIElements, which obtains and recycles its own temporary
			// objects.
			recyclerMark.recycle()
			// update the selection border
			updateUIElements()
			// draws the selection border
			boundingBoxUIElement.draw(canvas)
		}
	}

	/**
	 * Obtains the sprite vector for the given transformation
	 */
	protected fun obtainSpriteVector(transformation: Transformation?): TransformedVector {
		// The caller owns the returned vector and must recycle it. A null transformation, as used
		// in obtainSpriteMatrix, yields coordinates in plain image space.
		val spritePos = TransformedVector.obtain()
		spritePos.updateTransformation(transformation, imageRect.width(), imageRect.height())
		spritePos.setRelativeSource(
				settings.stickerX, settings.stickerY,
				settings.stickerSize, settings.stickerRotation)
		return spritePos
	}

	@AnyThread
	protected fun obtainSpriteDestinationRect(transformation: Transformation): MultiRect {
		val spritePos = obtainSpriteVector(transformation)
		// The rect is built from the sprite's pixel dimensions and the source radius, then offset
		// so that its center lies at the origin, in the sprite's local frame.
		val spriteBounds = MultiRect.generateCenteredRect(spriteWidth, spriteHeight,
				spritePos.sourceRadius, spritePos.sourceRadius)
		spriteBounds.offset(-spriteBounds.centerX(), -spriteBounds.centerY())
		spritePos.recycle()
		return spriteBounds
	}

	@AnyThread
	protected fun obtainSpriteScreenBounds(withRotation: Boolean = true): MultiRect {
		// Unlike obtainSpriteDestinationRect, this uses destination (screen) radius and position,
		// moving the origin-centered rect onto the sticker's screen location.
		val spritePos = obtainSpriteVector(imageToScreenUITransformation)
		val spriteDestinationBounds = MultiRect.generateCenteredRect(spriteWidth, spriteHeight,
				spritePos.destinationRadius, spritePos.destinationRadius)
		spriteDestinationBounds.offset(
				-spriteDestinationBounds.centerX(), -spriteDestinationBounds.centerY())

		// Mirroring and rotation both pivot on the sticker center, so neither changes where the
		// center lands after the translation.
		val transform = Transformation.obtain()
        transform.postTranslate(
            spritePos.destinationPositionX, spritePos.destinationPositionY)
        if (settings.isHorizontalFlipped) {
            transform.postScale(-1f, 1f,
                spritePos.destinationPositionX, spritePos.destinationPositionY)
        }
        if (withRotation) transform.postRotate(
            spritePos.destinationRotation,
            spritePos.destinationPositionX, spritePos.destinationPositionY)

		// The caller owns and must recycle the returned rect.
		transform.mapRect(spriteDestinationBounds)
		transform.recycle()
		spritePos.recycle()
		return spriteDestinationBounds
	}


	@AnyThread
	protected fun obtainSpriteMatrix(): Transformation {
		// Maps the sprite's local frame, with its center at the origin, into image space by
		// translation, optional mirroring and rotation only; the size is carried by the
		// destination rect.
		val spritePos = obtainSpriteVector(null)
		val transformation = Transformation.obtain()
        transformation.postTranslate(spritePos.sourcePositionX, spritePos.sourcePositionY)
        if (settings.isHorizontalFlipped) {
            transformation.postScale(-1f, 1f,
                spritePos.sourcePositionX, spritePos.sourcePositionY)
        }

        transformation.postRotate(
            spritePos.sourceRotation, spritePos.sourcePositionX, spritePos.sourcePositionY)
		spritePos.recycle()
		return transformation
	}

	override fun onAttachedToUI(stateHandler: StateHandler) {
		super.onAttachedToUI(stateHandler)
		// Subscribes to the settings so that onStateChangeEvent receives sticker events while the
		// layer is attached.
		settings.addCallback(this)
	}

	override fun onDetachedFromUI(stateHandler: StateHandler) {
		super.onDetachedFromUI(stateHandler)
		settings.removeCallback(this)
	}

	@MainThread
	override fun onMotionEvent(event: TransformedMotionEvent) {

		// The mark is obtained even outside edit mode, so the recycle at the end always has a
		// valid chain.
		val recyclerMark = RecyclerMark.obtain()
		if (settings.isInEditMode) {
			updateUIElements()

			// The transformations are refreshed on every event so that screen-to-image conversion
			// follows the current zoom and pan.
			startPos.updateTransformation(imageToScreenUITransformation,
					imageRect.width(), imageRect.height())
			formatPos.updateTransformation(imageToScreenUITransformation,
					imageRect.width(), imageRect.height())

			// The rotated screen bounds and the visible region are the inputs the snapping helper
			// uses to map positions into and out of its snap system.
			val screenBounds = obtainSpriteScreenBounds()
			recyclerMark.last.alsoRecyclable = screenBounds
			recyclerMark.last = screenBounds
			val recyclableRegion = showState.getVisibleImageRegion(imageToScreenUITransformation,
					MultiRect.obtainIn(recyclerMark))
			// A checkpoint restarts the gesture baseline from the current settings; a release only
			// clears snapping; every other event applies the accumulated difference.
			if (event.isCheckpoint) {
				startPos.setRelativeSource(settings.stickerX,
						settings.stickerY, settings.stickerSize, settings.stickerRotation)

				val screenPoint = event.screenEvent.getPosition(0)
				val touchedElement = boundingBoxUIElement.getTouchedElement(screenPoint)

				// Dragging an edge handle pins the sticker center, so the gesture scales and
				// rotates around it instead of moving the sticker.
				startMotionWithFixedCenterPoint = touchedElement is EdgeUIElement
				if (startMotionWithFixedCenterPoint) {
					fixedCenterPointX = startPos.destinationPositionX
					fixedCenterPointY = startPos.destinationPositionY
					event.screenEvent.setFixedCenterPoint(
							fixedCenterPointX, fixedCenterPointY)
				}

				// The difference's distance is passed to mapRotationToSnapSystem along with the
				// start rotation.
				val diff = event.screenEvent.obtainTransformDifference()
				recyclerMark.last.alsoRecyclable = diff
				recyclerMark.last = diff
				val pointDiff = diff.distance

				// startPos is converted into the snap system so that later moves can be mapped
				// back with snapping applied.
				startPos.setDestination(
						snappingHelper.mapXToSnapSystem(startPos.destinationPositionX,
								recyclableRegion, screenBounds),
						snappingHelper.mapYToSnapSystem(startPos.destinationPositionY,
								recyclableRegion, screenBounds),
						rotation = snappingHelper.mapRotationToSnapSystem(
                        startPos.destinationRotation, pointDiff))

				snappingHelper.reset()
			} else if (event.isRelease) {
				snappingHelper.reset()
			} else {
				// The pin has to be set again on each move, because it is set on the screen event
				// of the current event object.
				if (startMotionWithFixedCenterPoint) {
					event.screenEvent.setFixedCenterPoint(fixedCenterPointX, fixedCenterPointY)
				}
				// Copies the start state and then adds the accumulated gesture. For example, a
				// start radius of 200 with a diff.scale of 1.5 gives a radius of 300.
				formatPos.setDestination(startPos.destinationPositionX,
						startPos.destinationPositionY, startPos.destinationRadius,
						startPos.destinationRotation)

				val diff = event.screenEvent.obtainTransformDifference()
				recyclerMark.last.alsoRecyclable = diff
				recyclerMark.last = diff
				formatPos.setDestinationPositionOffset(diff.xDiff, diff.yDiff)

				val spritePos = formatPos
                spritePos.destinationRotation = spritePos.destinationRotation + diff.angleDiff
                spritePos.destinationRadius *= diff.scale

                // Calculate the new offset to mimic how snapping should work

                var newRotation = spritePos.destinationRotation
                // Rotation snapping receives a flag that is true for multi-pointer gestures or
                // edge-handle drags.
                newRotation = snappingHelper.mapRotationFromSnapSystem(
                    newRotation, diff.distance, event.pointerCount > 1 || startMotionWithFixedCenterPoint)
                spritePos.destinationRotation = newRotation

                var newX = spritePos.destinationPositionX
                var newY = spritePos.destinationPositionY
                // The position is mapped out of the snap system, which can pull it onto a guide
                // line and record an applied offset.
                newX = snappingHelper.mapXFromSnapSystem(newX, recyclableRegion, screenBounds)
                newY = snappingHelper.mapYFromSnapSystem(newY, recyclableRegion, screenBounds)
                spritePos.setDestinationPosition(newX, newY)

                newX = spritePos.destinationPositionX
                newY = spritePos.destinationPositionY

                // bound the position inside the visible image
                newX = MathUtils.clamp(newX, recyclableRegion.left, recyclableRegion.right)
                newY = MathUtils.clamp(newY, recyclableRegion.top, recyclableRegion.bottom)
				// After clamping, the sticker center cannot leave the visible image region,
				// although its edges still can.
				spritePos.setDestinationPosition(newX, newY)

                // Apply the calculated changes to the settings
                settings.setPosition(
                    spritePos.relativeSourcePositionX, spritePos.relativeSourcePositionY,
                    spritePos.sourceRotation, spritePos.relativeSourceRadiusShortSide)

                // carry the applied snapping offset over to the start position
                if (snappingHelper.hasOffset()) {
                    // Because formatPos is rebuilt from startPos on every move, the offset added
                    // here also applies to all later moves of the gesture.
                    startPos.setDestinationPositionOffset(
                        snappingHelper.appliedOffsetX, snappingHelper.appliedOffsetY)
                }
			}
		}
		recyclerMark.recycle()
		render()
	}

	@MainThread
	override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
		// The return value reports whether the tap hit the sticker. In edit mode with variants,
		// each hit switches to the next variant and reloads the texture.
		val clickContained = isInBitmap(event)

		if (clickContained) {
			if (settings.isInEditMode && settings.hasVariants()) {
				settings.nextVariant()
				refresh()
			}
		}
		return clickContained
	}

	/** Checks if the user tap was done in the area the sticker bitmap was drawn. */
	protected fun isInBitmap(event: TransformedMotionEvent): Boolean {
		// The inverted sprite matrix undoes translation, mirroring and rotation, so the first
		// pointer's position ends up in the sprite's origin-centered frame.
		val spriteMat = obtainSpriteMatrix()
		val spriteMatInv = spriteMat.obtainInverted()
		val screenPos = event.getPosition(0)
		spriteMatInv.mapPoints(screenPos)

		// Now we are in the input image space

		spriteMatInv.recycle()
		spriteMat.recycle()

		// The rect is also centered at the origin, so a plain contains check works. Its margin
		// grows with uiDensity, giving 30 units at a density of 3.
		val clickStickerBounds = obtainSpriteDestinationRect(imageToScreenUITransformation)
		clickStickerBounds.addMargin(10 * uiDensity) // extend the click area screen independent
		val clickContained = clickStickerBounds.contains(screenPos[0], screenPos[1])
		clickStickerBounds.recycle()
		return clickContained
	}

	/**
	 * Returns false, so the layer is not positioned relative to the crop.
	 */
	override fun isRelativeToCrop(): Boolean = false

	override fun onDrawLayer(requested: Requested) {
		// Until a first texture exists, the frame is flagged incomplete instead of drawing the 1x1
		// placeholder.
		if (!isInitialTextureRendered) {
			flagAsIncomplete()
		} else {
			val matrix = requested.transformation
			val region = requested.region
			// postConcat appends the requested transformation, so the matrix maps the sprite frame
			// straight into the requested output.
			val spriteMat = obtainSpriteMatrix()
			spriteMat.postConcat(matrix)

			val spriteBounds = obtainSpriteDestinationRect(matrix)
			glLayerRect.setShape(spriteBounds, spriteMat, region)

			val visibleRegion = showState.getVisibleImageRegion(
					requested.transformation, MultiRect.obtain())
			glLayerRect.setBackgroundTexture(spriteBounds, spriteMat, visibleRegion)
			spriteMat.recycle()
			// The visible region is normalized by the requested region's size for the shader. For
			// example, a center at 500 in a 1000-wide region gives xCenter 0.5.
			val xCenter = visibleRegion.centerX() / region.width()
			val yCenter = visibleRegion.centerY() / region.height()
			val xSize = visibleRegion.width() / region.width()
			val ySize = visibleRegion.height() / region.height()
			val aspect = region.getAspect().toFloat()
			spriteBounds.recycle()
			visibleRegion.recycle()

			// For a final render, the cache is reloaded synchronously at the output pixel count;
			// for example, a 300x200 destination requests 60000 pixels.
			if (!requested.isPreviewMode) {
				val destinationRect = obtainSpriteDestinationRect(matrix)
				loadBitmapCache((destinationRect.width() * destinationRect.height()).roundToLong(), true)
				destinationRect.recycle()
			}
			// If an asynchronous texture is not ready yet, the frame is flagged incomplete and the
			// rendered flag is reset, so later loads treat the texture as missing.
			if (glTexture is AsyncTextureInterface
					&& !(glTexture as AsyncTextureInterface).updateTexture()) {
				flagAsIncomplete()
				isInitialTextureRendered = false
			} else {
				glProgramSticker.setProgramConfig(glTexture.isExternalTexture)
				glLayerRect.enable(glProgramSticker)
				glProgramSticker.setUniformImage(glTexture)
				glProgramSticker.setAndroidColorMatrix(settings.getColorMatrix())
				glProgramSticker.setUniformOutsideLineColor(OUTSIDE_COLOR_RGBA)
				glProgramSticker.setUniformOutsideLineAspect(aspect)
				glProgramSticker.setUniformOutsideRangeRect(xCenter, yCenter, xSize, ySize)
				glLayerRect.draw()
				glLayerRect.disable()
			}

			// Preview frames start invalidateCache, which resizes the cache to the on-screen size.
			if (requested.isPreviewMode) {
				invalidateCache()
			}
		}
	}
	// ############################################################################
	// endregion
	// ############################################################################

	override fun setImageRect(rect: Rect) {
		// Copies the rect, so later changes to the caller's instance do not affect this layer.
		imageRect.set(rect)
	}

	/**
	 * Tries to load a Bitmap by using [loadBitmapCache] with the pixel size of the
	 * sprite destination rect on the screen.
	 *
	 * @return false if the image rect is still empty
	 */
	@AnyThread
	protected open fun loadBitmapCache(now: Boolean = false): Boolean {
		// The pixel count is the area of the sprite's destination rect under
		// imageToScreenUITransformation.
		if (imageRect.width() > 0 && imageRect.height() > 0) {
			val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
			loadBitmapCache((rect.width() * rect.height()).roundToLong(), now)
			rect.recycle()
			return true
		}
		// With an empty image rect, nothing is loaded and the loading flag is cleared, so a later
		// refresh is not deferred.
		isCacheLoading = false
		return false
	}

	/**
	 * This method is thread save and will load a picture for the sticker,
	 * if needed. It wil concatenate multiple tasks to one and stop them from overwriting each other.
	 *
	 * @param pixelSize the requested pixel count of the texture
	 * @param now       if true the task runs synchronously on the calling thread */
	@AnyThread
	protected open fun loadBitmapCache(pixelSize: Long, now: Boolean = false) {
		// Before glSetup has run, there is no texture to load into.
		if (!this::glTexture.isInitialized) {
            return
        }
		if (isCacheLoading && !now) {
			return  // Cache is loading over AsyncTask. Wait for the bitmap to load.
		}

		// The requested size is clamped between CACHE_THRESHOLD and maxCachePixelSize; for
		// example, 5000 pixels becomes 16384.
		val newCacheLength = MathUtils.clamp(pixelSize, CACHE_THRESHOLD, maxCachePixelSize)
		// This is the pixel difference of growing the current texture by one pixel on each side,
		// for example 10404 - 10000 = 404 for a 100x100 texture, bounded through butMin with
		// CACHE_THRESHOLD.
		val biggerPixelSize = (glTexture.textureWidth + 2L) * (glTexture.textureHeight + 2L)
		val smallerPixelSize = glTexture.textureWidth * glTexture.textureHeight
		val maxDiff = (biggerPixelSize - smallerPixelSize).butMin(CACHE_THRESHOLD)

		// We want to load an picture.
		val need = !isInitialTextureRendered // If we haven't loaded a texture.
                || cachePixelSize < 0 // If the cache length is not set.
                // If the length of the cache is too different.
                || Math.abs(newCacheLength - cachePixelSize) >= maxDiff

		// cachePixelSize is updated before the load starts, so later calls compare against the
		// size being loaded rather than the old one.
		if (need) {
			isCacheLoading = true
			loadCachePixelSize = newCacheLength
			cachePixelSize = loadCachePixelSize

			// run() executes the task on the calling thread; invoking the task instead hands it to
			// ReplaceThreadRunnable.
			if (now) {
				loadPictureCacheTask.run()
			} else {
				loadPictureCacheTask()
			}
		}// OK, it's not needed. We should have a bitmap with the same size
	}

	/**
	 * Position, edit-mode and placement events only need a redraw, while a config change also
	 * invalidates the sticker source before reloading.
	 */
	override fun onStateChangeEvent(event: String) {
		when (event) {
			"ImageStickerLayerSettings.COLOR_FILTER" -> render()
			"ImageStickerLayerSettings.CONFIG" -> {
				settings.stickerConfig.stickerSource.invalidate()
				refresh()
			}
			"ImageStickerLayerSettings.STATE_REVERTED" -> {
				refresh()
				render()
			}
			"ImageStickerLayerSettings.POSITION",
			"ImageStickerLayerSettings.EDIT_MODE",
			"ImageStickerLayerSettings.PLACEMENT_INVALID" -> render()
		}
	}

	/**
	 * Will load the Picture of the sticker, if something change so it needs to be reloaded.
	 *
	 * @param now is set to true it will run this sync
	 * @see loadBitmapCache
	 */
	@MainThread
	protected open fun refresh(now: Boolean = false): Boolean {
		// A refresh requested during an asynchronous load is deferred through wantRefresh and
		// carried out by setImageDimensionTask after the load.
		if (isCacheLoading && !now) {
			wantRefresh = true // Wait for the bitmap to load. Set the update flag later
			return false
		}
		// Setting cachePixelSize to -1 forces loadBitmapCache to treat the cache as needed.
		cachePixelSize = -1
		isCacheLoading = false
		return loadBitmapCache(now)
	}

	/**
	 * This is the class that will do all the load mapping and fitting de sticker bitmap, so it
	 * will match the pixel requirements. It can be replaced by subclasses to fit other needs.
	 */
	protected inner class LoadPictureCacheTask : ReplaceThreadRunnable(renderTaskID) {
        /**
         * A snapshot of the sticker config taken at the start of run, so the whole generation
         * works from one config.
         */
        private var imageConfig: ImageStickerAsset? = null
		private val paint = Paint()
		/**
		 * run holds both this lock and the instance monitor, so two runs of this task cannot
		 * overlap; generateTexture's synchronized block re-enters the same monitor.
		 */
		private val lock = ReentrantLock()

		init {
			paint.isAntiAlias = false
			paint.isFilterBitmap = true
		}

		@Synchronized
		override fun run() {
			lock.withLock {
				imageConfig = settings.stickerConfig
				generateTexture()
				onPostExecute()
			}
		}

		/** This should generate a texture to be used  */
		internal fun generateTexture() {
			synchronized(this@LoadPictureCacheTask) {
				// The target pixel count comes from loadCachePixelSize, bounded through butMin
				// with CACHE_THRESHOLD.
				val maxCache = loadCachePixelSize.butMin(CACHE_THRESHOLD)
				val s = imageConfig
                // Without a config, no texture can be produced, so the frame is marked incomplete.
                if (s == null) {
                    flagAsIncomplete()
                    return
                }
				val imageSource = s.stickerSource
				imageSource.setContext(stateHandler.context)
				val size = imageSource.size
				val sourceSize = intArrayOf(size.width, size.height)

				// The source dimensions become the sprite size used by every destination rect.
				setSourceSize(sourceSize[0], sourceSize[1])

				// Raster sources cap later cache requests at their own pixel count; vector sources
				// stay unlimited.
				maxCachePixelSize =
						if (imageSource.isVector) Long.MAX_VALUE
						else ceil((sourceSize[0] * sourceSize[1]).toDouble()).toLong()

				val aspectRatio = sourceSize[0].toDouble() / sourceSize[1].toDouble()
				// The side lengths are chosen so that their product is near maxCache while keeping
				// the source aspect ratio. For example, 40000 pixels at an aspect of 4 gives
				// 400x100, and each side then passes through butMax(2048).
				val size_x = (sqrt(maxCache.toDouble() * aspectRatio)).toInt().butMax(2048)
				val size_y = (sqrt(maxCache.toDouble() / aspectRatio)).toInt().butMax(2048)
				val newBitmap = imageSource.getBitmap(size_x, size_y, true)

                if (newBitmap == null) {
                    flagAsIncomplete()
                    return
                }

                // Pin new bitmap to the glTexture

                val cTexture = glTexture as GlCanvasTexture

                // The texture takes the bitmap's target size before the canvas is locked.
                cTexture.setSize(size_x, size_y)

                val cache = cTexture.lockCanvas()
                var computed = false
                if (cache != null) {
                    try {
                        // Clearing to transparent first removes the previous sticker image from
                        // the canvas.
                        cache.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        val recyclableSourceBounds = MultiRect.obtain(0, 0, size_x, size_y)
                        cache.drawBitmap(newBitmap, null, recyclableSourceBounds, paint)
                        recyclableSourceBounds.recycle()
                        newBitmap.recycle()
                        computed = true
                    } finally {
                        // Unlocking in finally releases the canvas even if drawing throws.
                        cTexture.unlock()
                    }
                }

                if (!computed) {
                    flagAsIncomplete()
                }
                // The rendered flag follows the outcome of this load, so a failed load makes
                // onDrawLayer flag frames as incomplete.
                isInitialTextureRendered = computed
            }
        }

		/**
		 * Called from [LoadPictureCacheTask.run] after the texture was generated
		 */
		internal fun onPostExecute() {
			// The loading flag is cleared before posting, so a deferred refresh run by
			// setImageDimensionTask is not deferred again.
			isCacheLoading = false
			ThreadUtils.postToMainThread(setImageDimensionTask)
			render()
		}
	}
	companion object {
    /**
     * Opaque dark gray as normalized RGBA components (24/255 each), used as the outside line color
     * in the sticker shader.
     */
    val OUTSIDE_COLOR_RGBA = floatArrayOf(
        24f / 255f, 24f / 255f, 24f / 255f, 1f)

			/**
			 * The minimum cache size in pixels (128x128 = 16384); these companion values are
			 * shared by all sticker layers.
			 */
			@JvmField
			var CACHE_THRESHOLD = (128 * 128).toLong()

			@JvmField
			var SNAP_RANGE_IN_DP = 10f
			@JvmStatic
			var SNAP_PADDING_LEFT = 0.05f
			@JvmStatic
			var SNAP_PADDING_RIGHT = 0.05f
			@JvmStatic
			var SNAP_PADDING_TOP = 0.05f
			@JvmStatic
			var SNAP_PADDING_BOTTOM = 0.05f
			@JvmStatic
			var SNAP_TO_VERTICAL_CENTER = true
			@JvmStatic
			var SNAP_TO_HORIZONTAL_CENTER = true

			/**
			 * The snapping values are read once when each layer builds its snappingHelper, so
			 * later changes affect only layers created afterwards.
			 */
			@JvmField
        var SORTED_ROTATION_SNAP_POINTS_90 = floatArrayOf(
            0f, 90f, 180f, 270f, 360f)

			@JvmField
			var SORTED_ROTATION_SNAP_POINTS_45 = floatArrayOf(
					0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)

			/**
			 * This refers to the same array object as SORTED_ROTATION_SNAP_POINTS_45, so changing
			 * elements of one changes the other.
			 */
			@JvmField
			var SORTED_ROTATION_SNAP_POINTS = SORTED_ROTATION_SNAP_POINTS_45
	}
}
