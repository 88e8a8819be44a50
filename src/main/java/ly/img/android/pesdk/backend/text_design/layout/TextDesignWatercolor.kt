/*
 * Gives TextDesignMasked a default identifier and one font. Parcelling goes through
 * TextDesignMasked, and this CREATOR restores this subclass.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * The text on a watercolour stain.
 */
open class TextDesignWatercolor : TextDesignMasked {

  constructor() : this(ID, listOf("imgly_font_permanent_marker"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_watercolor"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignWatercolor> = object : Parcelable.Creator<TextDesignWatercolor> {
      override fun createFromParcel(parcel: Parcel): TextDesignWatercolor = TextDesignWatercolor(parcel)
      override fun newArray(size: Int): Array<TextDesignWatercolor?> = arrayOfNulls(size)
    }
  }
}
