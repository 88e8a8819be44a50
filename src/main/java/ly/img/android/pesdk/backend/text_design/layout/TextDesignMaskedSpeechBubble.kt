/*
 * Adds only a default identifier and a single font to TextDesignMasked. Everything else, including
 * restoring from a Parcel, goes through TextDesignMasked, and this CREATOR keeps the subclass
 * type.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * The text in a speech bubble.
 */
open class TextDesignMaskedSpeechBubble : TextDesignMasked {

  constructor() : this(ID, listOf("imgly_font_galano_grotesque_bold"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_masked_speech_bubble"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignMaskedSpeechBubble> = object : Parcelable.Creator<TextDesignMaskedSpeechBubble> {
      override fun createFromParcel(parcel: Parcel): TextDesignMaskedSpeechBubble = TextDesignMaskedSpeechBubble(parcel)
      override fun newArray(size: Int): Array<TextDesignMaskedSpeechBubble?> = arrayOfNulls(size)
    }
  }
}
