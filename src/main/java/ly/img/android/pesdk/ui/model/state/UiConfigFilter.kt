/*
 * Holds the filter tool's configuration: one id-item list that starts empty. The list is stored
 * through the ImglySettings ValueImp delegate, so it is parcelled with the rest of the settings,
 * and CREATOR rebuilds the whole object from a Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.creator
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * Configuration of the filter tool: the filters and folders it lists.
 */
class UiConfigFilter @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    val filterList: DataSourceIdItemList<AbstractIdItem> by ValueImp(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true
    )

    companion object {
        @JvmField
        val CREATOR = creator { UiConfigFilter(it) }
    }
}
