/*
 * Snaps a sprite's position and rotation to fixed guide values and draws guide lines while a snap
 * is active. Positions snap per axis to the left, center and right edges (or top, center and
 * bottom) of an area, inset by a padding and half the sprite size, while rotation snaps to a
 * sorted list of angles. The to-snap-system and from-snap-system calls both hand the work to
 * VectorUtils; the from-calls also store the snapped flags that drawSnappingGuides reads. reset
 * clears those flags, and nothing else clears them. The point arrays are reused, so these calls
 * belong on the UI thread.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint

import androidx.annotation.UiThread

import kotlin.math.abs
import kotlin.math.min

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.VectorUtils

class SnappingHelper(
    snapRangeInDP: Float = 10f,
    private val snapPaddingInPercentageLeft: Float = .05f,
    private val snapPaddingInPercentageTop: Float = .05f,
    private val snapPaddingInPercentageRight: Float = .05f,
    private val snapPaddingInPercentageBottom: Float = .05f,
    private val snapToHorizontalCenter: Boolean = true,
    private val snapToVerticalCenter: Boolean = true,
    rotationSnapPoints: FloatArray
) {

    private var uiDensity = PESDK.getAppResource().displayMetrics.density
    private var snapRangeInPixel = snapRangeInDP * uiDensity
    private var sortedRotationSnappingPoints: FloatArray = run {
        // An empty array gives min 0 and max 360, so diff is 0 and rotation snapping ends up off.
        // Points {0, 90, 180, 270} give diff 90 and become {0, 90, 180, 270, 360}.
        val min = rotationSnapPoints.min() ?: 0f
        val max = rotationSnapPoints.max() ?: 360f
        val rotationEnd = min + 360f
        val diff = (rotationEnd - max)
        // Add the first point shifted by a full turn, unless it is already present, so snapping wraps around 360°.
        if (diff < 0.1)
            rotationSnapPoints.copyOf().apply { sort() }
        else
            rotationSnapPoints.copyOf(rotationSnapPoints.size + 1).apply {
                this[this.size - 1] = rotationEnd
                sort()
            }
    }

    /**
     * Passing an infinite or NaN padding turns off snapping to that edge.
     */
    private val snapToTop: Boolean = snapPaddingInPercentageTop.isFinite()
    private val snapToLeft: Boolean = snapPaddingInPercentageLeft.isFinite()
    private val snapToRight: Boolean = snapPaddingInPercentageRight.isFinite()
    private val snapToBottom: Boolean = snapPaddingInPercentageBottom.isFinite()

    /**
     * These counts set the sizes of the reused point arrays, so each array is always filled
     * completely.
     */
    private val horizontalSnapPointCount = booleanArrayOf(snapToHorizontalCenter, snapToLeft, snapToRight).count { it }
    private val verticalSnapPointCount = booleanArrayOf(snapToVerticalCenter, snapToTop, snapToBottom).count { it }

    private val rotationSnapEnabled = sortedRotationSnappingPoints.isNotEmpty()
    private val positionXSnapEnabled = horizontalSnapPointCount > 0
    private val positionYSnapEnabled = verticalSnapPointCount > 0

    private val posSnapLinePaint =
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            color = SnappingStyle.posSnapLineColor
            strokeWidth = uiDensity
        }
    private val rotationSnapLinePaint =
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            color = SnappingStyle.rotationSnapLineColor
            strokeWidth = uiDensity
            strokeCap = Paint.Cap.ROUND
            // The dash is 3dp on and 3dp off.
            val intervals = 3 * uiDensity
            pathEffect = DashPathEffect(floatArrayOf(intervals, intervals), 0f)

        }
    private val boundingBoxSnapLinePaint =
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            color = SnappingStyle.boundingBoxSnapLineColor
            strokeWidth = uiDensity
            strokeCap = Paint.Cap.ROUND
            val intervals = 3 * uiDensity
            pathEffect = DashPathEffect(floatArrayOf(intervals, intervals), 0f)
        }

    val isSnappedAtX: Boolean
        get() = mIsSnappedAtX
    val isSnappedAtY: Boolean
        get() = mIsSnappedAtY
    val isSnappedAtRotation: Boolean
        get() = mIsSnappedAtRotation

    /**
     * Only the from-snap-system calls set these flags, and reset clears them.
     */
    private var mIsSnappedAtX = false
    private var mIsSnappedAtY = false
    private var mIsSnappedAtRotation = false

    val appliedOffsetX: Float
        get() = mAppliedOffsetX
    val appliedOffsetY: Float
        get() = mAppliedOffsetY

    private var mAppliedOffsetX: Float = 0f
    private var mAppliedOffsetY: Float = 0f

    /**
     * Clears the snap flags and offsets so that guides from an earlier gesture are not drawn.
     */
    fun reset() {
        mIsSnappedAtX = false
        mIsSnappedAtY = false
        mIsSnappedAtRotation = false

        mAppliedOffsetX = 0f
        mAppliedOffsetY = 0f
    }

    /**
     * These arrays are shared across calls, so each call overwrites the array that the previous
     * call returned.
     */
    private val snapPointsXPreAllocation = FloatArray(horizontalSnapPointCount)
    private val snapPointsYPreAllocation = FloatArray(verticalSnapPointCount)

    @UiThread
    fun getSnapPointsX(area: MultiRect, spriteRect: MultiRect): FloatArray {
        val arr = snapPointsXPreAllocation
        // The padding is a fraction of the shorter side. With left 0, width 1000, height 500,
        // padding .05 and sprite width 100, the points are 75, 500 and 925.
        val size = min(area.width, area.height)
        var i = 0
        if (snapToLeft) arr[i++] =
            area.left + (size * this.snapPaddingInPercentageLeft) + spriteRect.width / 2f
        if (snapToHorizontalCenter) arr[i++] = area.centerX()
        if (snapToRight) arr[i++] =
            area.left + (area.width) - (size * this.snapPaddingInPercentageRight) - spriteRect.width / 2f
        // A sprite wider than the padded area pushes the left point past the right one (for sprite
        // width 1000: 525 and 475), so sorting keeps the points ascending for VectorUtils.
        arr.sort()
        return arr
    }

    @UiThread
    fun getSnapPointsY(area: MultiRect, spriteRect: MultiRect): FloatArray {
        val arr = snapPointsYPreAllocation
        // This works like getSnapPointsX, with the sprite height giving the vertical inset.
        val size = min(area.width, area.height)
        var i = 0
        if (snapToTop) arr[i++] =
            area.top + (size * this.snapPaddingInPercentageTop) + spriteRect.height / 2f
        if (snapToVerticalCenter) arr[i++] = area.centerY()
        if (snapToBottom) arr[i++] =
            area.top + (area.height) - (size * this.snapPaddingInPercentageBottom) - spriteRect.height / 2f
        arr.sort()
        return arr
    }

    /**
     * The snap points are computed again on every call, so changes to the area or sprite size take
     * effect at once.
     */
    fun mapXToSnapSystem(x: Float, area: MultiRect, spriteRect: MultiRect): Float =
        if (positionXSnapEnabled)
            VectorUtils.mapToSnapSystem(x, getSnapPointsX(area, spriteRect), snapRangeInPixel, true)
        else x

    fun mapYToSnapSystem(y: Float, area: MultiRect, spriteRect: MultiRect): Float =
        if (positionYSnapEnabled)
            VectorUtils.mapToSnapSystem(y, getSnapPointsY(area, spriteRect), snapRangeInPixel, true)
        else y

    fun hasOffset(): Boolean {
        return appliedOffsetX != 0f || appliedOffsetY != 0f
    }

    /**
     * The rotation is wrapped to 360 so it falls in the same range as the sorted angles. The angle
     * range comes from pointDistance and the pixel range, passed through butMax(20f).
     */
    fun mapRotationToSnapSystem(rotation: Float, pointDistance: Float): Float =
        if (rotationSnapEnabled)
            VectorUtils.mapToSnapSystem(
                MathUtils.wrapTo360(rotation),
                sortedRotationSnappingPoints,
                VectorUtils.calcAngleSnapDistance(pointDistance, snapRangeInPixel).butMax(20f),
                false
            )
        else rotation

    fun mapRotationFromSnapSystem(rotation: Float, pointDistance: Float, keepState: Boolean): Float =
        if (rotationSnapEnabled) {
            VectorUtils.mapFromSnapSystem(
                MathUtils.wrapTo360(rotation),
                sortedRotationSnappingPoints,
                VectorUtils.calcAngleSnapDistance(pointDistance, snapRangeInPixel).butMax(20f),
                false
            ).let {
                // The rotation counts as snapped only when keepState is set and the result equals
                // one of the snap angles exactly, including the added full-turn point.
                mIsSnappedAtRotation = if(keepState) sortedRotationSnappingPoints.asList().contains(it) else false
                it
            }
        } else rotation

    /**
     * This one-element output slot is shared by the X and Y calls, so each call reads it right
     * after VectorUtils writes it.
     */
    private val isSnappedResult = booleanArrayOf(false)
    fun mapXFromSnapSystem(x: Float, area: MultiRect, spriteRect: MultiRect): Float =
        if (positionXSnapEnabled) {
            VectorUtils.mapFromSnapSystem(
                x,
                getSnapPointsX(area, spriteRect),
                snapRangeInPixel,
                true,
                isSnappedResult
            ).also {
                mIsSnappedAtX = isSnappedResult[0]
            }
        } else x

    fun mapYFromSnapSystem(y: Float, area: MultiRect, spriteRect: MultiRect): Float =
        if (positionYSnapEnabled) {
            VectorUtils.mapFromSnapSystem(
                y,
                getSnapPointsY(area, spriteRect),
                snapRangeInPixel,
                true,
                isSnappedResult
            ).also {
                mIsSnappedAtY = isSnappedResult[0]
            }
        } else y


    fun drawSnappingGuides(
        canvas: Canvas,
        spriteVector: TransformedVector,
        spriteRect: MultiRect,
        spriteRectBounds: MultiRect,
        visibleArea: MultiRect
    ) {
        // Clipping keeps the guides inside the visible area, and the outer save/restore undoes the
        // clip.
        canvas.save()
        canvas.clipRect(visibleArea)

        var boundingBoxVisible = false

        if (isSnappedAtX) {
            val areaX = visibleArea.centerX()

            // When the sprite is shorter than the visible area, a sprite left of center gets its
            // line at the left bound. Otherwise the same sprite gets it at the right bound.
            val spriteInImageSpace = spriteRectBounds.height < visibleArea.height
            val x = spriteRectBounds.centerX()
            var intersectionX: Float
            // Within 1px of the area center, the guide goes through the sprite's center, and the
            // bounding box is not needed.
            if (abs(x - areaX) <= 1)
                intersectionX = spriteRectBounds.centerX()
            else if ((x < areaX) == spriteInImageSpace) {
                intersectionX = spriteRectBounds.left
                boundingBoxVisible = true
            } else if ((x > areaX) == spriteInImageSpace) {
                intersectionX = spriteRectBounds.right
                boundingBoxVisible = true
            } else
                intersectionX = 0f

            canvas.drawLine(intersectionX, visibleArea.top, intersectionX, visibleArea.bottom, posSnapLinePaint)
        }

        if (isSnappedAtY) {
            val areaY = visibleArea.centerY()

            // The vertical axis follows the same rule: top or bottom edge by side and size, or the
            // center when within 1px.
            val spriteInImageSpace = spriteRectBounds.height < visibleArea.height
            val y = spriteRectBounds.centerY()
            val intersectionY: Float = when {
                abs(y - areaY) <= 1 -> spriteRectBounds.centerY()
                (y < areaY) == spriteInImageSpace -> {
                    boundingBoxVisible = true
                    spriteRectBounds.top
                }
                (y > areaY) == spriteInImageSpace -> {
                    boundingBoxVisible = true;
                    spriteRectBounds.bottom
                }
                else -> 0f
            }
            canvas.drawLine(visibleArea.left, intersectionY, visibleArea.right, intersectionY, posSnapLinePaint)
        }

        // An edge guide is drawn with the sprite's outline, rotated about the sprite's center to
        // match its on-screen angle.
        if (boundingBoxVisible) {
            canvas.save()
            canvas.rotate(spriteVector.destinationRotation, spriteRect.centerX(), spriteRect.centerY())
            canvas.drawRect(spriteRect, boundingBoxSnapLinePaint)
            canvas.restore()

        }

        if (isSnappedAtRotation) {
            // A horizontal segment 20000 units long is rotated by the sprite's rotation and moved
            // to its position, so it crosses the clipped view as a line through the sprite.
            val points = floatArrayOf(-10000f, 0f, 10000f, 0f)
            // The Transformation is taken from a pool and recycled as soon as the points are
            // mapped.
            Transformation.obtain().also {
                it.postRotate(spriteVector.destinationRotation)
                it.postTranslate(spriteVector.destinationPositionX, spriteVector.destinationPositionY)
                it.mapPoints(points)
            }.recycle()
            canvas.drawLine(points[0], points[1], points[2], points[3], rotationSnapLinePaint)
        }

        canvas.restore()
    }
}
