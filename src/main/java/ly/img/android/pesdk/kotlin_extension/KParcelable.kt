/*
 * Lets Kotlin Parcelable classes skip describeContents, which always answers 0.
 */
package ly.img.android.pesdk.kotlin_extension

import android.os.Parcelable

/**
 * A Parcelable whose parcel holds no file descriptors, so only writeToParcel is left to write.
 */
interface KParcelable : Parcelable {
    override fun describeContents() = 0
}
