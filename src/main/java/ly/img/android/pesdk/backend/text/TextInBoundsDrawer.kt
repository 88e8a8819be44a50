/*
 * The UI thread edits the text, paint and width through the drawer, which lays the lines out into
 * box. pushStateToWorker copies box into pushed under pushed's lock, and workerSafe copies pushed
 * into itself under the same lock when update is called. A render thread therefore sees only whole
 * states, and only the ones that were pushed.
 */
package ly.img.android.pesdk.backend.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import kotlin.math.ceil

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Breaks a text into lines that fit a box of a given width and draws them.
 * All sizes are in drawer units: the text size is 1000, so a caller scales by its own text height / 1000.
 * The drawer belongs to the UI thread; render threads read [workerSafe], a copy handed over by
 * [pushStateToWorker] and taken on by [WorkerSafe.update].
 */
class TextInBoundsDrawer {

    /**
     * Laid out lines with the paint and box width they were laid out with. The drawer keeps one for
     * the UI thread; [workerSafe] is the copy a render thread draws from.
     */
    class WorkerSafe internal constructor(private val source: WorkerSafe?) {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 1000f }
        internal val lines = ArrayList<String>()
        internal var width = 0

        /**
         * The distance from one baseline to the next.
         */
        val lineHeight: Float
            get() = paint.fontSpacing

        /**
         * Sets [rect] to the box: from 0,0 to the box width and the height of all lines.
         */
        fun getRealBounds(rect: MultiRect): MultiRect {
            // With three lines and a lineHeight of 1170, the height is 3510.
            rect.set(0f, 0f, width.toFloat(), lines.size * lineHeight)
            return rect
        }

        /**
         * The box with the text padding (a fifth of a line) on every side; recycle it after use.
         */
        fun obtainRealRectWithBounds(): MultiRect = getRealBounds(MultiRect.obtain()).addMargin(lineHeight / 5)

        /**
         * Draws the lines from the box's top left corner, each placed by the paint's text alignment.
         */
        fun draw(canvas: Canvas) {
            val x = when (paint.textAlign) {
                Paint.Align.CENTER -> width / 2f
                Paint.Align.RIGHT -> width.toFloat()
                else -> 0f
            }
            // ascent() is negative, so the first baseline sits that far below the top, and each
            // following baseline sits one lineHeight lower.
            lines.forEachIndexed { i, line ->
                canvas.drawText(line, x, i * lineHeight - paint.ascent(), paint)
            }
        }

        /**
         * Takes on the state last pushed by [pushStateToWorker].
         */
        fun update(): WorkerSafe {
            // box and pushed have no source, so for them update does nothing.
            source?.let { synchronized(it) { it.copyTo(this) } }
            return this
        }

        internal fun copyTo(other: WorkerSafe) {
            other.paint.set(paint)
            other.lines.clear()
            other.lines.addAll(lines)
            other.width = width
        }
    }

    /**
     * box is the layout the UI thread works on; pushed is only touched while its own lock is held.
     */
    private val box = WorkerSafe(null)
    private val pushed = WorkerSafe(null)

    val workerSafe = WorkerSafe(pushed)

    val paint: TextPaint
        get() = box.paint

    val lineHeight: Float
        get() = box.lineHeight

    var text: String = ""
        private set

    fun getRealBounds(rect: MultiRect): MultiRect = box.getRealBounds(rect)

    /**
     * Sets the text, and the text paint taken from [paint].
     * @param resetBounds true to fit the box width to the longest paragraph.
     */
    fun setText(text: String, resetBounds: Boolean, paint: Paint = this.paint) {
        this.text = text
        // The default argument is this.paint itself, and in that case the copy is skipped.
        if (paint !== this.paint) this.paint.set(paint)
        invalidate(resetBounds)
    }

    /**
     * Lays the text out again, after a change of the text or the paint.
     * @param resetBounds true to fit the box width to the longest paragraph.
     */
    fun invalidate(resetBounds: Boolean) {
        // Int.MAX_VALUE as the width keeps each paragraph on one line before the box shrinks to
        // fit.
        if (resetBounds) resetBoundsToFitSize(Int.MAX_VALUE) else layout()
    }

    /**
     * Sets the box width and breaks the lines to it.
     */
    fun setWidth(width: Int) {
        box.width = width
        layout()
    }

    /**
     * Breaks the lines to [maxWidth] and then narrows the box to the longest line.
     * @return the new box width.
     */
    fun resetBoundsToFitSize(maxWidth: Int): Int {
        setWidth(maxWidth)
        // The lines stay as laid out at maxWidth. Each still fits the narrower width, because the
        // new width is the widest line's measure rounded up, e.g. 2345.2 becomes 2346.
        box.width = ceil(box.lines.maxOfOrNull { paint.measureText(it) } ?: 0f).toInt()
        return box.width
    }

    /**
     * Hands the current state to [workerSafe]; it takes it on at its next [WorkerSafe.update].
     */
    fun pushStateToWorker() {
        synchronized(pushed) { box.copyTo(pushed) }
    }

    private fun layout() {
        val lines = box.lines
        lines.clear()
        // An empty text still yields one empty paragraph and so one empty line.
        for (paragraph in text.split('\n')) {
            var line = ""
            for (word in paragraph.split(' ')) {
                // In a box 3000 wide, if "aa bb" measures 2800 and "aa bb cc" measures 4200, "aa
                // bb" is kept as a line and cc starts the next one.
                val longer = if (line.isEmpty()) word else "$line $word"
                // A word wider than the box keeps a line of its own.
                if (line.isNotEmpty() && paint.measureText(longer) > box.width) {
                    lines.add(line)
                    line = word
                } else {
                    line = longer
                }
            }
            // The last line of every paragraph is added even when it is empty, so blank paragraphs
            // keep their height.
            lines.add(line)
        }
    }
}
