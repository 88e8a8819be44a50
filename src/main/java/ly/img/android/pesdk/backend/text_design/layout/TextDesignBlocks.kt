/*
 * Lays each line out as one TextDesignRowSingle that spans the given width, so the row's height
 * follows from how much text the line holds. It uses a single default font.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * Each line set as a block that fills the width.
 */
open class TextDesignBlocks : TextDesign {

  /**
   * Reads the companion ID at construction, so changing ID changes the identifier of instances
   * made afterwards.
   */
  constructor() : this(ID, listOf("imgly_font_campton_bold"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow =
    TextDesignRowSingle(words, width, attributes)

  companion object {
    @JvmField
    var ID = "imgly_text_design_blocks"

    // @JvmField makes CREATOR a static field, where Android's Parcelable lookup finds it.
    // createFromParcel restores the font list through TextDesign's Parcel constructor.
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignBlocks> = object : Parcelable.Creator<TextDesignBlocks> {
      override fun createFromParcel(parcel: Parcel): TextDesignBlocks = TextDesignBlocks(parcel)
      override fun newArray(size: Int): Array<TextDesignBlocks?> = arrayOfNulls(size)
    }
  }
}
