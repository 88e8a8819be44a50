/*
 * Selectable text design entry keyed by id, with a name resource and a required icon, drawn with
 * the generic option layout. Its parcel format is AbstractIdItem's, and it is never locked.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R

/**
 * A text design of the text design list.
 */
class TextDesignItem : AbstractIdItem {
    constructor(id: String, @StringRes name: Int, icon: ImageSource) : super(id, name, icon)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayout() = R.layout.imgly_list_item_option

    override fun isSelectable() = true

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextDesignItem(this) }
    }
}
