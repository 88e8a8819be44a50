/*
 * Slides itself along Y over 300 ms: open animates back to its laid-out place, and close moves it
 * down by its own height.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that slides its content up into view and back down out of it.
 */
open class DraggableExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    fun open() {
        visibility = VISIBLE
        animate().translationY(0f).setDuration(300).start()
    }

    fun close() {
        // It is made invisible only when the slide ends, so the motion stays on screen.
        animate().translationY(height.toFloat()).setDuration(300).withEndAction { visibility = INVISIBLE }.start()
    }
}
