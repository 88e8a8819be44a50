/*
 * A selectable colour entry holding a ColorAsset, drawn with its own layout and ColorViewHolder;
 * data exposes the asset. The asset is written to the parcel after AbstractItem's fields, and
 * subclasses can replace it through the protected color field.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder

/**
 * A colour of a colour list.
 */
open class ColorItem : AbstractItem {
    protected var color: ColorAsset

    constructor(@StringRes name: Int, color: ColorAsset) : super(name) {
        this.color = color
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // writeToParcel always writes a non-null asset, so the !! holds for parcels it produced; a
        // null read would throw.
        color = parcel.readParcelable(ColorAsset::class.java.classLoader)!!
    }

    val data: ColorAsset
        get() = color

    override fun getLayout() = R.layout.imgly_list_item_color

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>> = ColorViewHolder::class.java

    override fun isSelectable() = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(color, flags)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { ColorItem(this) }
    }
}
