/*
 * Holds a rectangle as fractions of an image's size so it can move between pixel rects of
 * different sizes. set(imageRect, rect) turns pixel coordinates into fractions of that image rect.
 * getMultiRect turns fractions back into pixels of any image rect, so a rect saved against one
 * preview size lands in the same place on another. sourceAspect is kept alongside and travels
 * through the parcel.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.kotlin_extension.KParcelable
import kotlin.math.abs

/**
 * A rect in fractions of an image's width and height, so it stays in place when the image size
 * changes; sourceAspect is the aspect of that image.
 */
class RelativeRectFast(
    private var left: Double,
    private var top: Double,
    private var right: Double,
    private var bottom: Double,
    private val sourceAspect: Double
) : KParcelable {

    fun left() = left
    fun top() = top
    fun right() = right
    fun bottom() = bottom
    fun width() = right - left
    fun height() = bottom - top
    fun centerX() = (left + right) / 2.0
    fun centerY() = (top + bottom) / 2.0

    /**
     * Stores the fractions as given, with no check of order or range; values outside 0..1 describe
     * a rect reaching past the image.
     */
    fun set(left: Double, top: Double, right: Double, bottom: Double) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    /**
     * Sets this to the rect given in the pixels of the image rect.
     */
    fun set(imageRect: Rect, rect: RectF) = set(
        (rect.left - imageRect.left) / imageRect.width().toDouble(),
        (rect.top - imageRect.top) / imageRect.height().toDouble(),
        (rect.right - imageRect.left) / imageRect.width().toDouble(),
        (rect.bottom - imageRect.top) / imageRect.height().toDouble()
    )

    /**
     * Writes this rect in the pixels of the image rect into out.
     */
    fun getMultiRect(out: MultiRect, imageRect: Rect): MultiRect {
        // Example: imageRect (100, 50, 500, 350) is 400 x 300, so a left of 0.25 gives 100 + 0.25
        // * 400 = 200 px. This inverts set(imageRect, rect), which turned a left of 200 into (200
        // - 100) / 400 = 0.25. An empty image rect makes that set divide by zero, giving infinite
        // or NaN fractions.
        out.set(
            (imageRect.left + left * imageRect.width()).toFloat(),
            (imageRect.top + top * imageRect.height()).toFloat(),
            (imageRect.left + right * imageRect.width()).toFloat(),
            (imageRect.top + bottom * imageRect.height()).toFloat()
        )
        return out
    }

    /** True if each side differs by less than 0.0001 from the given one. */
    fun similarValues(left: Double, top: Double, right: Double, bottom: Double) =
        abs(this.left - left) < 0.0001 && abs(this.top - top) < 0.0001 &&
                abs(this.right - right) < 0.0001 && abs(this.bottom - bottom) < 0.0001

    /**
     * The write order must match the read order in CREATOR: the four sides, then sourceAspect.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(left)
        dest.writeDouble(top)
        dest.writeDouble(right)
        dest.writeDouble(bottom)
        dest.writeDouble(sourceAspect)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RelativeRectFast> {
            override fun createFromParcel(source: Parcel) = RelativeRectFast(
                source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<RelativeRectFast>(size)
        }
    }
}
