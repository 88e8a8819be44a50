/*
 * An OptionItem that carries an inverted flag. setInvertedState changes it, and it is appended to
 * the parcel as an int, 1 for true and 0 for false.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The option that inverts a text design; it shows whether the design is inverted.
 */
class TextDesignInvertOption : OptionItem {
    private var inverted = false

    constructor(id: Int) : super(id)

    private constructor(parcel: Parcel) : super(parcel) {
        // Any value other than 1 reads back as not inverted.
        inverted = parcel.readInt() == 1
    }

    fun setInvertedState(inverted: Boolean) {
        this.inverted = inverted
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (inverted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextDesignInvertOption(this) }
    }
}
