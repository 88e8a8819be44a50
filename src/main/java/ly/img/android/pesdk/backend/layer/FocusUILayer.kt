/*
 * Draws the handles of a focus (blur) effect and turns touch gestures on them into new focus
 * settings. Depending on the focus mode it draws a circle, a mirrored band or a single line, a
 * center icon and one or two outer-radius thumbs, all faded through indicatorAlpha. At a gesture
 * checkpoint onMotionEvent copies the current settings into startVector and records which handle
 * was touched. On each later event it resets formatVector to that start state, applies the gesture
 * difference, writes the result back to FocusSettings and re-renders. Drawing and rotation helpers
 * share one matrix and one rectangle.
 */
package ly.img.android.pesdk.backend.layer

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent

import androidx.annotation.MainThread

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.focus.R
import ly.img.android.pesdk.backend.layer.base.UILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

open class FocusUILayer(stateHandler: StateHandler) : UILayer(stateHandler) {
    /**
     * Opacity factor from 0 to 1 for all handles; onDrawUI skips the handles while it is 0.
     * showIndicator sets it to 1 and the animator lowers it.
     */
    private var indicatorAlpha: Float = 0f
    /**
     * After a delay of INDICATOR_SHOW_TIME (2000 ms) this runs from 1 to 0 over
     * INDICATOR_FADE_TIME (500 ms). Each frame stores the value and requests a redraw.
     */
    private val indicatorAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = INDICATOR_FADE_TIME
        startDelay = INDICATOR_SHOW_TIME
        addUpdateListener {
            // A value that is not a Float gives 0, which hides the handles.
            indicatorAlpha = (it.animatedValue as? Float) ?: 0f
            postInvalidateUi()
        }
    }

    override fun onTransformationUpdated(showState: EditorShowState?) {
        super.onTransformationUpdated(showState)
    }


    /**
     * The rect argument is ignored; the geometry is read again from showState.imageRect in
     * updateVectorContext on the next draw.
     */
    override fun setImageRect(rect: Rect) {
        renderUi()
    }


    /**
     * One stroke paint serves the oval, the lines and both bitmaps. onDrawUI overwrites its stroke
     * width and alpha on every pass where handles are drawn.
     */
    private val uiPaint = Paint().apply {
        this.style = Paint.Style.STROKE
        color = 0x60FFFFFF
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val focusInnerRect = RectF()

    protected enum class FOCUS_THUMB_TYPE { NONE, INNER_RADIUS, OUTER_RADIUS }

    /**
     * Handle under the first finger, set only at a checkpoint with exactly one pointer and read by
     * every following move event.
     */
    private var startThumbMode = FOCUS_THUMB_TYPE.NONE
    private val focusSettings = stateHandler.getStateModel(FocusSettings::class.java)
    private val centerThumbBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), R.drawable.imgly_icon_focus_center_thumb)
    private val gradientThumbBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), R.drawable.imgly_icon_focus_gradient_thumb)


    /**
     * Reused by both drawing helpers and rotatePointsAroundCenter, so each use resets it first.
     */
    private val uiMatrixDummy = Transformation.permanent()
    private val uiDummyRect = RectF()

    @MainThread
    fun onFocusModeChanged() {
        // Makes the handles fully visible and lets them fade after the show time, so a mode change
        // briefly reveals them; NO_FOCUS shows nothing.
        if (focusSettings.focusMode != FocusSettings.MODE.NO_FOCUS) {
            showIndicator(false)
        }
        renderUi()
    }

    /**
     * Keeps the handles fully visible with no fade until showIndicator(false) is called.
     */
    fun onFocusAdjust() {
        showIndicator(true)
    }

    fun showIndicator(stay: Boolean) {
        // stay cancels any running fade so alpha stays at 1; otherwise alpha is set to 1 and the
        // fade restarts from its delay.
        if (stay) {
            indicatorAnimation.cancel()
            indicatorAlpha = 1f
        } else {
            indicatorAlpha = 1f
            indicatorAnimation.cancel()
            indicatorAnimation.start()
        }
        postInvalidateUi()
    }

    @MainThread
    fun onFocusIntensityChanged() {
        renderUi()
    }

    override fun onActivated() {
        super.onActivated()
        postInvalidateUi()
    }

    override fun onDeactivated() {
        super.onDeactivated()
        postInvalidateUi()
    }

    /**
     * Draws the center icon rotated by angle around (x, y). Each half-size is capped at maxSize,
     * the inner radius, so the icon never outgrows the circle. A 64x64 bitmap with maxSize 20 is
     * drawn into a 40x40 rect. save/restore removes the rotation afterwards.
     */
    private fun drawFocusCenter(canvas: Canvas, x: Float, y: Float, angle: Float, maxSize: Float) {
        canvas.save()
        uiMatrixDummy.reset()
        uiMatrixDummy.setRotate(angle, x, y)
        canvas.concat(uiMatrixDummy)

        val w = Math.min(centerThumbBitmap.width / 2f, maxSize)
        val h = Math.min(centerThumbBitmap.height / 2f, maxSize)
        uiDummyRect.set(x - w, y - h, x + w, y + h)

        canvas.drawBitmap(centerThumbBitmap, null, uiDummyRect, uiPaint)
        canvas.restore()
    }

    protected enum class THUMB_ALIGNMENT { CENTER, BOTTOM }

    /**
     * Places the gradient thumb radius above the center in the rotated frame. CENTER puts the
     * bitmap's middle on that point; BOTTOM puts its bottom edge there, so the thumb sits just
     * outside the radius. Calling it again with angle + 180 draws the opposite thumb.
     */
    private fun drawFocusOuterRadiusThumb(canvas: Canvas, x: Float, y: Float, angle: Float, radius: Float, thumbAlignment: THUMB_ALIGNMENT) {
        canvas.save()
        uiMatrixDummy.reset()
        uiMatrixDummy.setRotate(angle, x, y)
        canvas.concat(uiMatrixDummy)
        when (thumbAlignment) {
            THUMB_ALIGNMENT.CENTER -> {
                uiDummyRect.set(
                        x - gradientThumbBitmap.width / 2f,
                        y - gradientThumbBitmap.height / 2f - radius,
                        x + gradientThumbBitmap.width / 2f,
                        y + gradientThumbBitmap.height / 2f - radius)
            }
            THUMB_ALIGNMENT.BOTTOM -> {
                uiDummyRect.set(
                        x - gradientThumbBitmap.width / 2f,
                        y - gradientThumbBitmap.height - radius,
                        x + gradientThumbBitmap.width / 2f,
                        y - radius)

            }
        }
        canvas.drawBitmap(gradientThumbBitmap, null, uiDummyRect, uiPaint)
        canvas.restore()
    }

    override fun onDrawUI(canvas: Canvas) {
        // Nothing is drawn when the layer is disabled or the mode is not one of the three
        // touchable modes.
        if (!isEnabled || !TOUCHABLE_FOCUS_MODES.contains(focusSettings.focusMode)) {
            return
        }
        updateVectorContext()


        // Converts the relative settings to screen values. Width carries the inner radius and
        // height the outer radius.
        formatVector.setRelativeSource(
                focusSettings.focusX,
                focusSettings.focusY,
                focusSettings.focusInnerRadius,
                focusSettings.focusOuterRadius,
                focusSettings.focusAngle)

        val fX = formatVector.destinationPositionX
        val fY = formatVector.destinationPositionY
        val angle = formatVector.destinationRotation
        val iRadius = formatVector.destinationWidth
        val oRadius = formatVector.destinationHeight


        // Handle alpha scales with the indicator. At indicatorAlpha 0.5 the paint alpha is
        // round(64.0) = 64.
        if (indicatorAlpha > 0) {
            uiPaint.strokeWidth = 2f * uiDensity
            uiPaint.alpha = Math.round(128 * indicatorAlpha)

            if (focusSettings.focusMode == FocusSettings.MODE.RADIAL) {
                focusInnerRect.set(
                        fX - iRadius,
                        fY - iRadius,
                        fX + iRadius,
                        fY + iRadius)
                canvas.drawOval(focusInnerRect, uiPaint)

                drawFocusCenter(canvas, fX, fY, angle, iRadius)
                drawFocusOuterRadiusThumb(canvas, fX, fY, angle, oRadius, THUMB_ALIGNMENT.BOTTOM)
                drawFocusOuterRadiusThumb(canvas, fX, fY, angle + 180, oRadius, THUMB_ALIGNMENT.BOTTOM)

            } else if (focusSettings.focusMode == FocusSettings.MODE.MIRRORED) {
                // The lines extend five times the larger stage side in each direction, so they
                // still cross the whole view after rotation. A 1000x800 stage gives 5000 px each
                // way.
                val bigLength = Math.max(stage.width(), stage.height()) * 5f
                // Before rotation these are two horizontal lines at plus and minus the inner
                // radius: the edges of the mirrored band.
                var lines = floatArrayOf(
                        fX - bigLength, fY - iRadius,
                        fX + bigLength, fY - iRadius,
                        fX - bigLength, fY + iRadius,
                        fX + bigLength, fY + iRadius
                )
                lines = rotatePointsAroundCenter(fX, fY, angle, lines)
                canvas.drawLine(lines[0], lines[1], lines[2], lines[3], uiPaint)
                canvas.drawLine(lines[4], lines[5], lines[6], lines[7], uiPaint)

                drawFocusCenter(canvas, fX, fY, angle, iRadius)

                drawFocusOuterRadiusThumb(canvas, fX, fY, angle, oRadius, THUMB_ALIGNMENT.BOTTOM)
                drawFocusOuterRadiusThumb(canvas, fX, fY, angle + 180, oRadius, THUMB_ALIGNMENT.BOTTOM)
            } else if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                val bigLength = Math.max(stage.width(), stage.height()) * 5f
                // LINEAR draws a single line through the center and only one outer thumb,
                // CENTER-aligned. isOnOuterRadiusThumb likewise tests only point A in this mode.
                var lines = floatArrayOf(fX - bigLength, fY, fX + bigLength, fY)
                lines = rotatePointsAroundCenter(fX, fY, angle, lines)
                drawFocusCenter(canvas, fX, fY, angle, iRadius)
                canvas.drawLine(lines[0], lines[1], lines[2], lines[3], uiPaint)
                drawFocusOuterRadiusThumb(canvas, fX, fY, angle, oRadius, THUMB_ALIGNMENT.CENTER)
            }

        }
    }

    /**
     * Updates both vectors with the current transformation and image size. It must run before
     * relative values are set or read, or screen and relative coordinates disagree.
     */
    private fun updateVectorContext() {
        showState.imageRect.also { rect ->
            startVector.updateTransformation(transformation, rect.width(), rect.height())
            formatVector.updateTransformation(transformation, rect.width(), rect.height())
        }
    }

    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {
        if (!isEnabled || !TOUCHABLE_FOCUS_MODES.contains(focusSettings.focusMode)) {
            return
        }

        // Touching keeps the handles visible; lifting the finger starts the fade.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> showIndicator(true)
            MotionEvent.ACTION_UP -> showIndicator(false)
        }


        updateVectorContext()

        val screenEvent = event.screenEvent
        // At a checkpoint the current settings become the reference state in startVector that all
        // later differences are measured from.
        if (event.isCheckpoint) {
            startVector.setRelativeSource(
                    focusSettings.focusX,
                    focusSettings.focusY,
                    focusSettings.focusInnerRadius,
                    focusSettings.focusOuterRadius,
                    focusSettings.focusAngle)

            if (event.pointerCount == 1) {
                val touchDown = screenEvent.getPosition(0)
                this.startThumbMode = getTouchedThumbType(touchDown)
                // && binds tighter than ||, so this means (INNER_RADIUS and RADIAL) or
                // OUTER_RADIUS. For these one-finger drags the transform difference is taken
                // relative to the focus center.
                if (this.startThumbMode == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL || this.startThumbMode == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                    // We need the center of the object to rotate in respect from the center
                    screenEvent.setFixedCenterPoint(
                            startVector.destinationPositionX,
                            startVector.destinationPositionY)
                }
            }
        } else {
            // Every move starts again from the checkpoint state. The full difference since the
            // checkpoint is applied once, instead of adding onto the previous event's result.
            formatVector.setSource(
                    startVector.sourcePositionX,
                    startVector.sourcePositionY,
                    startVector.sourceWidth,
                    startVector.sourceHeight,
                    startVector.sourceRotation)

            // Set again on each event because screenEvent is recycled at the end of every call.
            if (this.startThumbMode == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL || this.startThumbMode == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                // We need the center of the object to rotate in respect from the center
                screenEvent.setFixedCenterPoint(
                        startVector.destinationPositionX,
                        startVector.destinationPositionY)
            }

            val diff = screenEvent.obtainTransformDifference()
            // Dragging an outer thumb rotates by the angle change and grows the outer radius by
            // the distance change. In LINEAR the inner radius follows as half the outer: an outer
            // radius of 200 gives 100.
            if (this.startThumbMode == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                formatVector.destinationRotation += diff.angleDiff
                formatVector.destinationHeight += diff.distanceDiff
                if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                    formatVector.destinationWidth = formatVector.destinationHeight / 2
                }
            } else if (this.startThumbMode == FOCUS_THUMB_TYPE.INNER_RADIUS) {
                if (focusSettings.focusMode == FocusSettings.MODE.RADIAL) {
                    // The circle's radius changes by the change in the finger's distance from the
                    // center.
                    formatVector.destinationWidth += diff.distanceDiff
                } else if (focusSettings.focusMode == FocusSettings.MODE.MIRRORED) {
                    // The current and start touch points are rotated back by the focus angle,
                    // as drawn on screen, so that the band's edges become
                    // horizontal and only the y difference matters.
                    val rotatedPoints = rotatePointsAroundCenter(
                            startVector.destinationPositionX,
                            startVector.destinationPositionY,
                            -startVector.destinationRotation,
                            floatArrayOf(
                                    diff.currentX, diff.currentY,
                                    diff.startX, diff.startY))

                    // yComponentIndex is 1, so this is the current y minus the start y in the
                    // band's unrotated frame.
                    var dist = rotatedPoints[yComponentIndex] - rotatedPoints[yComponentIndex + 2]

                    // the sign of the distance depends on which side of the center the start point lies
                    // and on whether the transformation is flipped
                    if ((rotatedPoints[yComponentIndex + 2] < startVector.destinationPositionY)
                            != transformation.isFlipped) {
                        // Example, not flipped: the start point lies above the center and the
                        // finger moves up by 30. dist is -30, negated to +30, so the band widens.
                        // A flipped transformation reverses the test.
                        dist = -dist
                    }

                    formatVector.destinationWidth += dist
                }
            } else {
                // A drag that starts away from the thumbs moves the focus and rotates it, and
                // pinch scale multiplies both radii.
                formatVector.setDestinationPositionOffset(diff.xDiff, diff.yDiff)
                formatVector.destinationRotation += diff.angleDiff
                formatVector.destinationWidth *= diff.scale
                formatVector.destinationHeight *= diff.scale

                // The center is clamped into the visible image region. With left 0 and right 1000,
                // an x of 1050 becomes 1000 and diffX is -50.
                showState.getVisibleImageRegion(transformation, MultiRect.obtain()).also {
                    val newPosX = MathUtils.clamp(
                            formatVector.destinationPositionX,
                            it.left,
                            it.right)
                    val newPosY = MathUtils.clamp(
                            formatVector.destinationPositionY,
                            it.top,
                            it.bottom)
                    val diffX = newPosX - formatVector.destinationPositionX
                    val diffY = newPosY - formatVector.destinationPositionY
                    if (diffX != 0f || diffY != 0f) {
                        // The same offset moves startVector's destination, the reference that
                        // later move events of this gesture read.
                        startVector.setDestination(
                                startVector.destinationPositionX + diffX,
                                startVector.destinationPositionY + diffY)
                    }
                    formatVector.setDestinationPosition(newPosX, newPosY)
                    // Returns the pooled MultiRect once the clamped position has been applied.
                    it.recycle()
                }
            }
            // Stores position and rotation, plus both radii relative to the short image side.
            // Later draws and checkpoints read these values back.
            focusSettings.setFocusPosition(
                    formatVector.relativeSourcePositionX,
                    formatVector.relativeSourcePositionY,
                    formatVector.sourceRotation,
                    formatVector.relativeSourceWidthShortSide,
                    formatVector.relativeSourceHeightShortSide)

            // diff and screenEvent go back to their pools here and must not be used afterwards.
            diff.recycle()
        }
        screenEvent.recycle()
        renderUi()
    }

    /**
     * The outer thumbs are tested first, so where both hit areas overlap the outer thumb wins.
     */
    protected fun getTouchedThumbType(screenTouchPos: FloatArray) = when {
        isOnOuterRadiusThumb(screenTouchPos) -> FOCUS_THUMB_TYPE.OUTER_RADIUS
        isOnInnerRadiusThumb(screenTouchPos) -> FOCUS_THUMB_TYPE.INNER_RADIUS
        else -> FOCUS_THUMB_TYPE.NONE
    }

    /**
     * RADIAL measures how far the touch is from the circle's edge. MIRRORED rotates the touch into
     * the band's frame and takes the distance to the nearer band edge. Every other mode returns
     * false. The hit distance is TOUCH_OFFSET_IN_PIXEL times density: 48 px at density 2.
     */
    protected fun isOnInnerRadiusThumb(screenTouchPos: FloatArray): Boolean {


        val dist = when {
            focusSettings.focusMode == FocusSettings.MODE.RADIAL -> {
                val vectorLength = VectorUtils.distance(screenTouchPos[0], screenTouchPos[1],
                        startVector.destinationPositionX, startVector.destinationPositionY)

                Math.abs(startVector.destinationWidth - vectorLength)
            }
            focusSettings.focusMode == FocusSettings.MODE.MIRRORED -> {
                val rotatedPoints = rotatePointsAroundCenter(
                        startVector.destinationPositionX,
                        startVector.destinationPositionY,
                        -startVector.destinationRotation,
                        floatArrayOf(screenTouchPos[0], screenTouchPos[1]))
                Math.min(
                        Math.abs(rotatedPoints[1] - startVector.destinationPositionY + startVector.destinationWidth),
                        Math.abs(rotatedPoints[1] - startVector.destinationPositionY - startVector.destinationWidth)
                )
            }
            else -> return false
        }

        return dist <= TOUCH_OFFSET_IN_PIXEL * uiDensity
    }

    protected fun isOnOuterRadiusThumb(touchPos: FloatArray): Boolean {
        // A lies the outer radius above the center and B below it, before rotation by the focus
        // angle.
        val points = floatArrayOf(
                // A
                startVector.destinationPositionX,
                startVector.destinationPositionY - startVector.destinationHeight,
                //B
                startVector.destinationPositionX,
                startVector.destinationPositionY + startVector.destinationHeight
        )

        val mappedPoints = rotatePointsAroundCenter(startVector.destinationPositionX, startVector.destinationPositionY, startVector.destinationRotation, points)

        val distanceToA = VectorUtils.distance(touchPos[0], touchPos[1], mappedPoints[0], mappedPoints[1])

        // In LINEAR only A counts, matching the single thumb drawn in that mode; otherwise B's
        // distance is combined with A's through butMax.
        val distanceToB = if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) distanceToA else VectorUtils.distance(touchPos[0], touchPos[1], mappedPoints[2], mappedPoints[3]).butMax(distanceToA)

        val isInside = distanceToB <= TOUCH_OFFSET_IN_PIXEL * uiDensity

        return isInside
    }

    /**
     * Rotates the given points in place by rotation degrees around (x, y) and returns the same
     * array.
     */
    @Synchronized
    protected fun rotatePointsAroundCenter(x: Float, y: Float, rotation: Float, points: FloatArray): FloatArray {
        uiMatrixDummy.reset()
        uiMatrixDummy.setRotate(rotation, x, y)
        uiMatrixDummy.mapPoints(points)
        return points
    }

    /**
     * Equality depends only on the runtime class, so any two layers of the same class compare
     * equal.
     */
    override fun equals(other: Any?) = other != null && this@FocusUILayer.javaClass == other.javaClass

    override fun isRelativeToCrop(): Boolean {
        return false
    }

    /**
     * Taps are never consumed as clicks by this layer.
     */
    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
        return false
    }

    companion object {
        private const val xComponentIndex = 0
        /**
         * Selects the y entries of interleaved point arrays in the mirrored inner-radius drag.
         */
        private var yComponentIndex = 1
        private var INDICATOR_SHOW_TIME = 2000L
        private var INDICATOR_FADE_TIME = 500L

        /**
         * Modes in which handles are drawn and touches handled; any other mode makes onDrawUI and
         * onMotionEvent return early.
         */
        private val TOUCHABLE_FOCUS_MODES = arrayListOf(
                FocusSettings.MODE.LINEAR,
                FocusSettings.MODE.MIRRORED,
                FocusSettings.MODE.RADIAL)
        private var TOUCH_OFFSET_IN_PIXEL = 24f
    }

    /**
     * startVector holds the checkpoint state and formatVector the working copy used for drawing
     * and edits; both are reused for the layer's lifetime.
     */
    private val startVector = TransformedVector.obtain()
    private val formatVector = TransformedVector.obtain()
}
