/*
 * A crop entry that differs from CropAspectItem only in its layout and view holder. Equality by
 * id, the missing thumbnail and the parcel format all come unchanged from the parent.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder

/**
 * A masked crop of the transform tool's list, shown with its mask.
 */
class CropMaskItem : CropAspectItem {
    /**
     * Only the id form exists, so a mask item starts with no name.
     */
    constructor(id: String) : super(id)

    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayout() = R.layout.imgly_list_item_crop_mask

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>> = CropMaskViewHolder::class.java

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { CropMaskItem(this) }
    }
}
