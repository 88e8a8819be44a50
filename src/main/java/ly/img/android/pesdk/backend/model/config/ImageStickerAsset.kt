/*
 * Holds a sticker image source, its colour option mode and whether it is a temporary sticker. The
 * factory methods build temporary stickers from a URI under a random UUID id, or from Base64 data
 * under a given id. They always give them ADJUSTMENT_OPTIONS. The temporary flag is set after
 * construction and kept through the parcel.
 */
package ly.img.android.pesdk.backend.model.config

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator
import java.util.UUID

/**
 * A sticker image. Its [optionMode] decides which colour options the sticker tool offers for it.
 */
open class ImageStickerAsset : AbstractAsset {

    enum class OPTION_MODE {
        NO_OPTIONS,
        INK_STICKER,
        SOLID_STICKER,
        COLORIZED_STICKER,
        ADJUSTMENT_OPTIONS
    }

    val stickerSource: ImageSource
    val optionMode: OPTION_MODE?

    /**
     * Temporary stickers are the user's own images; they are not part of the app and so are written
     * into saved files as image data.
     */
    private var temporary = false

    constructor(id: String, stickerSource: ImageSource, optionMode: OPTION_MODE?) : super(id) {
        this.stickerSource = stickerSource
        this.optionMode = optionMode
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        stickerSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        // A negative value stands for a null mode; any other value indexes values(), so writer and
        // reader must share the enum's order.
        optionMode = parcel.readInt().let { if (it < 0) null else OPTION_MODE.values()[it] }
        temporary = parcel.readInt() == 1
    }

    fun isTemporary() = temporary

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(stickerSource, flags)
        // Writes the ordinal, or -1 when there is no mode, as the parcel constructor expects.
        dest.writeInt(optionMode?.ordinal ?: -1)
        dest.writeInt(if (temporary) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { ImageStickerAsset(this) }

        @JvmStatic
        fun createTemporaryStickerAsset(uri: Uri) = createTemporary(UUID.randomUUID().toString(), ImageSource.create(uri))

        @JvmStatic
        fun createTemporaryStickerAsset(id: String, base64Data: String) = createTemporary(id, ImageSource.createFromBase64String(base64Data))

        /**
         * The temporary flag has no constructor parameter, so it is set on the new instance here.
         */
        private fun createTemporary(id: String, source: ImageSource) =
            ImageStickerAsset(id, source, OPTION_MODE.ADJUSTMENT_OPTIONS).also { it.temporary = true }
    }
}
