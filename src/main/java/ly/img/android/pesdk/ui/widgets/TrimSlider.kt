/*
 * Shows a video timeline as a row of thumbnail images, with a draggable trim range and a
 * playback-position thumb drawn on top. The range start and end are stored in TrimSettings and the
 * position in VideoState, both in nanoseconds, while this view works in microseconds and maps time
 * linearly onto the padded width. onSizeChanged decides how many FrameImage children fit and gives
 * each one a time. Each child loads its thumbnail on a worker thread and, until that arrives,
 * shows the newest loaded thumbnail faded by time distance. onTouchEvent picks a thumb on touch
 * down, moves it on each move event and wraps the gesture in startSeek and stopSeek.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUILinearContainer
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * A Simple Slider that shows a selection range.
 *
 */
class TrimSlider @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImgLyUILinearContainer(context, attrs, defStyleAttr) {

    // State objects taken from the handler; loadState is read by FrameImage workers to fetch
    // thumbnails.
    private var trimSettings = stateHandler[TrimSettings::class] as TrimSettings
    private var videoState = stateHandler[VideoState::class] as VideoState
    private var loadState = stateHandler[LoadState::class] as LoadState
    // Microseconds between neighbouring frame images; set in onSizeChanged and used to fade
    // placeholder thumbnails.
    private var thumpTimeSteps = 0f

    private val timeLineThumpPaint: Paint
    private var cutOutPaint: Paint
    private var timeLineBoundsPaint: Paint
    private var timeLineRangeThumbMarkPaint: Paint

    private var startTimeInMicroseconds: Long
        get() = trimSettings.startTimeInNanoseconds / 1_000
        set(value) {
            // Keeps the start at least one second before the end, so with the end at 8,000,000 µs
            // a value of 7,500,000 is stored as 7,000,000 µs (7,000,000,000 ns).
            trimSettings.startTimeInNanoseconds = MathUtils.clamp(
                value,
                0,
                endTimeInMicroseconds - ONE_SECOND_IN_MICROSECONDS
            ) * 1_000
            invalidate()
        }

    /**
     * While the time thumb is dragged the dragged time is used, otherwise the current video presentation time.
     */
    private var currentTimeInMicroseconds = 0L
        get() = if (currentDraggingThump == DraggedThump.TIME) field else videoState.presentationTimeInNanoseconds / 1000
        set(value) {
            field = value
            // Every write also requests a seek, so dragging the time thumb moves playback; the
            // getter returns this field only while TIME is being dragged.
            videoState.seekTimeInNanoseconds = value * 1000
        }
    private var endTimeInMicroseconds: Long
        get() = trimSettings.endTimeInNanoseconds.let {
            // A negative stored end is read as the full video duration.
            if (it < 0) videoState.durationInMicroseconds
            else it / 1_000
        }
        set(value) {
            // Keeps the end at least one second after the start and not past the duration, so with
            // the start at 2,000,000 µs a value of 2,400,000 is stored as 3,000,000 µs.
            trimSettings.endTimeInNanoseconds = MathUtils.clamp(
                value,
                startTimeInMicroseconds + ONE_SECOND_IN_MICROSECONDS,
                videoState.durationInMicroseconds
            ) * 1_000
            invalidate()
        }
    // Thumb grabbed by the current gesture, or null when none; it also decides whether the time
    // thumb is drawn.
    private var currentDraggingThump: DraggedThump? = null

    /**
     * Is the view currently attached to the lifecycle.
     * This will become invalid pretty much instant after the lifecycle detach was called.
     */
    @Volatile
    private var isAttached = false

