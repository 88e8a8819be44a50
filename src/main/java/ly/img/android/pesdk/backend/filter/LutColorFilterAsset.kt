/*
 * Holds a LUT filter's image source and its tile grid: the counts across and down and the size of
 * each tile. The parcel holds the base fields, then the source, then the three ints, read back in
 * that order. The bitmap is fetched from the source each time lutBitmap is read.
 */
package ly.img.android.pesdk.backend.filter

import android.graphics.Bitmap
import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A filter given by a colour lookup table: an image of horizontalTileCount × verticalTileCount tiles,
 * each textureSize pixels wide, one tile per blue step.
 */
class LutColorFilterAsset : FilterAsset, FilterAsset.FilterConfigIntensity {
    private val lut: ImageSource
    val horizontalTileCount: Int
    val verticalTileCount: Int
    val textureSize: Int

    constructor(id: String, lut: ImageSource, horizontalTileCount: Int, verticalTileCount: Int, textureSize: Int) : super(id) {
        this.lut = lut
        this.horizontalTileCount = horizontalTileCount
        this.verticalTileCount = verticalTileCount
        this.textureSize = textureSize
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // A null source in the parcel throws here, so a LUT asset always has its image.
        lut = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        horizontalTileCount = parcel.readInt()
        verticalTileCount = parcel.readInt()
        textureSize = parcel.readInt()
    }

    val lutBitmap: Bitmap
        get() = lut.bitmap!!

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The order must match the parcel constructor: source, horizontal count, vertical count,
        // texture size.
        dest.writeParcelable(lut, flags)
        dest.writeInt(horizontalTileCount)
        dest.writeInt(verticalTileCount)
        dest.writeInt(textureSize)
    }

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { LutColorFilterAsset(this) }
    }
}
