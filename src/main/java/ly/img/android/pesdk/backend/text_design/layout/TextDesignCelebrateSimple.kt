/*
 * Celebrate with a one-font default list, so fontForRow gives every row the same font, since any
 * index modulo one is zero. Layout and parcelling come unchanged from TextDesignCelebrate.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * Celebrate in the handwritten font only.
 */
open class TextDesignCelebrateSimple : TextDesignCelebrate {

  constructor() : this(ID, listOf("imgly_font_permanent_marker"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_celebrate_simple"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignCelebrateSimple> = object : Parcelable.Creator<TextDesignCelebrateSimple> {
      override fun createFromParcel(parcel: Parcel): TextDesignCelebrateSimple = TextDesignCelebrateSimple(parcel)
      override fun newArray(size: Int): Array<TextDesignCelebrateSimple?> = arrayOfNulls(size)
    }
  }
}
