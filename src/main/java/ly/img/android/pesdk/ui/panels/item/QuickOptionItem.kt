/*
 * An OptionItem built from an id, a name resource and an image, shown with the quick option layout
 * and never selectable. Nothing is added to OptionItem's parcel format.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A button of a tool's quick option bar.
 */
class QuickOptionItem : OptionItem {
    constructor(id: Int, @StringRes name: Int, imageSource: ImageSource) : super(id, name, imageSource)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayout() = ly.img.android.pesdk.ui.R.layout.imgly_list_item_quick_option

    override fun isSelectable() = false

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { QuickOptionItem(this) }
    }
}
