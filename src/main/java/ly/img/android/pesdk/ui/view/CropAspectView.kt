/*
 * Draws a white stroked rectangle of the set aspect, centered and as large as fits once the stroke
 * width is kept clear on every side.
 */
package ly.img.android.pesdk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The outline of a crop aspect in a crop list item: the largest rectangle of the aspect that fits
 * the view.
 */
class CropAspectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    private var aspect = 1f

    /**
     * @param aspect width divided by height.
     */
    fun setAspect(aspect: Float) {
        this.aspect = aspect
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        val maxWidth = width - 2 * inset
        val maxHeight = height - 2 * inset
        // Room wider than the aspect means the height limits. E.g. a 100x60 view, stroke 2, aspect
        // 16/9: room is 96x56, 96/56 < 1.78, so w is 96 and h is 54, drawn from (2,3) to (98,57).
        val w = if (maxWidth / maxHeight > aspect) maxHeight * aspect else maxWidth
        val h = w / aspect
        canvas.drawRect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2, paint)
    }
}
