/*
 * Keeps the Blocks layout and changes only the default identifier and font. A Parcel restores it
 * through the TextDesignBlocks chain, and its own CREATOR keeps the exact subclass when
 * unparcelling.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * Blocks in a condensed font.
 */
open class TextDesignBlocksCondensed : TextDesignBlocks {

  constructor() : this(ID, listOf("imgly_font_galano_grotesque_bold"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_blocks_condensed"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignBlocksCondensed> = object : Parcelable.Creator<TextDesignBlocksCondensed> {
      override fun createFromParcel(parcel: Parcel): TextDesignBlocksCondensed = TextDesignBlocksCondensed(parcel)
      override fun newArray(size: Int): Array<TextDesignBlocksCondensed?> = arrayOfNulls(size)
    }
  }
}
