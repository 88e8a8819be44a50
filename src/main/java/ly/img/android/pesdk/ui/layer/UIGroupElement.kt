/*
 * Groups child touchable elements into one element that is laid out, drawn, recoloured and
 * hit-tested as a unit. A touch point is turned into a transformed vector, each child in the
 * elements list reports its pixel distance, and the nearest child wins only if it also accepts the
 * touch within tolerance. Size and world changes both call onSize with the world dimensions, so
 * subclasses can lay out their children there.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas

import androidx.annotation.MainThread

import kotlin.jvm.JvmStatic
import kotlin.math.min

import ly.img.android.pesdk.utils.TransformedVector

@MainThread
abstract class UIGroupElement : TouchableUIElement() {

    val elements = ArrayList<TouchableUIElement>()

    init {
        // Pivot is set to the centre of the element on both axes.
        relativePivot[0] = 0.5f
        relativePivot[1] = 0.5f
    }

    /**
     * Returns the receiver unchanged, so a collection of children can be built and registered in
     * one expression.
     */
    infix fun <A : Collection<C>, B : MutableCollection<C>, C> A.alsoAddTo(b: B): A {
        b.addAll(this); return this
    }

    /**
     * For maps, only the values are added to the target.
     */
    infix fun <A : Map<*, C>, B : MutableCollection<C>, C> A.alsoAddTo(b: B): A {
        b.addAll(values); return this
    }

    infix fun <A, B : MutableCollection<A>> A.alsoAddTo(b: B): A {
        b.add(this); return this
    }

    /**
     * Figures out what UIElement is the closest to the given ScreenPos.
     *
     * Selects only the UIElement that is currently touchAble and close enough. If there no
     * ui element at this position we will return null.
     *
     * This function will check every children element an returns the right element to perform
     * it's ui action.
     *
     */
    fun getTouchedElement(screenPos: FloatArray): TouchableUIElement? {
        return getTouchedElement(screenPos[0], screenPos[1])
    }

    fun getTouchedElement(screenPosX: Float, screenPosY: Float): TouchableUIElement? {
        // The vector is recycled after the lookup, so it must not be kept or used after that.
        val vector = obtainLocalToWorldTransformedVector()
        vector.setDestinationPosition(screenPosX, screenPosY)
        val touchedElement = getTouchedElement(vector)
        vector.recycle()
        return touchedElement
    }

    fun <C : TransformedVector> getTouchedElement(vectorPos: C): TouchableUIElement? {
        // find the closest element
        var touchedElement: TouchableUIElement? = null
        var lastDistanceInPixel = Float.MAX_VALUE

        for (it in elements) {
            val distanceInPixel = it.getTouchDistanceInPixel(vectorPos)
            // The strict comparison keeps the earlier child on ties: for distances 5, 3, 3 the
            // second child is chosen.
            if (touchedElement == null || lastDistanceInPixel.compareTo(distanceInPixel) > 0) {
                lastDistanceInPixel = distanceInPixel
                touchedElement = it
            }
        }

        // With no children this returns null. Otherwise the nearest child is returned only if it
        // also accepts the touch within its tolerance.
        return if (touchedElement == null) {
            null
        } else {
            if (touchedElement.isTouchInsideTolerance(vectorPos)) {
                touchedElement
            } else {
                null
            }
        }
    }

    override fun isTouchInsideTolerance(vectorPos: TransformedVector): Boolean {
        for (it in elements) {
            // The group counts as touched as soon as any one child can respond.
            if (it.canRespondToTouchAt(vectorPos)) return true
        }
        return false
    }

    override fun getTouchDistance(vectorPos: TransformedVector): Float {
        var minDistance = Float.MAX_VALUE
        getTouchDistanceInPixel(vectorPos)
        // With no children the result stays Float.MAX_VALUE.
        for (it in elements) {
            minDistance = min(minDistance, it.getTouchDistanceInPixel(vectorPos))
        }
        return minDistance
    }


    protected abstract fun onSize(width: Float, height: Float)

    override fun setSize(width: Float, height: Float) {
        super.setSize(width, height)
        // onSize receives worldWidth and worldHeight rather than the raw arguments.
        onSize(worldWidth, worldHeight)
    }

    override fun onDirtyWorld() {
        super.onDirtyWorld()
        onSize(worldWidth, worldHeight)
    }

    /**
     * draw the constructed model
     */
    override fun onDraw(canvas: Canvas) {
        elements.forEach { it.draw(canvas) }
    }

    override fun makeContrastTo(contrastReferanceColor: Int) {
        super.makeContrastTo(contrastReferanceColor)
        elements.forEach { it.makeContrastTo(contrastReferanceColor) }
    }

    override fun resetContrast() {
        super.resetContrast()
        elements.forEach { it.resetContrast() }

    }

    companion object {

        private var UNIQ_ID = 0

        /**
         * Generate unique ids for use as UIElement IDs
         */
        @JvmStatic
        fun generateID(): Int {
            // Post-increment, so the first call returns 0, then 1, and so on.
            return UNIQ_ID++
        }
    }


}
