/*
 * Copies a MotionEvent's action and pointer positions into a pooled object and reads the positions
 * through the event's transformation, so callers work in world space while the raw screen values
 * stay stored. The screen positions at the last pointer down or pointer up are kept in one static
 * array shared by all events. obtainTransformDifference compares the current positions against
 * that array, mapping both with the current transformation. screenEvent hands out a pooled child
 * that shares the parent's positions with an identity transformation and is released only through
 * the parent.
 */
package ly.img.android.pesdk.utils

import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Recycler
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * A touch event with its pointer positions mapped from the screen into another space (the world)
 * by a transformation. A gesture starts anew at every checkpoint, when a pointer goes down or up;
 * [obtainTransformDifference] tells the move, scale and rotation since then.
 */
class TransformedMotionEvent private constructor() : Recyclable {

    override var alsoRecyclable: Recyclable? = null

    /**
     * Maps the stored screen positions into this event's space; it is reset to identity when plain
     * screen coordinates are wanted.
     */
    private val transformation = Transformation.permanent()
    /**
     * Pointers side by side, as [x0, y0, x1, y1, ...].
     */
    private var screenPositions = FloatArray(0)
    /**
     * Cleared on every obtain, so a pinned center holds only for the event it was set on.
     */
    private var hasFixedCenterPoint = false
    private val fixedCenterPoint = FloatArray(2)
    /**
     * Set only on a screenEvent child; recycle checks it to ignore calls on the child.
     */
    private var parent: TransformedMotionEvent? = null
    private var screenEventCache: TransformedMotionEvent? = null

    var actionMasked = 0
        private set
    var pointerCount = 0
        private set

    /** True when a pointer went down or up, so the gesture starts again from here. */
    val isCheckpoint: Boolean
        get() = actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN ||
                actionMasked == MotionEvent.ACTION_POINTER_UP

    /** True when the last pointer went up or the gesture was cancelled. */
    val isRelease: Boolean
        get() = actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL

    /** The same event in screen coordinates; it belongs to this event and is recycled with it. */
    val screenEvent: TransformedMotionEvent
        get() = screenEventCache ?: recycler.obtain().also {
            // The child gets the parent's positions array itself, so both read the same raw
            // values.
            it.actionMasked = actionMasked
            it.pointerCount = pointerCount
            it.screenPositions = screenPositions
            // Identity, so positions read from the child come back as the stored screen
            // coordinates.
            it.transformation.reset()
            it.hasFixedCenterPoint = false
            it.parent = this
            // Cached, so repeated reads return the same child until the parent is recycled.
            screenEventCache = it
        }

    /**
     * Maps a fresh two-float array, so the stored positions are left unchanged.
     */
    fun getPosition(pointerIndex: Int): FloatArray = floatArrayOf(
        screenPositions[pointerIndex * 2], screenPositions[pointerIndex * 2 + 1]
    ).also { transformation.mapPoints(it) }

    /**
     * Writes the center of all pointers into out and returns it.
     */
    fun getInterpolatedPosition(out: FloatArray): FloatArray {
        // Averages all pointerCount pairs after mapping a copy; e.g. world points (0,0) and (4,2)
        // give (2,1).
        val center = mapped(screenPositions).center(pointerCount)
        out[0] = center[0]
        out[1] = center[1]
        return out
    }

    /**
     * Pins the center of scale and rotation to this point, in the coordinates of this event.
     */
    fun setFixedCenterPoint(x: Float, y: Float) {
        // Given in world space, the space of the mapped positions that obtainTransformDifference
        // compares it with.
        hasFixedCenterPoint = true
        fixedCenterPoint[0] = x
        fixedCenterPoint[1] = y
    }

    /**
     * Tests only pointer 0, after mapping it into this event's space, so rect must be in that
     * space.
     */
    fun isPositionHitting(rect: RectF): Boolean = getPosition(0).let { rect.contains(it[0], it[1]) }

