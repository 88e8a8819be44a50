/*
 * A text option that also holds a fixed Paint.Align, set once at construction and parceled after
 * the base fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Paint
import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The alignment option of the text options tool, showing the current alignment.
 */
class TextStickerAlignOption : TextStickerOption {
    private val align: Paint.Align

    constructor(id: Int, align: Paint.Align) : super(id) {
        this.align = align
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // The alignment travels as its ordinal, so the enum order must match on both sides; 0 maps
        // to LEFT.
        align = Paint.Align.values()[parcel.readInt()]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(align.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextStickerAlignOption(this) }
    }
}
