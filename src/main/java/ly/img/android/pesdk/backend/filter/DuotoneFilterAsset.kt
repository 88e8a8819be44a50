/*
 * Holds a duotone filter's two colours as ints; it is marked as having an intensity setting. The
 * parcel holds the base asset's fields first, then lightColor, then darkColor, and the parcel
 * constructor reads them back in that same order.
 */
package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A filter that maps the image's luminance onto a gradient from [darkColor] to [lightColor].
 */
class DuotoneFilterAsset : FilterAsset, FilterAsset.FilterConfigIntensity {
    val lightColor: Int
    val darkColor: Int

    constructor(id: String, lightColor: Int, darkColor: Int) : super(id) {
        this.lightColor = lightColor
        this.darkColor = darkColor
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // The order must match writeToParcel: light first, then dark.
        lightColor = parcel.readInt()
        darkColor = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(lightColor)
        dest.writeInt(darkColor)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { DuotoneFilterAsset(this) }
    }
}
