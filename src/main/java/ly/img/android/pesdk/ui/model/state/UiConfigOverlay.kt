/*
 * Holds the overlay tool's configuration: the overlay list, kept in an ImglySettings ValueImp
 * delegate so it is parcelled with the settings, and a setter that returns this so calls can be
 * chained.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.creator
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * Configuration of the overlay tool: the overlays it lists.
 */
class UiConfigOverlay @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    val overlayList: DataSourceIdItemList<OverlayItem> by ValueImp(
        DataSourceIdItemList<OverlayItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true
    )

    /**
     * Replaces the listed overlays.
     */
    fun setOverlayList(vararg items: OverlayItem): UiConfigOverlay {
        // The list object itself is kept, since the property is a val; only its contents change,
        // and the items keep the order in which they were passed.
        overlayList.set(items.toList())
        return this
    }

    companion object {
        @JvmField
        val CREATOR = creator { UiConfigOverlay(it) }
    }
}
