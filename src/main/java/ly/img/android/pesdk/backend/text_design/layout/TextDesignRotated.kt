/*
 * Lays out text in uppercase with a fixed shear on every text row, and frames the result with a
 * decorative form row above and below. randomLayoutRow always returns a single sheared row.
 * layoutRows takes the rows built by the parent, draws two form types from a pseudo-random
 * generator registered with seedPool, and inserts the laid-out forms at the first and last
 * positions. The parcel constructor and CREATOR rebuild instances from a Parcel.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignRotated : TextDesign {

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  init {
    // Line spacing
    relativeLineSpacing = 1 / 120f
    // Only the top inset is above zero, at one tenth; the other three are set to zero explicitly.
    relativeInsets.top = 1 / 10f
    relativeInsets.left = 0 / 10f
    relativeInsets.bottom = 0 / 10f
    relativeInsets.right = 0 / 10f
  }

  override fun modifiedText(inputText: String): String {
    return super.modifiedText(inputText).uppercase()
  }

  /**
   * Each get() yields one TextDesignRowForm.FormType value; alsoAddTo registers the generator with
   * seedPool.
   */
  private val pseudoRandomRowType = PseudoArrayRandom { TextDesignRowForm.FormType.values() }.alsoAddTo(seedPool)

  override fun randomLayoutRow(
    words: Words,
    index: Int,
    width: Float,
    attributes: TextDesignAttributes
  ): TextDesignRow {

    // The index and random generators are unused here, so every text row is a plain single row
    // sheared by the companion angle, the same angle the frame forms use.
    return TextDesignRowSingle(words, width, attributes).apply {
      shearingAngle = TextDesignRotated.shearingAngle
    }
  }

  override fun layoutRows(
    lines: ArrayList<Words>,
    width: Float
  ): MutableList<TextDesignRow> {

    val layoutedRows = super.layoutRows(lines, width)


    // Two separate draws, so the top and bottom forms may get different or equal types.
    val type = pseudoRandomRowType.get()
    val type2 = pseudoRandomRowType.get()

    // The form height is a fixed 30f and does not scale with width.
    val topForm = TextDesignRowForm(
      width,
      30f,
      TextDesignRotated.shearingAngle,
      type
    ).apply {
      layout()
    }

    val bottomForm = TextDesignRowForm(
      width,
      30f,
      TextDesignRotated.shearingAngle,
      type2
    ).apply {
      layout()
    }



    // Index 0 puts the top form before the first text row, and += appends the bottom form after
    // the last.
    layoutedRows.add(0, topForm)
    layoutedRows += bottomForm

    return layoutedRows
  }

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    const val shearingAngle = -0.1f
    @JvmField
    var ID = "imgly_text_design_rotated"
    private val DEFAULT_FONT_IDENTIFIERS = listOf(
      "imgly_font_campton_bold"
    )
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignRotated> = object : Parcelable.Creator<TextDesignRotated> {
      override fun createFromParcel(parcel: Parcel): TextDesignRotated = TextDesignRotated(parcel)
      override fun newArray(size: Int): Array<TextDesignRotated?> = arrayOfNulls(size)
    }

  }
}
