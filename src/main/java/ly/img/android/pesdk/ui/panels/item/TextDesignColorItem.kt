/*
 * A ColorItem subtype with no added state. It shares ColorItem's layout, view holder and parcel
 * format while remaining a distinct class for type checks.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A colour of the text design colour list.
 */
class TextDesignColorItem : ColorItem {
    constructor(@StringRes name: Int, color: ColorAsset) : super(name, color)

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextDesignColorItem(this) }
    }
}
