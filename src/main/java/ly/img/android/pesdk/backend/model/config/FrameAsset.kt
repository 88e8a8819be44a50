/*
 * Describes a frame in one of two kinds: a patch frame with a fixed thickness, or one drawable
 * image tied to an optional crop aspect and a group. Each constructor fills one kind and leaves
 * the other's fields null or -1. The getters tell the kinds apart by which fields are null.
 * NONE_FRAME has neither kind, so isNonFrame is true for it.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import androidx.annotation.DrawableRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A frame: either a patch frame built from side and corner images, drawn at a fixed thickness
 * relative to the image, or a single image stretched over the whole picture.
 */
class FrameAsset : AbstractAsset {

    /**
     * The patch frame, or null for a single-image frame.
     */
    val frameConfig: CustomPatchFrameAsset?

    /**
     * The image of a single-image frame.
     */
    internal val frameSource: ImageSource?

    /**
     * The crop aspect a single-image frame is made for; null fits every aspect.
     */
    private val aspect: CropAspectAsset?

    /**
     * Frames of one group are the same frame made for different aspects.
     */
    val groupId: Int

    /**
     * Frame thickness relative to the shorter side of the image, or -1 when the user chooses it.
     */
    val fixedRelativeScale: Float

    /**
     * @param relativeScale frame thickness relative to the shorter side of the image.
     */
    constructor(id: String, frameConfig: CustomPatchFrameAsset, relativeScale: Float) : super(id) {
        this.frameConfig = frameConfig
        this.frameSource = null
        this.aspect = null
        // Patch frames belong to no group and fit every aspect.
        this.groupId = -1
        this.fixedRelativeScale = relativeScale
    }

    constructor(id: String, @DrawableRes frameRes: Int, aspect: CropAspectAsset?, groupId: Int) : super(id) {
        this.frameConfig = null
        // A resource id of 0 means no image, which is how NONE_FRAME gets a null source.
        this.frameSource = if (frameRes == 0) null else ImageSource.create(frameRes)
        this.aspect = aspect
        this.groupId = groupId
        // -1 marks the thickness as user-chosen, so hasFixedRelativeScale is false for it.
        this.fixedRelativeScale = -1f
    }

    private constructor(parcel: Parcel) : super(parcel) {
        frameConfig = parcel.readParcelable(CustomPatchFrameAsset::class.java.classLoader)
        frameSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        aspect = parcel.readParcelable(CropAspectAsset::class.java.classLoader)
        groupId = parcel.readInt()
        fixedRelativeScale = parcel.readFloat()
    }

    val isNonFrame: Boolean
        get() = frameConfig == null && frameSource == null

    val isAspectFittingFrame: Boolean
        get() = aspect == null

    /**
     * A null aspect matches anything; otherwise the float ratios must be exactly equal. So 1 : 1
     * and 2 : 2 (both 1.0) match, and FREE_CROP (-1) matches only another free-crop aspect.
     */
    fun hasEqualAspect(other: CropAspectAsset) = aspect == null || aspect.aspect == other.aspect

    fun hasFixedRelativeScale() = fixedRelativeScale > 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // writeParcelable accepts null and readParcelable returns it, so either kind keeps its
        // empty fields through the parcel.
        dest.writeParcelable(frameConfig, flags)
        dest.writeParcelable(frameSource, flags)
        dest.writeParcelable(aspect, flags)
        dest.writeInt(groupId)
        dest.writeFloat(fixedRelativeScale)
    }

    companion object {
        @JvmField
        val NONE_FRAME = FrameAsset("imgly_frame_none", 0, null, -1)

        @JvmField
        val CREATOR = parcelableCreator { FrameAsset(this) }
    }
}
