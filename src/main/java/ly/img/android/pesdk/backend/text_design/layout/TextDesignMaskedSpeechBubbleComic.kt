/*
 * Gives TextDesignMasked its own default identifier and a single font. Parcelling is handled by
 * TextDesignMasked's Parcel constructor, and this class's CREATOR makes unparcelled instances come
 * back as this subclass.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * The text in a comic speech bubble.
 */
open class TextDesignMaskedSpeechBubbleComic : TextDesignMasked {

  constructor() : this(ID, listOf("imgly_font_permanent_marker"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_masked_speech_bubble_comic"

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignMaskedSpeechBubbleComic> = object : Parcelable.Creator<TextDesignMaskedSpeechBubbleComic> {
      override fun createFromParcel(parcel: Parcel): TextDesignMaskedSpeechBubbleComic = TextDesignMaskedSpeechBubbleComic(parcel)
      override fun newArray(size: Int): Array<TextDesignMaskedSpeechBubbleComic?> = arrayOfNulls(size)
    }
  }
}
