/*
 * TextDesignSunshine under an identifier of its own, so content stored with that identifier
 * resolves here. Parcelling follows TextDesignSunshine's chain, and CREATOR restores this
 * subclass.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.layout.TextDesignSunshine

/**
 * Sunshine as it was up to version 3.5.0; its id carries the version, so saved files of that version find it.
 */
open class TextDesignSunshine_V3_5_0 : TextDesignSunshine {

  /**
   * Order and repeats matter: with TextDesign's default fontForRow, rows cycle through these four
   * entries by index, so the repeated entry gives that font two rows of every four.
   */
  constructor() : this(ID, listOf("imgly_font_permanent_marker", "imgly_font_wolesbro", "imgly_font_wolesbro", "imgly_font_montserrat_light"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_sunshine_V3_5_0"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignSunshine_V3_5_0> = object : Parcelable.Creator<TextDesignSunshine_V3_5_0> {
      override fun createFromParcel(parcel: Parcel): TextDesignSunshine_V3_5_0 = TextDesignSunshine_V3_5_0(parcel)
      override fun newArray(size: Int): Array<TextDesignSunshine_V3_5_0?> = arrayOfNulls(size)
    }
  }
}
