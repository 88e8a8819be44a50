/*
 * Carries the text, alignment, font and both colours of a text layer through a Parcel, and gives
 * drawing code a Typeface even when no font is set.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * What a text layer shows: the text, its alignment, font and colours.
 */
class TextStickerConfig(
    val text: String,
    val align: Paint.Align,
    val font: FontAsset?,
    var color: Int,
    var backgroundColor: Int
) : Parcelable {

    /**
     * The font's typeface, or the default one when the font is unknown.
     */
    val typeface: Typeface
        get() = font?.typeface ?: Typeface.DEFAULT

    /**
     * Loads the font's typeface; called off the main thread before the text is drawn with it.
     */
    fun loadExternalFont() {
        // Reading the property does all the work: its getter asks the font for its typeface, and
        // the result is thrown away.
        typeface
    }

    /**
     * Fields are written in the order CREATOR reads them. The alignment is written as its ordinal,
     * so reordering Paint.Align constants would make old parcels read wrong.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(align.ordinal)
        dest.writeParcelable(font, flags)
        dest.writeInt(color)
        dest.writeInt(backgroundColor)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = parcelableCreator {
            TextStickerConfig(readString()!!, Paint.Align.values()[readInt()], readParcelable(FontAsset::class.java.classLoader), readInt(), readInt())
        }
    }
}
