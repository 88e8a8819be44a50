/*
 * Parcelable wrapper for one colour int. Unlike the other assets it has no id, and its parcel
 * holds just that int.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A colour of a colour list, held by its ColorItem.
 */
class ColorAsset(val color: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(color)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { ColorAsset(readInt()) }
    }
}
