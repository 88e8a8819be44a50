/*
 * Holds a brush size and hardness and paints them as a white dot with a radial gradient; the
 * setters only store values, and update must be called to redraw.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.utils.RelativeContext

/**
 * Shows the brush as a dot: its size is relative to the short side of this view, and the lower
 * the hardness, the wider the soft edge.
 */
open class BrushToolPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private var size = 0f
    private var hardness = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Builds a new context over the view's current bounds on each read, so it follows size
     * changes.
     */
    val relativeContext: RelativeContext
        get() = RelativeContext(Rect(0, 0, width, height))

    fun setSize(size: Float) {
        this.size = size
    }

    fun setHardness(hardness: Float) {
        this.hardness = hardness
    }

    fun update() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = relativeContext.toAbsoluteSize(size.toDouble()).toFloat() / 2
        // A RadialGradient needs a positive radius, so a zero size draws nothing.
        if (radius <= 0f) return
        // Keeps the solid stop below the edge stop at 1; e.g. hardness 0.5 paints solid white out
        // to half the radius, then fades out.
        val hard = hardness.coerceIn(0f, 0.99f)
        paint.shader = RadialGradient(width / 2f, height / 2f, radius, intArrayOf(Color.WHITE, Color.WHITE, Color.TRANSPARENT),
            floatArrayOf(0f, hard, 1f), Shader.TileMode.CLAMP)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