    // Redraws so the time thumb is placed again from the current presentation time.
    @MainThread
    internal fun onUpdateCurrentTime() {
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resets the placeholder time so that the next thumbnail loaded, even the one at time 0,
        // becomes the new placeholder.
        latestDummyImageTime = -1

        val childs = childCount
        // Frame count is the content width divided by a frame width of height × 0.625; a 1000 ×
        // 100 px area gives 1000 / 62.5 = 16.
        val targetFrameCount = obtainTimeLineArea().let { singleFrame ->
            val frameCount = (singleFrame.width / (singleFrame.height * TARGET_FRAME_IMAGE_ASPECT)).roundToInt()
            singleFrame.recycle()
            frameCount
        }

        val size = (64 * uiDensity).toInt()

        when {
            targetFrameCount > childs -> {
                // The range is inclusive, so starting from 0 children with a target of 16 this
                // adds 17 views, one per step from time 0 through the full duration.
                for (i in childs..targetFrameCount) {
                    addView(
                        FrameImage(context, size),
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    )
                }
            }
            targetFrameCount <= childs -> {
                // Removes from the end down to index targetFrameCount + 1, leaving
                // targetFrameCount + 1 children.
                for (i in childs - 1 downTo targetFrameCount + 1) {
                    removeViewAt(i)
                }
            }
        }

        // For example, 10,000,000 µs over 16 frames gives a step of 625,000 µs.
        thumpTimeSteps = videoState.durationInMicroseconds.toFloat() / targetFrameCount

        // getChildAt returns null past the last child, which the safe cast skips; setting a time
        // starts a thumbnail load for that child.
        for (i in 0..targetFrameCount) {
            (getChildAt(i) as? FrameImage)?.timeInMicroseconds = (thumpTimeSteps * i).roundToLong()
        }
    }

    // Maps an x coordinate to a time inside [0, duration]; with no padding, a width of 1000 px and
    // a duration of 10,000,000 µs, x = 250 gives 2,500,000 µs.
    private fun convertPosToTime(posX: Float): Long {
        val width = width - paddingRight - paddingLeft
        return MathUtils.clamp(
            ((posX - paddingLeft) * videoState.durationInMicroseconds / width).roundToLong(),
            0,
            videoState.durationInMicroseconds
        )
    }

    // Inverse of convertPosToTime, clamped to the content area; 2,500,000 µs × 1000 / 10,000,000
    // gives x = 250 plus the left padding.
    private fun convertTimeToPos(timeInMicroseconds: Long): Float {
        val width = width - paddingRight - paddingLeft
        return MathUtils.clamp(
            (timeInMicroseconds * width).toFloat() / videoState.durationInMicroseconds + paddingLeft,
            paddingLeft.toFloat(),
            (width + paddingLeft).toFloat()
        )
    }

    private fun obtainTimeLineArea(): MultiRect {
        val height = height - paddingTop - paddingBottom
        return MultiRect.obtain(paddingLeft, paddingTop, width - paddingRight, paddingTop + height)
    }

    // Rectangle between the trim start and end positions over the full content height.
    private fun obtainTimeLineSelectionArea(): MultiRect {
        val height = height.toFloat() - paddingTop - paddingBottom
        val leftPos = convertTimeToPos(startTimeInMicroseconds)
        val rightPos = convertTimeToPos(endTimeInMicroseconds)
        return MultiRect.obtain(leftPos, paddingTop.toFloat(), rightPos, paddingTop + height)
    }

    // Selection area with a margin of the range-thumb width and the border thickness added, which
    // forms the coloured frame drawn around the selection.
    private fun obtainTimeLineBounds(): MultiRect {
        val rect = obtainTimeLineSelectionArea()
        rect.addMargin(
            TIME_LINE_RANGE_THUMB_WIDTH_IN_DP * uiDensity, TIME_LINE_RANGE_BORDER_THICKNESS_IN_DP * uiDensity
        )
        return rect
    }

    // Rectangle of the marker size centred on the given point.
    private fun obtainThumbMarkRect(posX: Float, posY: Float): MultiRect {
        return MultiRect.obtain(
            posX - TIME_LINE_RANGE_THUMB_MARK_WIDTH_IN_DP * uiDensity / 2f,
            posY - TIME_LINE_RANGE_THUMB_MARK_HEIGHT_IN_DP * uiDensity / 2f,
            posX + TIME_LINE_RANGE_THUMB_MARK_WIDTH_IN_DP * uiDensity / 2f,
            posY + TIME_LINE_RANGE_THUMB_MARK_HEIGHT_IN_DP * uiDensity / 2f
        )
    }

