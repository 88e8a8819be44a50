/*
 * A brush option that also carries a colour int, which setColor can change after creation. The
 * colour is appended to the parcel after BrushOption's fields and read back from the same place.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The brush colour option; it shows the current brush colour.
 */
class BrushColorOption : BrushOption {
    private var color: Int

    constructor(id: Int, color: Int) : super(id) {
        this.color = color
    }

    private constructor(parcel: Parcel) : super(parcel) {
        color = parcel.readInt()
    }

    fun setColor(color: Int) {
        this.color = color
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { BrushColorOption(this) }
    }
}
