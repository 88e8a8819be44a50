/*
 * Pairs a brush with a growing list of x, y points. Points guards its array with the instance
 * lock, so one thread can add while another copies.
 */
package ly.img.android.pesdk.backend.brush.models

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * One stroke: the brush and the points it passed, relative to the image, as x, y pairs.
 */
class PaintChunk(@JvmField val brush: Brush, points: FloatArray) : Parcelable {

    /**
     * The stroke's points; a stroke being painted grows point by point.
     */
    class Points(private var points: FloatArray) {
        @Synchronized
        fun add(point: FloatArray) {
            // Appends the pair by building a new array, so each add copies all earlier points.
            points += point
        }

        @Synchronized
        fun createArray(): FloatArray = points.copyOf()
    }

    @JvmField
    val points = Points(points)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(brush, flags)
        dest.writeFloatArray(points.createArray())
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = parcelableCreator { PaintChunk(readParcelable(Brush::class.java.classLoader)!!, createFloatArray()!!) }
    }
}
