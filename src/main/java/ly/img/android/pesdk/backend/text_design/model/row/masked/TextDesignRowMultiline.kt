/*
 * A row of words inside a background image, with its height derived from the text and the insets.
 * The row is created with height 0 and sized in init.
 */
package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Rect
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * Words set inside a background image: the text keeps [insets] from the row's edges, the image is
 * stretched outside its [sourceInsets] caps. A masked row cuts the text out of the image.
 */
class TextDesignRowMultiline(
    val words: Words,
    width: Float,
    val attributes: TextDesignAttributes,
    val sourceIdentifier: ImageSource,
    val insets: MultiRect,
    val sourceInsets: Rect,
    val color: Int,
    val padding: Float,
    val maskScale: Float
) : TextDesignRow(width, 0f) {

    /**
     * False unless a caller sets it.
     */
    var masked = false

    /**
     * Example: width 300, left and right insets 20, maskScale 0.8 give a text width of 208. Height
     * is then top plus bottom plus the textHeight at 208.
     */
    init {
        size.height = insets.top + insets.bottom +
            textHeight(words, (width - insets.left - insets.right) * maskScale, attributes)
    }
}
