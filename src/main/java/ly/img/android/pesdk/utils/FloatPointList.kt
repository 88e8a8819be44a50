/*
 * Holds x, y floats side by side in one array. A Matrix maps them in place, and createArray hands
 * out a copy that later mapping leaves unchanged.
 */
package ly.img.android.pesdk.utils

import android.graphics.Matrix

/**
 * Points held as x, y pairs in one array.
 */
class FloatPointList(private val points: FloatArray) {

    /** Maps the points in place. */
    fun mapPoints(matrix: Matrix): FloatPointList {
        matrix.mapPoints(points)
        return this
    }

    fun createArray(): FloatArray = points.copyOf()
}
