/*
 * A ToggleOption whose label is chosen from its icon and whose enabled state is passed straight
 * through. Nothing extra is parceled.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.DrawableRes
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.R

/**
 * The undo or redo button; it is enabled while there is a step to undo or redo. Each tool numbers
 * its buttons its own way, so the button is named by its icon.
 */
class HistoryOption : ToggleOption {
    /**
     * Only the redo icon gives the redo label; any other drawable, even an unrelated one, is
     * labelled undo.
     */
    constructor(id: Int, @DrawableRes icon: Int, enabled: Boolean) : super(
        id,
        if (icon == R.drawable.imgly_icon_redo) R.string.pesdk_common_button_redo else R.string.pesdk_common_button_undo,
        icon,
        enabled
    )

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { HistoryOption(this) }
    }
}
