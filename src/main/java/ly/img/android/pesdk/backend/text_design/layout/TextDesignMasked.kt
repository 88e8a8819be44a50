/*
 * Lays text out as one lowercase line inside a single masked row drawn over a box background
 * image, with alignment and masking picked by pseudo-random generators. Text is lowercased by
 * modifiedText and merged into one line by modifiedLines. randomLayoutRow builds the row from the
 * box RowType, and layoutRows makes the first row square when squareLayout is true. RowType holds
 * background images with insets given as fractions of row width; only box is used here. Subclasses
 * can override alignment and squareLayout to change the result.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.butMin

open class TextDesignMasked : TextDesign {

  /**
   * Picks one of VALID_ALIGNMENTS; alsoAddTo registers it in the inherited seedPool, so it is
   * seeded along with the design's other generators.
   */
  val pseudoRandomAlignment = alsoAddTo(PseudoArrayRandom { VALID_ALIGNMENTS }, seedPool)

  /**
   * Decides per row whether the row is drawn masked.
   */
  private val pseudoRandomIsMasked = alsoAddTo(PseudoBoolRandom(), seedPool)

  /**
   * A getter, not a stored value, so each read asks the generator again.
   */
  protected open val alignment get() = pseudoRandomAlignment.get()

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(
      identifier: String,
      fonts: List<String>
  ) : super(identifier, fonts)

  // region Seed / Modify methods
  override fun modifiedText(inputText: String): String {
    return super.modifiedText(inputText)
        .lowercase()
  }

  // All input lines are merged into a single line
  override fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> {
    // Flattens every line into one Words with a single entry, e.g. [["Hello","big"],["world"]]
    // becomes one entry "Hello big world"; an empty input yields one empty string.
    return arrayListOf(Words(1) { inputLines.joinToString(" ") { it.joinToString(" ") } })
  }

  override fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> {
    return super.layoutRows(lines, width).also {
      // Only the first row is changed; with the merged single line there is usually just one row,
      // and an empty list is left as is.
      it.firstOrNull()?.also { row ->
        if (squareLayout) {
          row.size.height = row.size.width
        }
      }
    }
  }

  override fun randomLayoutRow(
      words: Words,
      index: Int,
      width: Float,
      attributes: TextDesignAttributes
  ): TextDesignRow {
    // Always uses the box background; the other RowType entries are not picked here.
    val type = RowType.box
    // Writes the chosen alignment into the caller's attributes object before the row is built, so
    // the row reads it from there.
    attributes.alignment = alignment

    val row = TextDesignRowMultiline(
        words = words,
        width = width,
        attributes = attributes,
        sourceIdentifier = type.image,
        insets = type.insets(width),
        sourceInsets = type.capInsets,
        color = -1,
        padding = 0.0f,
        maskScale = 0.7f
    )

    // Square layouts copy the width into the height. Otherwise the height is raised to at least
    // width × minimumHeightRatio: width 400 with ratio 0.7 lifts a height of 200 to 280. For box
    // the ratio is 0, so the height stays as it is.
    row.size.height = when {
      squareLayout -> row.size.width
      else -> row.size.height butMin row.size.width * type.minimumHeightRatio
    }

    // Read after sizing, so the masked flag does not affect the height chosen above.
    row.masked = pseudoRandomIsMasked.get()

    return row
  }

  /**
   * True by default, so randomLayoutRow takes the square branch unless a subclass returns false.
   */
  protected open val squareLayout: Boolean
    get() = true

  /**
   * Describes a row background: the image, a minimum height as a fraction of width, capInsets in
   * image pixels for stretching, and insets as fractions of width.
   */
  data class RowType(
      internal val image: ImageSource,
      internal val minimumHeightRatio: Float = 0.0f,
      internal val sizeToFitContent: Boolean = true,
      internal val capInsets: Rect = Rect(),
      private val relativeInsets: MultiRect
  ) {

    internal fun insets(width: Float): MultiRect {
      // Builds the insets from relativeInsets scaled by the row width, so the padding grows in
      // proportion to the row.
      return MultiRect.obtain(relativeInsets).scaleSize(width)
    }

    companion object {
      /**
       * The templates are mutable companion vars that every instance shares, so reassigning one
       * changes all later layouts.
       */
      internal var box = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
          relativeInsets = MultiRect.obtain().apply {
            top = 0.1f
            left = 0.1f
            right = 0.1f
            bottom = 0.1f
          }
      )

      internal var badge1 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_badge1),
          relativeInsets = MultiRect.obtain().apply {
            top = 0.3f
            left = 0.18f
            right = 0.18f
            bottom = 0.2f
          }
      )

      internal var badge2 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_badge2),
          relativeInsets = MultiRect.obtain().apply {
            top = 0.3f
            left = 0.18f
            right = 0.18f
            bottom = 0.2f
          }
      )

      internal var badge3 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_badge3),
          relativeInsets = MultiRect.obtain().apply {
            top = 0.3f
            left = 0.18f
            right = 0.18f
            bottom = 0.2f
          }
      )

      internal var badge4 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_badge4),
          relativeInsets = MultiRect.obtain().apply {
            top = 0.3f
            left = 0.18f
            right = 0.18f
            bottom = 0.2f
          }
      )

      /**
       * Unlike the badges, the speech bubbles also give pixel capInsets for the source image next
       * to their width-relative insets.
       */
      internal var speechBubble1 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small2),
          capInsets = Rect().apply {
            top = 57
            left = 171
            right = 51
            bottom = 123
          },
          relativeInsets = MultiRect.obtain().apply {
            top = 0.04f
            left = 0.07f
            right = 0.07f
            bottom = 0.120f
          }
      )

      internal var speechBubble2 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble3),
          capInsets = Rect().apply {
            top = 6
            left = 105
            right = 15
            bottom = 87
          },
          relativeInsets = MultiRect.obtain().apply {
            top = 0.04f
            left = 0.07f
            right = 0.07f
            bottom = 0.120f
          }
      )

      /**
       * A minimumHeightRatio of 0.7 keeps this bubble at least 70% as tall as it is wide when
       * squareLayout is false.
       */
      internal var speechBubble3 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small),
          minimumHeightRatio = 0.7f,
          relativeInsets = MultiRect.obtain().apply {
            top = 0.168f
            left = 0.164f
            right = 0.164f
            bottom = 0.227f
          }
      )

      internal var speechBubble4 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble4),
          minimumHeightRatio = 0.7f,
          relativeInsets = MultiRect.obtain().apply {
            top = 0.12480023f
            left = 0.2f
            right = 0.2f
            bottom = 0.29120052f
          }
      )

      internal var speechBubble5 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble5),
          relativeInsets = MultiRect.obtain().apply {
            top = 0.28f
            left = 0.27f
            right = 0.27f
            bottom = 0.45f
          }
      )

      internal var watercolor1 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_01),
          minimumHeightRatio = 0.7f,
          relativeInsets = MultiRect.obtain().apply {
            top = 0.2f
            left = 0.25f
            right = 0.25f
            bottom = 0.2f
          }
      )

      internal var watercolor2 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_02),
          minimumHeightRatio = 0.7f,
          relativeInsets = MultiRect.obtain().apply {
            top = 0.08f
            left = 0.25f
            right = 0.25f
            bottom = 0.30f
          }
      )

      internal var watercolor3 = RowType(
          image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_03),
          minimumHeightRatio = 0.7f,
          relativeInsets = MultiRect.obtain().apply {
            top = 0.1f
            left = 0.2f
            right = 0.2f
            bottom = 0.15f
          }
      )

    }
  }
  // endregion


  // region Parcelable methods
  constructor(parcel: Parcel) : super(parcel)
  // endregion

  companion object {
    @JvmField
    var ID = "imgly_text_design_masked"
    private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_galano_grotesque_bold")

    // Restores instances through the Parcel constructor, which passes all state to the superclass.
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignMasked> = object : Parcelable.Creator<TextDesignMasked> {
      override fun createFromParcel(source: Parcel): TextDesignMasked {
        return TextDesignMasked(source)
      }

      override fun newArray(size: Int): Array<TextDesignMasked?> {
        return arrayOfNulls(size)
      }
    }

    // The three alignments pseudoRandomAlignment chooses from.
    internal val VALID_ALIGNMENTS = arrayOf(
        Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT
    )
  }
}
