/*
 * Builds a Parcelable.Creator from a lambda that reads one instance from a Parcel. Its newArray
 * returns arrays filled with nulls.
 */
package ly.img.android.pesdk.kotlin_extension

import android.os.Parcel
import android.os.Parcelable

inline fun <reified T> parcelableCreator(crossinline create: Parcel.() -> T) =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T {
            return create(source)
        }

        override fun newArray(size: Int): Array<T?> {
            return arrayOfNulls(size)
        }
    }
