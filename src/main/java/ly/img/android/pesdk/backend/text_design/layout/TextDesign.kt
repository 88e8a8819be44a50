/*
 * Turns a text and a width into rows. generateLayoutData splits the text into lines of words and
 * passes them through the modifiedText and modifiedLines hooks. layoutRows then builds one row per
 * line with the font that fontForRow picks, and the total height adds spacing and insets.
 * Subclasses supply randomLayoutRow and add their random sources to seedPool, so that setSeed,
 * called before layout, reseeds them all. Only the font id list goes into a Parcel at this level.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A text design lays a text out in rows, each row with its own font and look. The choices it draws
 * come from the random sources in [seedPool], so a design laid out again with the same seed looks
 * the same.
 */
abstract class TextDesign : AbstractAsset {

    private val fontIdentifiers: List<String>

    /**
     * The design's fonts, files in the app's assets named by their ids.
     */
    val fonts: Array<FontAsset> by lazy { fontIdentifiers.map { FontAsset(it, "fonts/$it.ttf") }.toTypedArray() }

    /**
     * Empty here, so setSeed does nothing until a subclass adds its sources.
     */
    protected val seedPool = ArrayList<PseudoRandom<*>>()

    /**
     * Space between rows, relative to the width.
     */
    var relativeLineSpacing = 0f

    /**
     * Space around the rows, relative to the width.
     */
    val relativeInsets: MultiRect = MultiRect.obtain()

    constructor(identifier: String, fonts: List<String>) : super(identifier) {
        fontIdentifiers = fonts
    }

    /**
     * Reads the font list after the superclass fields, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : super(parcel) {
        fontIdentifiers = parcel.createStringArrayList()!!
    }

    fun setSeed(seed: Long) {
        seedPool.forEach { it.setSeed(seed) }
    }

    open fun modifiedText(inputText: String): String = inputText

    open fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> = inputLines

    /**
     * Cycles through the fonts by row index. With two fonts, rows 0, 1 and 2 get fonts 0, 1 and 0.
     * An empty font list throws ArithmeticException.
     */
    open fun fontForRow(index: Int, words: Words): FontAsset = fonts[index % fonts.size]

    abstract fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow

    open fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> =
        lines.mapIndexedTo(ArrayList()) { index, words ->
            randomLayoutRow(words, index, width, TextDesignAttributes(fontForRow(index, words)))
        }

    /**
     * Lays the text out at the given width: one row per line of words.
     */
    open fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
        // An empty line becomes empty Words, and runs of spaces leave no empty words. For example,
        // 'Hi  you' then a newline then 'there' gives [Hi, you] and [there].
        val lines = modifiedText(text).lines().mapTo(ArrayList()) { line -> Words(line.split(' ').filter { it.isNotEmpty() }) }
        val rows = layoutRows(modifiedLines(lines), width)
        // Example: rows 40 and 60 high at width 100, with spacing 0.1 and insets 0.05 top and
        // bottom, give 100 + 100 × (0.1 + 0.1) = 120.
        val height = rows.sumOf { it.size.height.toDouble() }.toFloat() +
            width * (relativeLineSpacing * (rows.size - 1) + relativeInsets.top + relativeInsets.bottom)
        return TextDesignLayoutData(rows, height)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeStringList(fontIdentifiers)
    }
}
