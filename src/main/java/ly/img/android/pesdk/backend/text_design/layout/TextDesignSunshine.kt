/*
 * Lays out uppercase text row by row, with a font chosen per row and at most one row flanked by
 * decorative images, then frames the layout with an image row above and below. fontForRow narrows
 * the choice for rows of four or fewer characters. modifiedLines records the line count so that
 * randomLayoutRow can recognise the first and last rows. generateLayoutData clears the image-row
 * flag before the parent runs, and layoutRows adds the frames unless decorationsVisible is false.
 * Subclasses can change the decorator images, the frame height and both visibility switches.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Size

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowImage
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignSunshine : TextDesign {

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

  init {
    // Line spacing
    relativeLineSpacing = 1 / 30f
    relativeInsets.top = 0 / 15f
    relativeInsets.left = 0 / 10f
    relativeInsets.bottom = 0 / 10f
    relativeInsets.right = 0 / 10f
  }


  /**
   * Exactly four characters filters by the 5-char list, zero to three by the 4-char list, and
   * longer rows use every font; the index then cycles through what remains. Example: if fonts
   * holds the four default ids in order, a 3-character row keeps wolesbro, wolesbro,
   * montserrat_light, and index 4 picks 4 % 3 = 1, wolesbro.
   */
  override fun fontForRow(index: Int, words: Words): FontAsset {
    val numberOfCharacters = words.countNumberOfCharacters()
    // Short rows pick only from the fonts listed for their length
    val possibleFonts: List<FontAsset> = when (numberOfCharacters) {
      4 -> fonts.filter { it.id in INVALID_FONTS_IF_LESS_THEN_5_CHARS }
      in (0..3) -> fonts.filter { it.id in INVALID_FONTS_IF_LESS_THEN_4_CHARS }
      else -> fonts.asList()
    }
    return possibleFonts[index % possibleFonts.size]
  }

  override fun modifiedText(inputText: String): String {
    return super.modifiedText(inputText).uppercase()
  }

  /**
   * Written by modifiedLines and read by randomLayoutRow; stays 0 until modifiedLines has run.
   */
  private var lineCount: Int = 0
  /**
   * Returns the lines unchanged and only records how many there are.
   */
  override fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> {
    lineCount = inputLines.size
    return inputLines
  }


  private var decorativeRowCreated = false
  override fun generateLayoutData(
    text: String,
    width: Float
  ): TextDesignLayoutData {
    // Reset on each pass, so the one-image-row limit applies to each generated layout rather than
    // once per instance.
    decorativeRowCreated = false
    return super.generateLayoutData(text, width)
  }

  val pseudoRandomUseImageRow = PseudoBoolRandom().alsoAddTo(seedPool)
  override fun randomLayoutRow(
    words: Words,
    index: Int,
    width: Float,
    attributes: TextDesignAttributes
  ): TextDesignRow {

    var modifiedLine = words
    // Permanent-marker rows are uppercased and wolesbro rows lowercased, which overrides
    // modifiedText's uppercase for that font; other fonts keep the words as given.
    when (attributes.font.id) {
      "imgly_font_permanent_marker" -> {
        modifiedLine = words.copyInUpperCase()
      }
      "imgly_font_wolesbro" -> {
          modifiedLine = words.copyInLowerCase()
      }
    }

    // Example: with 3 lines and decorativeRowsInTheMiddleOnly set, indexes 0 and 2 qualify, so
    // only index 1 can become the image row.
    val onlyNeedDecorativeOnLastAndFirst =
      decorativeRowsInTheMiddleOnly && (index == 0 || index == (lineCount - 1))

    // The bool is drawn first, so a draw is taken on every call whatever the other conditions are.
    // A true draw, an existing image row or an excluded edge row each yield a plain row.
    return if (pseudoRandomUseImageRow.get() ||
      decorativeRowCreated ||
      onlyNeedDecorativeOnLastAndFirst
    ) {
      TextDesignRowSingle(modifiedLine, width, attributes)
    } else {
      // Set before building, so later rows in the same pass stay plain.
      decorativeRowCreated = true

      val imageSource1: ImageSource
      val imageSource2: ImageSource
      // getRandomDecoratorImages is expected to return two images, marked @Size(2); the first and
      // second go to the image row.
      getRandomDecoratorImages().apply {
        imageSource1 = this[0]
        imageSource2 = this[1]
      }

      TextDesignRowImage(
        modifiedLine,
        width,
        attributes,
        imageSource1,
        imageSource2
      )
    }
  }

  /**
   * Frame height as a fraction of width; for example, width 800 gives 800 / 16 = 50.
   */
  protected var relativeFormHeight = RELATIVE_FORM_HEIGHT

  private val pseudoRandomRowType = PseudoListRandom { DECORATIVES }.alsoAddTo(seedPool)
  /**
   * A draw of 0 or 1 selects which of the two image pairs getRandomDecoratorImages returns.
   */
  private val pseudoRandomLineDecorativeType = PseudoRangeRandom { 0..1 }.alsoAddTo(seedPool)

  override fun layoutRows(
    lines: ArrayList<Words>,
    width: Float
  ): MutableList<TextDesignRow> {

    val layoutedRows = super.layoutRows(lines, width)

    // With decorations hidden, the parent's rows are returned as they are and nothing is drawn
    // from pseudoRandomRowType.
    if (!decorationsVisible) {
      return layoutedRows
    }

    // Two draws from DECORATIVES, one for each frame; they may be the same.
    val type = pseudoRandomRowType.get()
    val type2 = pseudoRandomRowType.get()

    val topForm = TextDesignRowSingleImage(
      width,
      (width * relativeFormHeight),
      type
    ).apply {
      layout()
    }

    val bottomForm = TextDesignRowSingleImage(
      width,
      (width * relativeFormHeight),
      type2
    ).apply {
      layout()
    }

    // The top frame goes before the first row and the bottom frame after the last.
    layoutedRows.add(0, topForm)
    layoutedRows += bottomForm

    return layoutedRows
  }

  @Size(2)
  protected open fun getRandomDecoratorImages(): Array<out ImageSource> {
    // The else branch is only reached if the range yields a value other than 0 or 1.
    return when (pseudoRandomLineDecorativeType.get()) {
      0 -> arrayOf(
        ImageSource.create(R.drawable.imgly_text_design_asset_decorative_03),
        ImageSource.create(R.drawable.imgly_text_design_asset_decorative_04)
      )
      1 -> arrayOf(
        ImageSource.create(R.drawable.imgly_text_design_asset_decorative_07),
        ImageSource.create(R.drawable.imgly_text_design_asset_decorative_08)
      )
      else -> throw RuntimeException("RandomOutOfRange")
    }
  }

  /**
   * Setting decorationsVisible to false drops the frames, and setting
   * decorativeRowsInTheMiddleOnly to true keeps image rows off the first and last lines.
   */
  protected open val decorationsVisible: Boolean
    get() = true
  protected open val decorativeRowsInTheMiddleOnly: Boolean
    get() = false

  constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    var ID = "imgly_text_design_sunshine"
    // wolesbro appears twice, so cycling by index lands on it twice as often as on the others in
    // the full list.
    private val DEFAULT_FONT_IDENTIFIERS = listOf(
      "imgly_font_permanent_marker",
      "imgly_font_wolesbro",
      "imgly_font_wolesbro",
      "imgly_font_montserrat_light"
    )

    private val INVALID_FONTS_IF_LESS_THEN_5_CHARS = listOf(
      "imgly_font_montserrat_light"
    )
    private val INVALID_FONTS_IF_LESS_THEN_4_CHARS = listOf(
      "imgly_font_montserrat_light",
      "imgly_font_wolesbro"
    )


    private val DECORATIVES = listOf(
      TextDesignRowSingleImage.decorative1,
      TextDesignRowSingleImage.decorative2,
      TextDesignRowSingleImage.decorative3,
      TextDesignRowSingleImage.decorative4
    )

    private var RELATIVE_FORM_HEIGHT = 1 / 16f


    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignSunshine> =
      object : Parcelable.Creator<TextDesignSunshine> {
        override fun createFromParcel(parcel: Parcel): TextDesignSunshine = TextDesignSunshine(parcel)
        override fun newArray(size: Int): Array<TextDesignSunshine?> = arrayOfNulls(size)
      }

  }
}
