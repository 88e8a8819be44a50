/*
 * A fixed-size row carrying a shear angle and one of three shape kinds. layout keeps its given
 * size.
 */
package ly.img.android.pesdk.backend.text_design.model.row.shearing

import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow

/**
 * A decorative shape across the row, sheared like the text rows beside it.
 */
class TextDesignRowForm(width: Float, height: Float, val shearingAngle: Float, val type: FormType) :
    TextDesignRow(width, height) {

    enum class FormType {
        BAR,
        LINE,
        DOUBLE_LINE
    }
}
