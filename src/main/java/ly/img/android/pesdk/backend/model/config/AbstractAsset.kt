/*
 * Base of all config assets: an id, an optional parentId and a variant count that defaults to 1.
 * Its parcel form is the id, then the parentId. Subclasses call super.writeToParcel first, append
 * their own fields, and read them back in the same order.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Base of every asset the editor registers in the AssetConfig and looks up by [id].
 */
abstract class AbstractAsset : Parcelable {

    /**
     * An asset that stands for several variants of itself, for example a sticker in several looks.
     */
    interface MultiAsset {
        val variantCount: Int
        fun getVariantAsset(variant: Int): AbstractAsset
    }

    val id: String

    /**
     * Id of the asset this one is a variant of, or null for a stand-alone asset.
     */
    var parentId: String? = null

    /**
     * Number of variants; callers take variant indices modulo this, so it is never below 1.
     */
    open val variantCount: Int
        get() = 1

    constructor(id: String) {
        this.id = id
    }

    protected constructor(parcel: Parcel) {
        id = parcel.readString()!!
        parentId = parcel.readString()
    }

    /**
     * The id without the version suffix ("_V3_5_0") that version-specific variants of an asset carry.
     */
    fun getIdWithoutVersion(): String = id.replace(VERSION_SUFFIX, "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(parentId)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Only a suffix at the very end with three numbers matches. E.g. "frame_V2_10_1" becomes
         * "frame", while "frame_V2" is left unchanged.
         */
        private val VERSION_SUFFIX = Regex("_V\\d+_\\d+_\\d+$")
    }
}
