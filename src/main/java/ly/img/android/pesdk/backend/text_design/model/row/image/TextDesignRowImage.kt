package ly.img.android.pesdk.backend.text_design.model.row.image

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A text row between two decorative images, [image1] on the left and [image2] on the right.
 */
class TextDesignRowImage(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    val image1: ImageSource,
    val image2: ImageSource
) : TextDesignRowSingle(words, width, attributes)
