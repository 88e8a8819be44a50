package ly.img.android.pesdk.ui.layer

import androidx.annotation.MainThread

import ly.img.android.pesdk.utils.TransformedVector

/**
 * Implementation for a [UIElement] which can respond to touch events with a default implementation,
 * so that Classes does not need to override checking touch event methods.
 */
@MainThread
abstract class TouchableUIElement : UIElement() {

    companion object {
        /**
         * The default touch tolerance in dp.
         */
        @JvmField
        var TOUCH_TOLERANCE_IN_DP = 20f
    }

    /**
     * True if the element should be able to respond to touch events.
     */
    var touchable = false

    /**
     * The identification number of a element
     */
    var id: Int = -1

    /**
     * Evaluate based on [screenPos] if this element can respond.
     */
    fun canRespondToTouchAt(screenPos: FloatArray): Boolean = canRespondToTouchAt(screenPos[0], screenPos[1])

    /**
     * Evaluate based on [screenPosX] and [screenPosY] if this element can respond.
     */
    fun canRespondToTouchAt(screenPosX: Float, screenPosY: Float): Boolean =
            obtainLocalToWorldTransformedVector().let { pos ->
                pos.setDestinationPosition(screenPosX, screenPosY)
                // The pooled vector is recycled only after the result is computed, because the
                // check still reads from it.
                canRespondToTouchAt(pos).also { pos.recycle() }
            }

    /**
     * Evaluate based on [vectorPos] if this element can respond.
     */
    internal open fun canRespondToTouchAt(vectorPos: TransformedVector): Boolean =
            touchable && isTouchInsideTolerance(vectorPos)

    /**
     * Evaluate based on [screenPos] and calculate the distance to the touch position and this element.
     */
    fun getTouchDistanceInPixel(screenPos: FloatArray): Float = getTouchDistanceInPixel(screenPos[0], screenPos[1])

    /**
     * Evaluate based on [screenPosX] and [screenPosY] and calculate the distance to the touch position and this element.
     */
    fun getTouchDistanceInPixel(screenPosX: Float, screenPosY: Float): Float {
        // The obtain, use, recycle order matters: the result must be read before the vector goes
        // back to the pool.
        val pos = obtainLocalToWorldTransformedVector()
        pos.setDestinationPosition(screenPosX, screenPosY)
        val result = getTouchDistanceInPixel(pos)
        pos.recycle()
        return result
    }

    /**
     * Calculate if the destination point (touch position) is inside the touch tolerance zone based on [screenPos].
     */
    fun isTouchInsideTolerance(screenPos: FloatArray): Boolean = isTouchInsideTolerance(screenPos[0], screenPos[1])

    /**
     * Calculate if the destination point (touch position) is inside the touch tolerance zone based on [screenPosX] and [screenPosY].
     */
    open fun isTouchInsideTolerance(screenPosX: Float, screenPosY: Float): Boolean {
        // Same pooled-vector pattern as getTouchDistanceInPixel; recycle only after the result is
        // stored.
        val pos = obtainLocalToWorldTransformedVector()
        pos.setDestinationPosition(screenPosX, screenPosY)
        val result = isTouchInsideTolerance(pos)
        pos.recycle()
        return result
    }

    /**
     * Implementation to calculate the distance from the touch point to this element.
     */
    internal abstract fun getTouchDistance(vectorPos: TransformedVector): Float

    /**
     * @see getTouchDistance
     * @see touchable
     */
    internal open fun getTouchDistanceInPixel(vectorPos: TransformedVector): Float =
            if (touchable) {
                // Maps the local distance back through the inverted local transform, so rotation
                // and scale of the element do not change the pixel distance.
                invertedLocalTransformation.mapRadius(getTouchDistance(vectorPos))
            } else {
                // A non-touchable element reports the largest distance, so it loses every
                // nearest-element comparison and fails every tolerance check.
                Float.MAX_VALUE
            }

    /**
     * Calculate based on [vectorPos] if a touch point is inside the tolerance zone.
     */
    internal open fun isTouchInsideTolerance(vectorPos: TransformedVector) =
            TOUCH_TOLERANCE_IN_DP * uiDensity >= getTouchDistanceInPixel(vectorPos)

}
