/*
 * Equal-width layout from TextDesignEqualWidth with its own default identifier and a single
 * different font. Parcelling and CREATOR follow the same chain as its parent.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * Equal width in a heavier font.
 */
open class TextDesignEqualWidthFat : TextDesignEqualWidth {

  constructor() : this(ID, listOf("imgly_font_galano_grotesque_bold"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_equal_width_fat"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignEqualWidthFat> = object : Parcelable.Creator<TextDesignEqualWidthFat> {
      override fun createFromParcel(parcel: Parcel): TextDesignEqualWidthFat = TextDesignEqualWidthFat(parcel)
      override fun newArray(size: Int): Array<TextDesignEqualWidthFat?> = arrayOfNulls(size)
    }
  }
}
