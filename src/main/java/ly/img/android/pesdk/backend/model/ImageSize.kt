/*
 * Holds an image's stored pixel sides together with a rotation and a Bitmap.Config, and derives
 * the displayed width and height by swapping the stored sides for quarter turns. Layout code reads
 * width, height and aspect, while realWidth and realHeight keep the unrotated values. The class
 * crosses Android component boundaries as a Parcelable, written and read back field by field in
 * one fixed order.
 */
package ly.img.android.pesdk.backend.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntRange
import androidx.annotation.Size

class ImageSize : Parcelable {
    @IntRange(from = 0)
    @JvmField
    val realWidth: Int

    @IntRange(from = 0)
    @JvmField
    var realHeight: Int

    /**
     * Degrees as passed in; only the remainder modulo 180 changes width and height.
     */
    val rotation: Int

    /**
     * Returns the width.
     */
    @IntRange(from = 0)
    @JvmField
    val width: Int

    /**
     * Returns the height.
     */
    @IntRange(from = 0)
    @JvmField
    val height: Int

    /**
     * Returns the [Bitmap.Config] in use.
     *
     * @return the Bitmap.Config in use
     *
     * @see android.graphics.Bitmap.Config
     */
    @JvmField
    val config: Bitmap.Config

    /**
     * True when either oriented side is zero or less, as for ZERO.
     */
    fun isZero(): Boolean {
        return width <= 0 || height <= 0
    }

    /**
     * Falls back to 1 for empty sizes instead of dividing by zero; 1920x1080 at rotation 90
     * becomes 1080 wide and 1920 high, giving 1080/1920 = 0.5625.
     */
    val aspect: Float
        get() = if (isZero()) {
            1f
        } else {
            (width.toFloat() / height)
        }

    /**
     * @see [Bitmap.Config.ARGB_8888]
     */
    constructor(@IntRange(from = 0) width: Int, @IntRange(from = 0) height: Int, rotation: Int = 0)
            : this(width, height, Bitmap.Config.ARGB_8888, rotation)

    @JvmOverloads
    constructor(
        @IntRange(from = 0) width: Int, @IntRange(from = 0) height: Int,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        rotation: Int = 0
    ) : super() {
        this.realWidth = width
        this.realHeight = height
        this.rotation = rotation
        // Rotations of 90 or 270 leave remainder 90 and swap the sides, so 4000x3000 at 90 reports
        // width 3000 and height 4000; 0 and 180 keep them as given.
        if (rotation % 180 == 90) {
            this.width = height
            this.height = width
        } else {
            this.width = width
            this.height = height
        }
        this.config = config
    }

    /**
     * @see [Bitmap.Config.ARGB_8888]
     */
    constructor(@Size(value = 2) size: IntArray, rotation: Int = 0)
            : this(size, Bitmap.Config.ARGB_8888, rotation)

    @JvmOverloads
    constructor(
        @Size(value = 2) size: IntArray,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        rotation: Int = 0
    ) : this(size[0], size[1], config, rotation)

    /**
     * Compares only oriented width, height and config, so 3000x4000 at rotation 0 equals 4000x3000
     * at rotation 90.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageSize

        if (width != other.width) return false
        if (height != other.height) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config.hashCode()
        return result
    }

    /**
     * The order must match the Parcel constructor, which reads the same six values in this
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realWidth)
        dest.writeInt(realHeight)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(rotation)
        dest.writeSerializable(config)
    }

    override fun toString(): String {
        return "ImageSize(width=$width, height=$height, realWidth=$realWidth, realHeight=$realHeight, rotation=$rotation, config=$config)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val ZERO: ImageSize = ImageSize(0, 0, 0)

        @JvmField
        val CREATOR: Parcelable.Creator<ImageSize> = object : Parcelable.Creator<ImageSize> {
            override fun createFromParcel(source: Parcel): ImageSize {
                return ImageSize(source)
            }

            override fun newArray(size: Int): Array<ImageSize?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Restores width and height directly from the parcel instead of recomputing them from
     * rotation.
     */
    protected constructor(parcel: Parcel) {
        realWidth = parcel.readInt()
        realHeight = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        rotation = parcel.readInt()
        config = parcel.readSerializable() as Bitmap.Config
    }
}
