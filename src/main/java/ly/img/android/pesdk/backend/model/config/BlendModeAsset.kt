/*
 * Wraps one BlendMode constant as an asset so it can be looked up and parceled by id like the
 * others.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A blend mode, registered under the name saved files give it.
 */
class BlendModeAsset : AbstractAsset {
    val blendMode: BlendMode

    constructor(id: String, blendMode: BlendMode) : super(id) {
        this.blendMode = blendMode
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // The mode travels by enum name, so valueOf throws IllegalArgumentException for a name
        // that is not a BlendMode constant.
        blendMode = BlendMode.valueOf(parcel.readString()!!)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(blendMode.name)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { BlendModeAsset(this) }
    }
}
