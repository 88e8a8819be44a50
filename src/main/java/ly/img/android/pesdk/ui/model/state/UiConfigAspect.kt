package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.creator
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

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

    companion object {
        @JvmField
        val CREATOR = creator { UiConfigAspect(it) }
    }
}
