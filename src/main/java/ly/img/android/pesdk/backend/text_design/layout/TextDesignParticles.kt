/*
 * Builds every line as one full-width TextDesignRowSingle. With its two default fonts,
 * TextDesign's fontForRow alternates them: even rows get the first font and odd rows the second.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * Lines set in alternating fonts.
 */
open class TextDesignParticles : TextDesign {

  constructor() : this(ID, listOf("imgly_font_wolesbro", "imgly_font_campton_bold"))

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  constructor(parcel: Parcel) : super(parcel)

  /**
   * Ignores index, so the alternation comes only from the font passed in attributes.
   */
  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow =
    TextDesignRowSingle(words, width, attributes)

  companion object {
    @JvmField
    var ID = "imgly_text_design_particles"

    // CREATOR per subclass keeps the exact type when unparcelling.
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignParticles> = object : Parcelable.Creator<TextDesignParticles> {
      override fun createFromParcel(parcel: Parcel): TextDesignParticles = TextDesignParticles(parcel)
      override fun newArray(size: Int): Array<TextDesignParticles?> = arrayOfNulls(size)
    }
  }
}
