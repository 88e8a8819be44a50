/*
 * Shows one crop aspect from an ordered list of crop aspect items and lets the user cycle through
 * them. The id, name, data and current item all come from the list entry at currentIndex, so the
 * row changes whenever next() or setById moves that index. An id-to-index map, built from the
 * list, answers id lookups. Parcelling writes the parent's state and then the list, and reads them
 * back in that order; the index is not written, so a restored instance shows the first item.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.LayoutRes
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Please see the parent [CropAspectItem] for more information
 */
class ToggleAspectItem : CropAspectItem, ToggleableItem<CropAspectItem> {
    /**
     * Built on first use; if two items share an id, put keeps the later index, so ids a, b, a map
     * a to 2.
     */
    private val idIndexMap: HashMap<String, Int> by lazy {
        HashMap<String, Int>(items.size).apply {
            items.forEachIndexed { index, item -> put(item.id, index) }
        }
    }

    /**
     * The group of [CropAspectItem] to be toggled
     */
    private val items: List<CropAspectItem>

    /**
     * Always within 0 until items.size; 0 selects the first item.
     */
    private var currentIndex = 0

    /**
     * Creates a Toggle CropAspectItem with the given CropAspectItems as toggleable options.
     * As default the first of them will be the selected as active item.
     *
     * @param items the items that can be toggled in ascending order.
     */
    protected constructor(items: List<CropAspectItem>) : super(items[0].id) {
        // The list must be non-empty, because the parent is built from items[0].id.
        this.items = items
    }

    constructor(vararg items: CropAspectItem) : this(items.toList())

    override val ids: Set<String>
        get() = idIndexMap.keys as Set<String>

    override fun setById(id: String) {
        // An unknown id leaves the current selection unchanged.
        currentIndex = idIndexMap[id] ?: currentIndex
    }

    override fun includesId(id: String?) = idIndexMap.containsKey(id)

    @LayoutRes
    override fun getLayout() = R.layout.imgly_list_item_crop_toggle

    override fun getName(cropAspectMap: ConfigMap<CropAspectAsset>): String? {
        // The name is built only while it is null, from the current item's data, so width 16 and
        // height 9 give "16 : 9".
        if (name == null) {
            getData(cropAspectMap)?.run {
                name = "$cropWidth : $cropHeight"
            }
        }
        return super.getName()
    }

    override fun next() {
        // Wraps around: with three items, index 2 goes back to 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    override fun getName(): String? {
        return items[currentIndex].name
    }

    override fun <T : AbstractAsset> getData(configMap: ConfigMap<T>?): T? = items[currentIndex].getData(configMap)

    override fun getCurrentItem() = items[currentIndex]

    override fun getId(): String = items[currentIndex].id

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>> = CropViewHolder::class.java

    protected constructor(parcel: Parcel) : super(parcel) {
        // Reads the list right after the parent's state, which matches the write order in
        // writeToParcel.
        items = DataSourceArrayList.createTypedDataSourceArrayList<CropAspectItem>(parcel, CropAspectItem::class.java.classLoader) as List<CropAspectItem>
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        super.writeToParcel(parcel, i)
        parcel.writeList(items)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Requires the exact same class, so an instance of a subclass never equals a
        // ToggleAspectItem.
        if (javaClass != other?.javaClass)
            return false
        if (!super.equals(other))
            return false

        val item = other as ToggleAspectItem?
        return items == item!!.items
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes in the same list that equals compares, so equal items get equal hash codes.
        result = 31 * result + items.hashCode()
        return result
    }

    override fun isSelectable() = true

    companion object CREATOR : Parcelable.Creator<ToggleAspectItem> {
        override fun createFromParcel(parcel: Parcel): ToggleAspectItem {
            return ToggleAspectItem(parcel)
        }

        override fun newArray(size: Int): Array<ToggleAspectItem?> {
            return arrayOfNulls(size)
        }
    }
}
