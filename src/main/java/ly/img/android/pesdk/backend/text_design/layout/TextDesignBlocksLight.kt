/*
 * Keeps the Blocks layout with its own default identifier and one font. Parcelling runs through
 * TextDesignBlocks, and this CREATOR rebuilds this exact subclass.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * Blocks in a light font.
 */
open class TextDesignBlocksLight : TextDesignBlocks {

  constructor() : this(ID, listOf("imgly_font_montserrat_light"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_blocks_light"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignBlocksLight> = object : Parcelable.Creator<TextDesignBlocksLight> {
      override fun createFromParcel(parcel: Parcel): TextDesignBlocksLight = TextDesignBlocksLight(parcel)
      override fun newArray(size: Int): Array<TextDesignBlocksLight?> = arrayOfNulls(size)
    }
  }
}
