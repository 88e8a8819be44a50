/*
 * Describes one crop option by width and height plus fixed-size and mask settings, and derives the
 * free-crop flag and the aspect ratio from them.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A crop aspect: width and height of the ratio, or of the output size in pixels when the size is fixed.
 * A ratio of 0 : 0 is the free crop.
 */
class CropAspectAsset @JvmOverloads constructor(
    id: String,
    val cropWidth: Int,
    val cropHeight: Int,
    val isHasFixedSize: Boolean = false,
    val isMaskedCrop: Boolean = false,
    val cropMaskColor: Int = 0,
    val cropMaskCornerRadius: Float = 0f
) : AbstractAsset(id) {

    /**
     * Either side at or below zero makes a free crop, e.g. 0 : 0 or 4 : 0. Otherwise 16 : 9 gives
     * an aspect of 16 / 9 ≈ 1.78.
     */
    val isFreeCrop: Boolean
        get() = cropWidth <= 0 || cropHeight <= 0

    /**
     * Width divided by height; -1 for the free crop.
     */
    val aspect: Float
        get() = if (isFreeCrop) -1f else cropWidth.toFloat() / cropHeight

    /**
     * Only masked crops export their mask.
     */
    fun shouldExportCropMask() = isMaskedCrop

    private constructor(parcel: Parcel, id: String) : this(
        id, parcel.readInt(), parcel.readInt(), parcel.readInt() == 1, parcel.readInt() == 1, parcel.readInt(), parcel.readFloat()
    ) {
        parentId = parcel.readString()
    }

    /**
     * This does not call super; it writes the id first and the parentId last. CREATOR has to read
     * the id before the parcel constructor can delegate to the primary constructor, and the reads
     * there follow this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(cropWidth)
        dest.writeInt(cropHeight)
        dest.writeInt(if (isHasFixedSize) 1 else 0)
        dest.writeInt(if (isMaskedCrop) 1 else 0)
        dest.writeInt(cropMaskColor)
        dest.writeFloat(cropMaskCornerRadius)
        dest.writeString(parentId)
    }

    companion object {
        @JvmField
        val FREE_CROP = CropAspectAsset("imgly_crop_free", 0, 0)

        @JvmField
        val CREATOR = parcelableCreator { CropAspectAsset(this, readString()!!) }
    }
}
