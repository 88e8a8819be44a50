/*
 * A text option that also holds a fixed colour int, set at construction with no setter. The colour
 * is appended to the parcel after TextStickerOption's fields, so the Parcel constructor reads it
 * back last.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A colour option of the text options tool, showing the colour it stands for.
 */
class TextStickerColorOption : TextStickerOption {
    private val color: Int

    constructor(id: Int, color: Int) : super(id) {
        this.color = color
    }

    private constructor(parcel: Parcel) : super(parcel) {
        color = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextStickerColorOption(this) }
    }
}
