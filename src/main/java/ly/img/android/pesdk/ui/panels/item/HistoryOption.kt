package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.DrawableRes
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The undo or redo button; it is enabled while there is a step to undo or redo.
 */
class HistoryOption : ToggleOption {
    constructor(id: Int, @DrawableRes icon: Int, enabled: Boolean) : super(id, icon, enabled)

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { HistoryOption(this) }
    }
}