    /**
     * Tells if the pointer, in screen coordinates, lies in the rect that the matrix maps onto the screen.
     */
    fun isPositionHitting(pointerIndex: Int, rect: RectF, matrix: Matrix): Boolean {
        // The raw screen position, independent of this event's own transformation.
        val position = floatArrayOf(screenPositions[pointerIndex * 2], screenPositions[pointerIndex * 2 + 1])
        val inverted = Transformation.obtain()
        // The inverse of matrix takes the screen point back into rect's space, so the rect itself
        // is never mapped.
        matrix.invert(inverted)
        inverted.mapPoints(position)
        inverted.recycle()
        return rect.contains(position[0], position[1])
    }

    /**
     * The change since the gesture's start: the centers of the first two pointers, or the first
     * pointer and the fixed center point, give the move, scale and rotation.
     */
    fun obtainTransformDifference(): TransformDiff {
        // Both sets are mapped with this event's transformation, so the difference is measured in
        // the current world space even if the matrix changed since the checkpoint.
        val start = mapped(gestureStart)
        val current = mapped(screenPositions)
        // The number of pointers present in both arrays; only these are compared.
        val count = minOf(gestureStart.size, screenPositions.size) / 2
        // At most two pointers form each center, so a third finger does not move it.
        val startCenter = start.center(minOf(count, 2))
        val currentCenter = current.center(minOf(count, 2))
        return TransformDiff.recycler.obtain().apply {
            startX = startCenter[0]
            startY = startCenter[1]
            currentX = currentCenter[0]
            currentY = currentCenter[1]
            when {
                // The pair is the pinned point and the gesture center. E.g. pinned (0,0), start
                // center (10,0), current (20,0) gives scale 2 and distanceDiff 10. The move stays
                // zero.
                hasFixedCenterPoint -> {
                    set(fixedCenterPoint, startCenter, fixedCenterPoint, currentCenter)
                    xDiff = 0f
                    yDiff = 0f
                }
                // Two pointers give scale and rotation from their distance and direction. E.g.
                // start (0,0),(10,0) and now (0,0),(20,0) gives scale 2, distanceDiff 10, and
                // xDiff 5 as the center goes from 5 to 10.
                count >= 2 -> {
                    set(start, floatArrayOf(start[2], start[3]), current, floatArrayOf(current[2], current[3]))
                    xDiff = currentX - startX
                    yDiff = currentY - startY
                }
                else -> {
                    // A single pointer gives a pure move, with neutral scale and rotation.
                    scale = 1f
                    angleDiff = 0f
                    distance = 0f
                    distanceDiff = 0f
                    xDiff = currentX - startX
                    yDiff = currentY - startY
                }
            }
            // Without a pinned point the start center is used, and orthogonalDistanceTo measures
            // from it.
            fixedCenterX = if (hasFixedCenterPoint) fixedCenterPoint[0] else startX
            fixedCenterY = if (hasFixedCenterPoint) fixedCenterPoint[1] else startY
        }
    }

    /**
     * Maps a copy, so the stored and static arrays keep raw screen values.
     */
    private fun mapped(positions: FloatArray) = positions.copyOf().also { transformation.mapPoints(it) }

    private fun FloatArray.center(count: Int): FloatArray {
        val center = FloatArray(2)
        // Clamped to at least one pair and at most the pairs present, so a count of 0 still reads
        // the first point.
        val n = count.coerceIn(1, size / 2)
        for (i in 0 until n) {
            // Each term is divided before it is added, so the running sum ends as the mean.
            center[0] += this[i * 2] / n
            center[1] += this[i * 2 + 1] / n
        }
        return center
    }

    override fun recycle() {
        // On a child this does nothing; only its parent releases it.
        if (parent == null) {
            screenEventCache?.let {
                // Detached first, so the child's own recycle passes the parent check.
                it.parent = null
                it.recycle()
            }
            screenEventCache = null
            recycler.recycle(this)
        }
    }

    /**
     * The change of a gesture between its start and now.
     */
    class TransformDiff private constructor() : Recyclable {
        override var alsoRecyclable: Recyclable? = null

