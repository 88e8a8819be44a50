/*
 * Holds a Uri paired with a DrawableState and carries the pair across a Parcel. The Uri is either
 * given directly or built from a raw resource id. The state is written as its enum ordinal and
 * looked up again by that ordinal when the object is rebuilt.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RawRes

import ly.img.android.pesdk.backend.model.constant.DrawableState

open class StateSource : Parcelable {

    @JvmField
    val uri: Uri
    @JvmField
    val drawableState: DrawableState

    constructor(drawableState: DrawableState, uri: Uri) {
        this.uri = uri
        this.drawableState = drawableState
    }

    constructor(
        drawableState: DrawableState,
        resources: Resources?,
        @RawRes resourceId: Int
    ) {
        // The Uri comes from Decoder.resourceToUri, so a resource id and a direct Uri give the
        // same kind of object.
        this.uri = Decoder.resourceToUri(resources, resourceId)
        this.drawableState = drawableState
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Uri is written before the ordinal, and the Parcel constructor must read them back in
        // this same order.
        dest.writeParcelable(uri, flags)
        dest.writeInt(drawableState.ordinal)
    }

    protected constructor(parcel: Parcel) {
        // A missing Uri throws a NullPointerException, so a rebuilt object never has a null uri.
        this.uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader) ?: throw NullPointerException()
        val drawableStateValue = parcel.readInt()
        // A stored -1 becomes null and then a NullPointerException. Any other value indexes
        // DrawableState.values(), so 2 maps to the third declared state.
        this.drawableState = (if (drawableStateValue == -1) null else DrawableState.values()[drawableStateValue]) ?: throw NullPointerException()
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StateSource> = object :
            Parcelable.Creator<StateSource> {
            override fun createFromParcel(source: Parcel): StateSource {
                return StateSource(
                    source
                )
            }

            override fun newArray(size: Int): Array<StateSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
