/*
 * Holds a stroke's radius, hardness and color and writes them to a Parcel in the order CREATOR
 * reads them back. stepSize is a tenth of the radius: a size of 0.1 gives radius 0.05 and step
 * 0.005.
 */
package ly.img.android.pesdk.backend.brush.models

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The brush a stroke is painted with. Sizes are relative to the shorter side of the image.
 */
class Brush(@JvmField val radius: Double, @JvmField val hardness: Double, @JvmField val color: Int) : Parcelable {

    /**
     * @param size the brush diameter.
     */
    constructor(size: Float, hardness: Float, color: Int) : this(size / 2.0, hardness.toDouble(), color)

    /**
     * Distance between two dabs of the brush along the stroke.
     */
    @JvmField
    val stepSize = radius / 10

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(radius)
        dest.writeDouble(hardness)
        dest.writeInt(color)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Reads radius, hardness and color in the order writeToParcel wrote them.
         */
        @JvmField
        val CREATOR = parcelableCreator { Brush(readDouble(), readDouble(), readInt()) }
    }
}