        var xDiff = 0f
        var yDiff = 0f
        var scale = 1f
        var angleDiff = 0f
        /** The distance between the two points that scale and rotate, now. */
        var distance = 0f
        /**
         * The current distance minus the distance at the start, in world units.
         */
        var distanceDiff = 0f
        var startX = 0f
        var startY = 0f
        var currentX = 0f
        var currentY = 0f
        /**
         * The center that orthogonalDistanceTo measures from; written on every
         * obtainTransformDifference.
         */
        internal var fixedCenterX = 0f
        internal var fixedCenterY = 0f

        internal fun set(startA: FloatArray, startB: FloatArray, currentA: FloatArray, currentB: FloatArray) {
            val startDistance = VectorUtils.distance(startA[0], startA[1], startB[0], startB[1])
            distance = VectorUtils.distance(currentA[0], currentA[1], currentB[0], currentB[1])
            distanceDiff = distance - startDistance
            // A zero start distance, e.g. both points on one spot, leaves scale at 1 instead of
            // dividing by zero.
            scale = if (startDistance > 0f) distance / startDistance else 1f
            // The direction from A to B now, minus that direction at the start, in the units
            // VectorUtils.getAngle returns.
            angleDiff = VectorUtils.getAngle(currentA[0], currentA[1], currentB[0], currentB[1]) -
                    VectorUtils.getAngle(startA[0], startA[1], startB[0], startB[1])
        }

        override fun recycle() = recycler.recycle(this)

        internal companion object {
            val recycler = Recycler(10) { TransformDiff() }
        }
    }

    companion object {
        private val recycler = Recycler(10) { TransformedMotionEvent() }

        /** The screen positions of the pointers at the last checkpoint. */
        private var gestureStart = FloatArray(0)

        /**
         * @param screenToWorld maps the screen into the space of the event's positions, null for none
         */
        @JvmStatic
        @JvmOverloads
        fun obtain(event: MotionEvent, screenToWorld: Matrix? = null): TransformedMotionEvent = recycler.obtain().also {
            // Only values are copied, so the returned object keeps no reference to event.
            it.actionMasked = event.actionMasked
            it.pointerCount = event.pointerCount
            // E.g. two pointers give [x0, y0, x1, y1]: an even i reads x and an odd i reads y of
            // pointer i / 2.
            it.screenPositions = FloatArray(event.pointerCount * 2) { i ->
                if (i % 2 == 0) event.getX(i / 2) else event.getY(i / 2)
            }
            // Takes its values from screenToWorld; null means identity.
            if (screenToWorld != null) it.transformation.set(screenToWorld) else it.transformation.reset()
            it.hasFixedCenterPoint = false
            it.parent = null
            // A checkpoint overwrites the start shared by every event, so each later comparison is
            // made against the most recent checkpoint, whichever event set it.
            if (it.isCheckpoint) {
                // A lifted pointer takes no part in the moves that follow.
                val lifted = if (it.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
                // E.g. with three pointers and pointer 1 lifted, indices 0, 1, 4 and 5 are kept,
                // matching the two pointers of the moves that follow.
                gestureStart = it.screenPositions.filterIndexed { i, _ -> i / 2 != lifted }.toFloatArray()
            }
        }
    }
}

/**
 * How far the gesture moved along the line from its fixed center through the point; moving away
 * from the center counts positive.
 */
fun TransformedMotionEvent.TransformDiff.orthogonalDistanceTo(x: Float, y: Float): Float {
    // Projects the move of the gesture center onto the unit direction from the fixed center to (x,
    // y). E.g. center (0,0), point (10,0) and a move from (10,0) to (13,4) give (3*10 + 4*0) / 10
    // = 3.
    val length = VectorUtils.distance(fixedCenterX, fixedCenterY, x, y)
    // A point on the fixed center has no direction, so 0 is returned instead of dividing by zero.
    if (length == 0f) return 0f
    return ((currentX - startX) * (x - fixedCenterX) + (currentY - startY) * (y - fixedCenterY)) / length
}
