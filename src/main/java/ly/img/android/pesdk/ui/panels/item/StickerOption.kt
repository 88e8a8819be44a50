/*
 * Passes only the id to OptionItem. The class is open and its Parcel constructor protected, so
 * subclasses can extend the parcel.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * An action of the sticker options tool, named by its id.
 */
open class StickerOption : OptionItem {
    constructor(id: Int) : super(id)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { StickerOption(this) }
    }
}
