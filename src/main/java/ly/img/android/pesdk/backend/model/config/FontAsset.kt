/*
 * Names a font file inside the app's assets and creates its Typeface from there on first use. The
 * path travels through the parcel after the base fields.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Typeface
import android.os.Parcel
import ly.img.android.PESDK
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A font file in the app's assets, for example "fonts/AmaticSC-Bold.ttf".
 */
class FontAsset : AbstractAsset {
    private val assetPath: String

    constructor(id: String, assetPath: String) : super(id) {
        this.assetPath = assetPath
    }

    private constructor(parcel: Parcel) : super(parcel) {
        assetPath = parcel.readString()!!
    }

    /**
     * Created on the first read and cached for this instance; a copy restored from a parcel loads
     * its own.
     */
    val typeface: Typeface by lazy { Typeface.createFromAsset(PESDK.getAppResource().assets, assetPath) }

    /**
     * Fonts in the app's assets load at once, so holders apply them without waiting.
     */
    fun isLocalAsset() = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(assetPath)
    }

    companion object {
        /**
         * The text that font previews show.
         */
        @JvmField
        var currentPreviewText = "Abc"

        @JvmField
        val CREATOR = parcelableCreator { FontAsset(this) }
    }
}
