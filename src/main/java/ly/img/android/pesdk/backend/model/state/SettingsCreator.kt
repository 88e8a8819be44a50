@file:JvmName("SettingsCreator")

package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * The [Parcelable.Creator] of a settings model, restoring it with [create].
 */
inline fun <reified T> creator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> = parcelableCreator { create(this) }
