/*
 * Maps a text option id to its name string and icon through two companion lookups and hands both,
 * with the id, to OptionItem. TextStickerAlignOption and TextStickerColorOption add their own
 * state on top, which is why the class is open and its Parcel constructor protected. The lookups
 * are @JvmStatic, so Java code can call them as plain static methods.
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
 * An action of the text options tool, named by its id: font, text colour, background colour or
 * alignment (the OPTION_* ids of [TextOptionToolPanel]).
 */
open class TextStickerOption : OptionItem {
    /**
     * Both lookups throw RuntimeException for any id outside the four supported ones, so
     * construction fails before OptionItem sees it. Items rebuilt from a parcel never run the
     * lookups.
     */
    constructor(id: Int) : super(id, getNameRes(id), ImageSource.create(getThumbnailResId(id)))

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { TextStickerOption(this) }

        @StringRes
        @JvmStatic
        fun getNameRes(id: Int): Int = when (id) {
            TextOptionToolPanel.OPTION_FONT -> R.string.pesdk_text_button_font
            TextOptionToolPanel.OPTION_COLOR_FOREGROUND -> R.string.pesdk_text_button_color
            TextOptionToolPanel.OPTION_COLOR_BACKGROUND -> R.string.pesdk_text_button_backgroundColor
            TextOptionToolPanel.OPTION_ALIGN -> R.string.pesdk_text_button_alignment
            else -> throw RuntimeException("Option not supported")
        }

        @DrawableRes
        @JvmStatic
        fun getThumbnailResId(id: Int): Int = when (id) {
            TextOptionToolPanel.OPTION_FONT -> R.drawable.imgly_icon_option_text_font
            TextOptionToolPanel.OPTION_COLOR_FOREGROUND -> R.drawable.imgly_icon_option_text_color
            TextOptionToolPanel.OPTION_COLOR_BACKGROUND -> R.drawable.imgly_icon_option_text_background_color
            TextOptionToolPanel.OPTION_ALIGN -> R.drawable.imgly_icon_option_text_alignment
            else -> throw RuntimeException("Option not supported")
        }
    }
}
