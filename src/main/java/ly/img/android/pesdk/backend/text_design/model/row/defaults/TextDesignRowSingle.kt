/*
 * Sizes the row to the full given width, with the height that textHeight gives for its words at
 * that width.
 */
package ly.img.android.pesdk.backend.text_design.model.row.defaults

import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A row of words set in one line across the full width, sheared by [shearingAngle].
 */
open class TextDesignRowSingle(val words: Words, width: Float, val attributes: TextDesignAttributes) :
    TextDesignRow(width, textHeight(words, width, attributes)) {

    /**
     * Starts at zero, so the row is unsheared.
     */
    var shearingAngle = 0f
}
