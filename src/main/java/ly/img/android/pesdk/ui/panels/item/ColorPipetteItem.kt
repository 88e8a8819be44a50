/*
 * Colour entry for the pipette: it starts as white and is updated with setColor, which wraps the
 * int in a new ColorAsset, and it keeps the pipette's x and y alongside. Both coordinates follow
 * ColorItem's fields in the parcel, x before y.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Color
import android.os.Parcel
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The colour picked from the image with the pipette, at the pipette's position.
 */
class ColorPipetteItem : ColorItem {
    private var pipettePositionX = 0f
    private var pipettePositionY = 0f

    /**
     * Stays white until the first setColor call.
     */
    constructor(@StringRes name: Int) : super(name, ColorAsset(Color.WHITE))

    private constructor(parcel: Parcel) : super(parcel) {
        pipettePositionX = parcel.readFloat()
        pipettePositionY = parcel.readFloat()
    }

    fun setPipettePositionX(x: Float) {
        pipettePositionX = x
    }

    fun setPipettePositionY(y: Float) {
        pipettePositionY = y
    }

    /**
     * Replaces the asset rather than changing it, so data returns a new object afterwards.
     */
    fun setColor(color: Int) {
        this.color = ColorAsset(color)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeFloat(pipettePositionX)
        dest.writeFloat(pipettePositionY)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { ColorPipetteItem(this) }
    }
}