    // Time-thumb rectangle centred on the current time, inset vertically by the thumb padding from
    // the view's own edges rather than from its padding.
    private fun obtainThumbRect(): MultiRect {
        val thumbPos = convertTimeToPos(currentTimeInMicroseconds)
        val top = TIME_LINE_THUMB_PADDING_IN_DP * uiDensity
        return MultiRect.obtain(
            thumbPos - TIME_LINE_THUMB_WIDTH_IN_DP * uiDensity / 2f,
            top,
            thumbPos + TIME_LINE_THUMB_WIDTH_IN_DP * uiDensity / 2f,
            height - top
        )
    }

    // Strip of range-thumb width directly left of the selection, used only for hit testing.
    private fun obtainLeftThumbRect(): MultiRect {
        val rect = obtainTimeLineSelectionArea()
        rect.right = rect.left
        rect.left -= TIME_LINE_RANGE_THUMB_WIDTH_IN_DP * uiDensity
        return rect
    }

    // Strip of range-thumb width directly right of the selection, used only for hit testing.
    private fun obtainRightThumbRect(): MultiRect {
        val rect = obtainTimeLineSelectionArea()
        rect.left = rect.right
        rect.right += TIME_LINE_RANGE_THUMB_WIDTH_IN_DP * uiDensity
        return rect
    }

    enum class DraggedThump {
        START,
        TIME,
        END
    }

    // Draws the children through super.draw first, then the range frame, the two markers and the
    // time thumb on top of them; every obtained rect is passed to mark.keep.
    override fun draw(canvas: Canvas) = RecyclerMark.mark { mark ->
        super.draw(canvas)
        val radius = TIME_LINE_RANGE_CORNER_RADIUS_IN_DP * uiDensity

        val timeLineSelectionBounds = mark.keep(obtainTimeLineSelectionArea())
        val timeLineBounds = mark.keep(obtainTimeLineBounds())
        val thump = mark.keep(obtainThumbRect())
        val leftRangeMarker = mark.keep(
            obtainThumbMarkRect(
                (timeLineSelectionBounds.left + timeLineBounds.left) / 2, timeLineBounds.centerY()
            )
        )
        val rightRangeMarker = mark.keep(
            obtainThumbMarkRect(
                (timeLineSelectionBounds.right + timeLineBounds.right) / 2, timeLineBounds.centerY()
            )
        )

        // A separate layer confines the DST_OUT erase below to the frame, so the thumbnails
        // already drawn underneath stay visible.
        canvas.saveLayer(
            timeLineBounds, null, Canvas.ALL_SAVE_FLAG
        )

        canvas.drawRoundRect(
            timeLineBounds, radius, radius, timeLineBoundsPaint
        )
        // DST_OUT clears the selection interior out of the filled rounded rect, which leaves only
        // the frame around the selected range.
        canvas.drawRect(timeLineSelectionBounds, cutOutPaint)
        canvas.restore()
        drawRangeMarker(canvas, leftRangeMarker)
        drawRangeMarker(canvas, rightRangeMarker)

        // The time thumb is hidden while a range end is being dragged.
        if (currentDraggingThump == DraggedThump.TIME || currentDraggingThump == null) {
            canvas.drawRoundRect(thump, thump.width(), thump.width(), timeLineThumpPaint)
        }

        Unit
    }

    // Draws two vertical lines at the marker's left and right edges, inset by half the stroke so
    // each stroke stays inside the marker rect.
    private fun drawRangeMarker(canvas: Canvas, mark: MultiRect) {
        val halfStroke = timeLineRangeThumbMarkPaint.strokeWidth / 2f
        canvas.drawLine(
            mark.left + halfStroke, mark.top, mark.left + halfStroke, mark.bottom, timeLineRangeThumbMarkPaint
        )
        canvas.drawLine(
            mark.right - halfStroke, mark.top, mark.right - halfStroke, mark.bottom, timeLineRangeThumbMarkPaint
        )
    }

