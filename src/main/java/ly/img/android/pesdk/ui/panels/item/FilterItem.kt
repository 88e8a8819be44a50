/*
 * Selectable filter entry keyed by id, built from a string resource or plain text plus a lock
 * flag, with no thumbnail source of its own. It uses its own layout and ImageFilterViewHolder, and
 * stores nothing in the parcel beyond AbstractIdItem's fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder

/**
 * A filter of the filter list; its thumbnail is the filter's preview.
 */
class FilterItem : AbstractIdItem {
    constructor(id: String, @StringRes name: Int, isLock: Boolean) : super(id, name, null, isLock)

    constructor(id: String, name: String, isLock: Boolean) : super(id, name, null, isLock)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayout() = R.layout.imgly_list_item_filter

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>> = ImageFilterViewHolder::class.java

    override fun isSelectable() = true

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { FilterItem(this) }
    }
}
