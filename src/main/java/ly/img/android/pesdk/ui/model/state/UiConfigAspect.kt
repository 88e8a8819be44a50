/*
 * Parcelable settings for the transform tool: a forced-crop mode and the list of aspect items,
 * both held through delegated settings values. A fresh instance, built with a null parcel, starts
 * at SHOW_TOOL_NEVER with a list holding only the free-crop item. CREATOR rebuilds an instance
 * from a Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.creator
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * Configuration of the crop aspects in the transform tool.
 */
class UiConfigAspect @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * When the editor opens the transform tool first, to let the user crop to a forced aspect.
     */
    enum class ForceCrop {
        SHOW_TOOL_NEVER,
        SHOW_TOOL_ALWAYS,
        SHOW_TOOL_WHEN_CROP_UNMATCHED
    }

    var forceCropMode: ForceCrop by value(ForceCrop.SHOW_TOOL_NEVER, RevertStrategy.NONE)

    /**
     * The aspects the transform tool lists; each item's id is a [CropAspectAsset] id of the AssetConfig.
     * It starts with the free crop, the one aspect that is always registered.
     */
    val aspectList: DataSourceIdItemList<CropAspectItem> by ValueImp(
        DataSourceIdItemList<CropAspectItem>().also {
            // Pairs the free-crop asset's id with its button label.
            it.add(CropAspectItem(CropAspectAsset.FREE_CROP.id, R.string.pesdk_transform_button_freeCrop))
        },
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true
    )

    companion object {
        // @JvmField exposes CREATOR as the public static field that Android's Parcelable contract
        // looks for.
        @JvmField
        val CREATOR = creator { UiConfigAspect(it) }
    }
}