    // On touch down the left range thumb is tested first, then the right one, then the time thumb,
    // so where the enlarged hit areas overlap, start wins over end and end wins over time.
    override fun onTouchEvent(rawEvent: MotionEvent): Boolean = RecyclerMark.mark { mark ->
        var eventIsUsed = false

        val event = mark.keep(TransformedMotionEvent.obtain(rawEvent))

        if (event.isCheckpoint) {
            val leftThump = mark.keep(obtainLeftThumbRect())
            leftThump.setMinSize(TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_IN_DP * uiDensity)

            if (event.isPositionHitting(leftThump)) {
                currentDraggingThump = DraggedThump.START
                eventIsUsed = true
            } else {
                val rightThump = mark.keep(obtainRightThumbRect())
                rightThump.setMinSize(TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_IN_DP * uiDensity)

                if (event.isPositionHitting(rightThump)) {
                    currentDraggingThump = DraggedThump.END
                    eventIsUsed = true
                } else {
                    val timeThump = mark.keep(obtainThumbRect())
                    timeThump.setMinSize(TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_IN_DP * uiDensity)
                    if (event.isPositionHitting(timeThump)) {
                        currentDraggingThump = DraggedThump.TIME
                        eventIsUsed = true
                    } else {
                        currentDraggingThump = null
                    }
                }
            }

            // Seeking is started only when a thumb was grabbed; a touch elsewhere leaves
            // currentDraggingThump null and later move events do nothing.
            if (eventIsUsed) {
                videoState.startSeek()
            }
        } else if (event.isRelease) {
            // Ending the gesture clears the drag, which lets the time thumb follow playback again.
            currentDraggingThump = null
            videoState.stopSeek()
        } else {
            // The move position is converted to a time; while any thumb is dragged, the video
            // seeks to that time.
            val newPosX = mark.keep(event.obtainTransformDifference()).currentX
            val newTimeInMicroseconds = convertPosToTime(newPosX)
            val draggingThump = currentDraggingThump

            if (draggingThump != null) {
                eventIsUsed = true
                // The seek uses the unclamped touch time, so dragging a range end previews the
                // frame under the finger.
                videoState.seekTimeInNanoseconds = newTimeInMicroseconds * 1000

                when (draggingThump) {
                    DraggedThump.START -> {
                        startTimeInMicroseconds = newTimeInMicroseconds
                    }
                    DraggedThump.TIME -> {
                        currentTimeInMicroseconds = newTimeInMicroseconds
                    }
                    DraggedThump.END -> {
                        endTimeInMicroseconds = newTimeInMicroseconds
                    }
                }

            }
        }

        // The base class sees the event only when no thumb handled it.
        eventIsUsed || super.onTouchEvent(rawEvent)
    }

    // One timeline cell; it loads the thumbnail for its time on a worker thread and otherwise
    // shows the shared placeholder.
    inner class FrameImage(context: Context, internal var imageSize: Int) : ImageView(context) {
        internal var bitmap: Bitmap? = null
        var timeInMicroseconds: Long = 0
            set(value) {
                field = value
                updateThump()
            }

        /**
         * Fetches the thumbnail off the UI thread, then posts the result back to the view.
         */
        var updateThump = object : ThreadUtils.SequencedThreadRunnable("TrimSlider") {
            @WorkerThread
            override fun run() {
                // Checked on the worker thread, which is why isAttached is volatile; once
                // detached, nothing is loaded and retries stop.
                if (isAttached) {
                    bitmap = loadState.videoSource?.getThumbnail(timeInMicroseconds, imageSize)
                    // If no thumbnail came back, assigning the same time runs updateThump again,
                    // so loading repeats until one arrives or the view is detached.
                    post {
                        if (bitmap == null) {
                            // Retry loading the thumbnail
                            timeInMicroseconds = timeInMicroseconds
                        } else {
                            // Offers the loaded bitmap as the shared placeholder before showing it
                            // at full opacity.
                            setDummyImage(bitmap!!, timeInMicroseconds)
                            setImageBitmap(bitmap)
                            alpha = 1f
                        }
                    }
                }
            }
        }

        init {
            scaleType = ScaleType.CENTER_CROP
        }

        /**
         * Without its own bitmap the cell shows the placeholder, faded by time distance as step /
         * (distance + step); with a step of 625,000 µs, a distance of 0 gives alpha 1, 625,000
         * gives 0.5 and 1,875,000 gives 0.25.
         */
        fun showDummyIfNeeded() {
            if (bitmap == null) {
                val image = latestDummyImage ?: return

                setImageBitmap(image)
                alpha = thumpTimeSteps / (abs(timeInMicroseconds - latestDummyImageTime) + thumpTimeSteps)
            }
        }
    }


