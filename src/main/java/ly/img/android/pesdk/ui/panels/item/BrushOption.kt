/*
 * Turns a brush option id into its name string and icon through the two companion lookups and
 * hands both to OptionItem. BrushColorOption builds on it, which is why the class is open and its
 * Parcel constructor protected.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import ly.img.android.pesdk.ui.brush.R
import ly.img.android.pesdk.ui.panels.BrushToolPanel

/**
 * An option of the brush tool, named by its id: size, color or hardness (the OPTION_* ids of [BrushToolPanel]).
 */
open class BrushOption : OptionItem {
    /**
     * Both lookups run before the object exists, so an unsupported id throws RuntimeException
     * during construction. An item rebuilt from a parcel skips the lookups and takes its name and
     * icon from the parcel.
     */
    constructor(id: Int) : super(id, getNameRes(id), ImageSource.create(getThumbnailResId(id)))

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { BrushOption(this) }

        @StringRes
        @JvmStatic
        fun getNameRes(id: Int): Int = when (id) {
            BrushToolPanel.OPTION_SIZE -> R.string.pesdk_brush_button_size
            BrushToolPanel.OPTION_COLOR -> R.string.pesdk_brush_button_color
            BrushToolPanel.OPTION_HARDNESS -> R.string.pesdk_brush_button_hardness
            else -> throw RuntimeException("Option not supported")
        }

        @DrawableRes
        @JvmStatic
        fun getThumbnailResId(id: Int): Int = when (id) {
            BrushToolPanel.OPTION_SIZE -> R.drawable.imgly_icon_option_brush_size
            BrushToolPanel.OPTION_COLOR -> R.drawable.imgly_icon_option_brush_color
            BrushToolPanel.OPTION_HARDNESS -> R.drawable.imgly_icon_option_brush_hardness
            else -> throw RuntimeException("Option not supported")
        }
    }
}
