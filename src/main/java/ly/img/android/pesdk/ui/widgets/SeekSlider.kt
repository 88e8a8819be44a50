/*
 * A drawn slider view: a touch maps its x position to a value, which is rounded to steps, snapped,
 * clamped to the range and reported to the listener; drawing maps values back to x with the same
 * track geometry.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A horizontal slider. The value runs from [min] to [max] in [steps] steps; the filled part of
 * the track goes from the [neutralStartPoint] to the thumb, and a value near the [snapValue]
 * snaps to it.
 */
open class SeekSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    interface OnSeekBarChangeListener {
        fun onOnSeekBarValueChange(v: SeekSlider, value: Float)
        fun onOnSeekBarThumbLeaved(v: SeekSlider, value: Float)
    }

    private var listener: OnSeekBarChangeListener? = null

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    var min = 0f
        set(value) {
            field = value
            invalidate()
        }

    var max = 1f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Number of steps from min to max, 0 for a continuous slider.
     */
    var steps = 0

    var neutralStartPoint = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Null turns snapping off.
     */
    var snapValue: Float? = null

    var value = 0f
        set(value) {
            // Clamped to the range whichever of min and max is larger.
            field = value.coerceIn(minOf(min, max), maxOf(min, max))
            invalidate()
        }

    /**
     * The value's place between min and max, 0 to 1.
     */
    var percentageProgress: Float
        get() = if (max == min) 0f else (value - min) / (max - min)
        set(progress) {
            value = min + progress * (max - min)
        }

    fun setAbsoluteMinMaxValue(min: Float, max: Float) {
        this.min = min
        this.max = max
        // Reassigning the value runs the clamp again against the new bounds.
        value = value
    }

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2 * density }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 2 * density }
    private val thumbRadius = 8 * density

    /**
     * The track is inset by the thumb radius so the thumb fits at both ends; its width is at least
     * 1 because valueAt divides by it.
     */
    private val trackStart get() = paddingLeft + thumbRadius
    private val trackWidth get() = (width - paddingLeft - paddingRight - 2 * thumbRadius).coerceAtLeast(1f)

    private fun xOf(v: Float) = trackStart + (if (max == min) 0f else (v - min) / (max - min)) * trackWidth

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        canvas.drawLine(trackStart, y, trackStart + trackWidth, y, trackPaint)
        // The neutral point is clamped too, so the fill never leaves the track; the fill runs left
        // or right of that point depending on the value.
        canvas.drawLine(xOf(neutralStartPoint.coerceIn(minOf(min, max), maxOf(min, max))), y, xOf(value), y, fillPaint)
        canvas.drawCircle(xOf(value), y, thumbRadius, fillPaint)
    }

    /**
     * The value under the x position, on a step and snapped to the snap value when near it.
     */
    private fun valueAt(x: Float): Float {
        val progress = ((x - trackStart) / trackWidth).coerceIn(0f, 1f)
        var newValue = min + progress * (max - min)
        if (steps > 0) {
            val stepSize = (max - min) / steps
            // E.g. min 0, max 10, steps 4, and a 200 px track starting at x 10: x 90 gives 4,
            // which is 1.6 steps of 2.5, rounded to 2 steps, giving 5.
            newValue = min + ((newValue - min) / stepSize).roundToInt() * stepSize
        }
        snapValue?.let {
            // Snapping compares screen distance: within one thumb radius of the snap value's x,
            // the value becomes exactly the snap value.
            if (abs(xOf(newValue) - xOf(it)) < thumbRadius) newValue = it
        }
        return newValue
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                value = valueAt(event.x)
                listener?.onOnSeekBarValueChange(this, value)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Release reports the last value set while moving; the up position is not read.
                listener?.onOnSeekBarThumbLeaved(this, value)
            }
        }
        // Consumes every event while enabled, so the following move and up events keep arriving.
        return true
    }
}
