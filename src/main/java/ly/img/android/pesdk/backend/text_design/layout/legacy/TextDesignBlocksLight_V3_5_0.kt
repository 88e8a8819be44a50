/*
 * Keeps TextDesignBlocksLight's layout and default font but registers under an identifier of its
 * own, so content stored with that identifier still resolves to a class.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.layout.TextDesignBlocksLight

/**
 * BlocksLight as it was up to version 3.5.0; its id carries the version, so saved files of that version find it.
 */
open class TextDesignBlocksLight_V3_5_0 : TextDesignBlocksLight {

  constructor() : this(ID, listOf("imgly_font_montserrat_light"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    // Differs from the parent's ID, so both classes can be registered side by side without
    // clashing.
    @JvmField
    var ID = "imgly_text_design_blocks_light_V3_5_0"

    // Rebuilds this exact subclass so that the identifier survives parcelling.
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignBlocksLight_V3_5_0> = object : Parcelable.Creator<TextDesignBlocksLight_V3_5_0> {
      override fun createFromParcel(parcel: Parcel): TextDesignBlocksLight_V3_5_0 = TextDesignBlocksLight_V3_5_0(parcel)
      override fun newArray(size: Int): Array<TextDesignBlocksLight_V3_5_0?> = arrayOfNulls(size)
    }
  }
}
