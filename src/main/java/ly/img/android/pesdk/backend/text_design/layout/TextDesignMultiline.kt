/*
 * Sets each line, in its original order, as one TextDesignRowSingle across the full width in a
 * single default font. A long line therefore gives a shorter row than a short one.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * The lines as they are, each filling the width.
 */
open class TextDesignMultiline : TextDesign {

  constructor() : this(ID, listOf("imgly_font_montserrat_light"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  /**
   * The index only matters through the font that TextDesign chose. The row itself ignores it.
   */
  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow =
    TextDesignRowSingle(words, width, attributes)

  companion object {
    @JvmField
    var ID = "imgly_text_design_multiline"

    // Static through @JvmField so that Android's Parcelable lookup finds it and rebuilds this
    // exact type.
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignMultiline> = object : Parcelable.Creator<TextDesignMultiline> {
      override fun createFromParcel(parcel: Parcel): TextDesignMultiline = TextDesignMultiline(parcel)
      override fun newArray(size: Int): Array<TextDesignMultiline?> = arrayOfNulls(size)
    }
  }
}
