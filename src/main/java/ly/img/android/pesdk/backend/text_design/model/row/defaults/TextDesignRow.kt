/*
 * Base of every row. It holds a mutable size that subclasses may set after construction, and
 * offers textHeight, which scales one line of words to fill a width.
 */
package ly.img.android.pesdk.backend.text_design.model.row.defaults

import android.graphics.Paint
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * One row of a text design, [size] wide and high.
 */
abstract class TextDesignRow(width: Float, height: Float) {

    class Size(var width: Float, var height: Float)

    val size = Size(width, height)

    /**
     * Works out the row's size; rows of a fixed size keep it.
     */
    open fun layout() {}

    companion object {
        /**
         * Height of the words set in one line that fills the width, in the row's font.
         */
        fun textHeight(words: Words, width: Float, attributes: TextDesignAttributes): Float {
            // Measures at a fixed size of 100, since measured width and line spacing both scale
            // linearly with text size.
            val paint = Paint().apply {
                typeface = attributes.font.typeface
                textSize = 100f
            }
            // If the measured width is not positive, as with empty Words, the height is 0 and
            // nothing is divided by zero.
            val textWidth = paint.measureText(words.joinToString(" ")).takeIf { it > 0 } ?: return 0f
            // Example: width 400 and spacing 120 at size 100, filling width 200, scale the text by
            // 0.5 and give a height of 60.
            return paint.fontSpacing * width / textWidth
        }
    }
}
