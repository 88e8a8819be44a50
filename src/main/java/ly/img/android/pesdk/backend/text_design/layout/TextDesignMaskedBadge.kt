/*
 * Supplies TextDesignMasked with a default identifier and one font. Behaviour and restoring from a
 * Parcel come from TextDesignMasked, and CREATOR makes unparcelling produce this subclass.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * The text on a badge.
 */
open class TextDesignMaskedBadge : TextDesignMasked {

  constructor() : this(ID, listOf("imgly_font_galano_grotesque_bold"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_masked_badge"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignMaskedBadge> = object : Parcelable.Creator<TextDesignMaskedBadge> {
      override fun createFromParcel(parcel: Parcel): TextDesignMaskedBadge = TextDesignMaskedBadge(parcel)
      override fun newArray(size: Int): Array<TextDesignMaskedBadge?> = arrayOfNulls(size)
    }
  }
}
