package ly.img.android.pesdk.backend.text_design.model

import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow

/**
 * The rows of a laid out text design, top to bottom, and the height they take at the layout width.
 */
class TextDesignLayoutData(val rows: List<TextDesignRow>, val height: Float)
