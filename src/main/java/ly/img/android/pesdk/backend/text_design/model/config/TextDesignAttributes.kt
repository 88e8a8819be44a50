package ly.img.android.pesdk.backend.text_design.model.config

import android.graphics.Paint
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * How the text of one row is set: its font and alignment.
 */
class TextDesignAttributes(val font: FontAsset, var alignment: Paint.Align = Paint.Align.CENTER)
