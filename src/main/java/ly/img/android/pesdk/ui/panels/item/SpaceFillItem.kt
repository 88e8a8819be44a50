/*
 * A non-selectable OptionItem drawn with the space layout and DividerViewHolder, used as a gap in
 * an option list. Nothing beyond OptionItem's fields is parceled.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.DividerViewHolder

/**
 * Empty room between the buttons of an option bar; the spaces of a bar share the free room equally.
 */
class SpaceFillItem : OptionItem {
    /**
     * Every space is built with id -1, so spaces cannot be told apart by id.
     */
    constructor(@Suppress("UNUSED_PARAMETER") weight: Int) : super(-1)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayout() = R.layout.imgly_list_item_space

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>> = DividerViewHolder::class.java

    override fun isSelectable() = false

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { SpaceFillItem(this) }
    }
}