    companion object {
        const val ONE_SECOND_IN_MICROSECONDS = 1_000_000

        /**
         * Frame width as a fraction of the timeline height, used to compute how many frames fit.
         */
        @JvmField
        var TARGET_FRAME_IMAGE_ASPECT = 0.625f // ratio 16/10

        @JvmField
        @ColorRes
        var TIME_LINE_THUMB_COLOR_RES = R.color.imgly_thumb_handle_color

        @JvmField
        var TIME_LINE_THUMB_PADDING_IN_DP = 4f

        @JvmField
        var TIME_LINE_THUMB_WIDTH_IN_DP = 4f

        @JvmField
        var TIME_LINE_RANGE_CORNER_RADIUS_IN_DP = 4f

        @JvmField
        var TIME_LINE_RANGE_THUMB_WIDTH_IN_DP = 24f

        @JvmField
        var TIME_LINE_RANGE_BORDER_THICKNESS_IN_DP = 4f

        @JvmField
        @ColorRes
        var TIME_LINE_RANGE_THUMB_COLOR_RES = R.color.imgly_highlight_color

        @JvmField
        @ColorRes
        var TIME_LINE_RANGE_THUMB_MARK_COLOR_RES = R.color.imgly_thumb_handle_color

        @JvmField
        var TIME_LINE_RANGE_THUMB_MARK_WIDTH_IN_DP = 8f

        @JvmField
        var TIME_LINE_RANGE_THUMB_MARK_HEIGHT_IN_DP = 20f

        @JvmField
        var TIME_LINE_RANGE_THUMB_MARK_THICKNESS_IN_DP = 2f

        /**
         * Minimum size of the hit area of each thumb for touch tests.
         */
        @JvmField
        var TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_IN_DP = 46f
    }

    // Latest loaded thumbnail, shown by frames that have none yet, and its time in microseconds.
    private var latestDummyImage: Bitmap? = null
    private var latestDummyImageTime = 0L
    // Accepts only a thumbnail with a later time than the current placeholder, then refreshes
    // every child; the inclusive loop reaches one index past the end, which getChildAt returns as
    // null.
    internal fun setDummyImage(dummy: Bitmap, timeInUs: Long) {
        if (timeInUs > latestDummyImageTime) {
            latestDummyImageTime = timeInUs
            latestDummyImage = dummy
            for (i in 0..childCount) {
                (getChildAt(i) as? FrameImage)?.showDummyIfNeeded()
            }
        }
    }

    override fun onAttachedToUI(stateHandler: StateHandler?) {
        super.onAttachedToUI(stateHandler)
        isAttached = true
    }

    override fun onDetachedFromUI(stateHandler: StateHandler?) {
        // Cleared before the base detach so pending worker runs skip loading as early as possible.
        isAttached = false
        super.onDetachedFromUI(stateHandler)
    }

    // Colours are read once here, so changing the colour fields later does not affect an existing
    // view.
    init {
        timeLineBoundsPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(TIME_LINE_RANGE_THUMB_COLOR_RES)
            style = Paint.Style.FILL
        }

        timeLineRangeThumbMarkPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = TIME_LINE_RANGE_THUMB_MARK_THICKNESS_IN_DP + uiDensity
            color = resources.getColor(TIME_LINE_RANGE_THUMB_MARK_COLOR_RES)
        }

        cutOutPaint = Paint().apply {
            isAntiAlias = true
            // Used in draw to erase the selection interior out of the frame layer.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }

        timeLineThumpPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(TIME_LINE_THUMB_COLOR_RES)
        }

        // A LinearLayout is marked as not drawing by default, which skips its own draw; clearing
        // that flag lets the overridden draw paint the overlay.
        setWillNotDraw(false)
    }
}
