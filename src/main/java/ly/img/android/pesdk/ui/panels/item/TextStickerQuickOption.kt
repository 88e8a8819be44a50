/*
 * Maps a quick action id to its name string and icon and passes them to OptionItem, following the
 * same pattern as TextStickerOption but with its own two ids. The lookups are @JvmStatic, and the
 * class is open with a protected Parcel constructor for subclasses.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.text.R

/**
 * A quick action of the text options tool, named by its id: add a text or delete the selected one
 * (the OPTION_* ids of [TextOptionToolPanel]).
 */
open class TextStickerQuickOption : OptionItem {
    /**
     * An id other than OPTION_ADD or OPTION_DELETE makes getNameRes throw RuntimeException before
     * the super call completes.
     */
    constructor(id: Int) : super(id, getNameRes(id), ImageSource.create(getThumbnailResId(id)))

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextStickerQuickOption(this) }

        @StringRes
        @JvmStatic
        fun getNameRes(id: Int): Int = when (id) {
            TextOptionToolPanel.OPTION_ADD -> R.string.pesdk_text_button_add
            TextOptionToolPanel.OPTION_DELETE -> R.string.pesdk_text_button_delete
            else -> throw RuntimeException("Option not supported")
        }

        @DrawableRes
        @JvmStatic
        fun getThumbnailResId(id: Int): Int = when (id) {
            TextOptionToolPanel.OPTION_ADD -> R.drawable.imgly_icon_add
            TextOptionToolPanel.OPTION_DELETE -> R.drawable.imgly_icon_delete
            else -> throw RuntimeException("Option not supported")
        }
    }
}
