/*
 * Groups several image sticker variants under one id and uses the first variant's sticker source
 * as its own. The variant list is copied when the asset is built. It is exposed by count and by
 * index through the multi-asset contract. Parceling writes the parent's fields and then the list,
 * and the parcel constructor reads them back in that same order, so the two must stay aligned.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

class MultiImageStickerAsset : ImageStickerAsset, AbstractAsset.MultiAsset {

    @Suppress("UnchangedPrivateProperty")
    private val stickerAssets: List<ImageStickerAsset>

    @JvmOverloads
    constructor(id: String, stickerAssets: List<ImageStickerAsset>,
                optionMode: ImageStickerAsset.OPTION_MODE? = ImageStickerAsset.OPTION_MODE.NO_OPTIONS) : super(id, stickerAssets.first().stickerSource, optionMode) {
        // Copying into a new ArrayList keeps later changes to the caller's list from altering the
        // variants.
        this.stickerAssets = ArrayList<ImageStickerAsset>(stickerAssets)
    }

    override val variantCount: Int
        get() = this.stickerAssets.size

    override fun getVariantAsset(variant: Int): ImageStickerAsset {
        // The index must lie in 0 until variantCount; anything else throws
        // IndexOutOfBoundsException.
        return this.stickerAssets[variant]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as MultiImageStickerAsset

        // Equality compares only stickerSource, which the main constructor takes from the first
        // variant.
        return stickerSource == other.stickerSource
    }

    override fun hashCode(): Int {
        var result = stickerAssets.hashCode()
        result = 31 * result + (optionMode?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // The list is written after the parent's fields, matching the read order in the parcel
        // constructor.
        dest.writeList(this.stickerAssets)
    }

    @Suppress("UNCHECKED_CAST")
    protected constructor(`in`: Parcel) : super(`in`) {
        this.stickerAssets = `in`.readArrayList(ImageStickerAsset::class.java.classLoader) as List<ImageStickerAsset>
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<MultiImageStickerAsset> = object : Parcelable.Creator<MultiImageStickerAsset> {

            override fun createFromParcel(source: Parcel): MultiImageStickerAsset {
                return MultiImageStickerAsset(source)
            }

            override fun newArray(size: Int): Array<MultiImageStickerAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
