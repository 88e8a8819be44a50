/*
 * A main menu entry keyed by a tool id, with a name resource and an icon, drawn with the generic
 * option layout and not selectable. It parcels only AbstractIdItem's fields and is never locked.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R

/**
 * A tool of the main menu; its id is the tool id the menu opens.
 */
class ToolItem : AbstractIdItem {
    constructor(toolId: String, @StringRes name: Int, icon: ImageSource) : super(toolId, name, icon)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayout() = R.layout.imgly_list_item_option

    override fun isSelectable() = false

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { ToolItem(this) }
    }
}
