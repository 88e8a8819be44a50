package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import androidx.annotation.MainThread
import androidx.core.graphics.ColorUtils

import kotlin.math.abs

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.TransformedVector

/**
 * The base element which is able to draw some graphic and manage values for them.
 */
@MainThread
abstract class UIElement {

    /**
     * @suppress
     */
    companion object {
        /**
         * Color inverted filter for the [UIElement]
         */
        @JvmField
        protected val invertFilter = ColorMatrixColorFilter(ColorMatrix(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f)))
    }

    /**
     * @suppress
     */
    protected val uiDensity: Float = PESDK.getAppResource().displayMetrics.density

    /**
     * @suppress
     */
    protected val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }
    open protected val mainColor: Int = paint.color
    protected var contrastReferanceColor: Int = 0x00000000

    /**
     * True if this [UIElement] should be drawn with a contrast
     * and the main color is too close in luminance to [contrastReferanceColor].
     */
    open protected var drawWithContrast: Boolean = false
        get() = field && mainColor != 0 && abs(ColorUtils.calculateLuminance(mainColor) - ColorUtils.calculateLuminance(contrastReferanceColor)) < 0.3

    /**
     * Sets this element visible, it will be visible if all parents are also visible.
     */
    var visible: Boolean = true

    /**
     * The minimum allowed width in the world scale
     */
    var minWorldWidth = 0f

    /**
     * The minimum allowed height in the world scale
     */
    var minWorldHeight = 0f

    /**
     * The height in the local scale, at least [minHeight]
     */
    protected open var height: Float = 0f
        get() = butMin(field, minHeight)

    /**
     * The min height in the local scale
     */
    var minHeight = 0f

    /**
     * The width in the local scale, at least [minWidth]
     */
    protected open var width: Float = 0f
        get() = butMin(field, minWidth)

    /**
     * The min width in the local scale
     */
    var minWidth = 0f

    /**
     * The relative pivot point is the visual center point for [rotation].
     */
    protected val relativePivot = floatArrayOf(0f, 0f)

    /**
     * The absolute pivot point is the visual center point for [rotation].
     * The position is relative to the local position.
     */
    @Suppress("KDocUnresolvedReference")
    protected val pivotPoint = floatArrayOf(0f, 0f)
        get() {
            // Recomputed on every read from the clamped width and height, so the returned array is
            // shared and changes when size or pivot changes.
            field[0] = width * relativePivot[0]
            field[1] = height * relativePivot[1]
            return field
        }

    protected val worldPivotPoint = floatArrayOf(0f, 0f)
        get() {
            // Same as pivotPoint but in world size, which includes minWorldWidth and
            // minWorldHeight.
            field[0] = worldWidth * relativePivot[0]
            field[1] = worldHeight * relativePivot[1]
            return field
        }

    /**
     * The [Transformation] to map local coordinates into the world coordinate system.
     */
    open var worldTransformation: Transformation? = null
        set(value) {
            field = value
            // Recycles the previous inverse before replacing it, so the old instance must not be
            // kept elsewhere; a null transformation clears the inverse.
            invertedWorldTransformation?.recycle()
            invertedWorldTransformation = value?.obtainInverted()
            // The cached world position depends on this transformation, so it has to be
            // recomputed.
            flagDirtyWorld()
        }
    protected var invertedWorldTransformation: Transformation? = null

    /**
     * The transformation from this element into the world coordinate system
     */
    protected val transformation = Transformation.permanent()
        get() {
            // Rebuilt from scratch on every read, so the returned object is shared and valid only
            // until the next read.
            field.reset()

            // Move
            field.postTranslate(worldX - worldPivotPoint[0], worldY - worldPivotPoint[1])

            // Rotate
            field.postRotate(worldRotation, worldX, worldY)

            return field
        }

    /**
     * The inverted version of [transformation]
     */
    protected val invertedTransformation = Transformation.permanent()
        get() {
            // Always derived from the current transformation, which is rebuilt by that read.
            transformation.invert(field)
            return field
        }

    /**
     * The transformation from this element into the local coordinate system
     */
    protected val localTransformation = Transformation.permanent()
        get() {
            // Same order as transformation, but with local position, pivot and rotation.
            field.reset()

            // Move
            field.postTranslate(pos[0] - pivotPoint[0], pos[1] - pivotPoint[1])

            // Rotate
            field.postRotate(rotation, pos[0], pos[1])

            return field
        }

    /**
     * The inverted version of [localTransformation]
     */
    protected val invertedLocalTransformation = Transformation.permanent()
        get() {
            localTransformation.invert(field)
            return field
        }

    protected open val pos = floatArrayOf(0f, 0f)
    private var isWorldPosDirty = true
    protected open val worldPosBackingField = floatArrayOf(0f, 0f)
    protected open val worldPos: FloatArray
        get() {
            val pos = worldPosBackingField
            // Maps the local position into world space only once after it was flagged dirty; later
            // reads reuse the cached array.
            if (isWorldPosDirty) {
                isWorldPosDirty = false
                pos[0] = this.pos[0]
                pos[1] = this.pos[1]
                worldTransformation?.mapPoints(pos)
            }
            return pos
        }

    /**
     * The rotation angle of this element inside the parent system
     */
    open var rotation = 0f

    /**
     * Draw this element with a contrast to [contrastReferanceColor].
     */
    open fun makeContrastTo(contrastReferanceColor: Int) {
        drawWithContrast = true
        this.contrastReferanceColor = contrastReferanceColor
    }

    /**
     * Stop drawing this element with a contrast.
     */
    open fun resetContrast() {
        drawWithContrast = false
    }

    /**
     * Set the size of this element for local coordinate system.
     */
    open fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
    }

    /**
     * Transform a scale/size value from the local to the global coordinate system.
     **/
    protected fun mapSizeFromLocalToWorld(value: Float): Float {
        // Without a world transformation, local and world sizes are the same.
        return worldTransformation?.mapRadius(value) ?: value
    }

    /**
     * Transform a scale/size value from the global to the internal coordinate system.
     **/
    protected fun mapSizeFromWorldToLocal(value: Float): Float {
        return invertedWorldTransformation?.mapRadius(value) ?: value
    }

    /**
     * Transform an rotation from the local to the global coordinate system.
     */
    protected fun mapRotationFromLocalToWorld(value: Float): Float {
        return worldTransformation?.mapRotation(value) ?: value
    }

    /**
     * Transform an rotation from the global to the internal coordinate system.
     */
    protected fun mapRotationFromWorldToLocal(value: Float): Float {
        return invertedWorldTransformation?.mapRotation(value) ?: value
    }

    private fun flagDirtyWorld() {
        // Marks the cached world position stale before subclasses are notified, so onDirtyWorld
        // reads a fresh value.
        isWorldPosDirty = true
        onDirtyWorld()
    }

    /**
     * The position of the element on the x axis in the local coordinate system.
     */
    open var x: Float
        get() = pos[0]
        set(value) {
            pos[0] = value
            flagDirtyWorld()
        }

    /**
     * The position of the element on the y axis in the local coordinate system.
     */
    open var y: Float
        get() = pos[1]
        set(value) {
            pos[1] = value
            flagDirtyWorld()
        }

    /**
     * The absolute position of the element on the x axis.
     */
    open val worldX: Float get() = worldPos[0]

    /**
     * The absolute position of the element on the y axis.
     */
    open val worldY: Float get() = worldPos[1]

    /**
     * The absolute rotation of the element.
     */
    open var worldRotation: Float
        set(value) {
            rotation = mapRotationFromWorldToLocal(value)
        }
        get() = mapRotationFromLocalToWorld(rotation)

    /**
     * The width of the element in the world coordinate system.
     */
    open var worldWidth: Float
        set(value) {
            // Stores the local size; the getter then clamps the world value to minWorldWidth
            // again.
            width = mapSizeFromWorldToLocal(value)
        }
        get() = butMin(mapSizeFromLocalToWorld(width), minWorldWidth)

    /**
     * The height of the element in the world coordinate system.
     */
    open var worldHeight: Float
        set(value) {
            height = mapSizeFromWorldToLocal(value)
        }
        get() = butMin(mapSizeFromLocalToWorld(height), minWorldHeight)

    /**
     * Get a [TransformedVector] with the transformation from local to the parent coordinate system.
     */
    fun obtainLocalToWorldTransformedVector(): TransformedVector {
        val pos = TransformedVector.obtain()
        // The vector carries this element's full transformation, so touch positions given in world
        // coordinates can be mapped into element space.
        pos.updateTransformation(transformation, 1, 1)
        return pos
    }

    /**
     * Set the position of the element in world coordinates.
     */
    fun setWorldPos(pos: FloatArray) = setWorldPos(pos[0], pos[1])

    /**
     * Set the position of the element in world coordinates.
     */
    fun setWorldPos(x: Float, y: Float) {
        // Reading worldPos can refresh the cache first, then these writes overwrite it with the
        // new values.
        worldPos[0] = x
        worldPos[1] = y

        // Without an inverse, only the cached world position changes and the local position stays
        // as it was.
        invertedWorldTransformation?.let {
            pos[0] = worldPos[0]
            pos[1] = worldPos[1]
            it.mapPoints(pos)
            // The cache now matches the new local position, so it must not be recomputed from pos
            // and the world transform.
            isWorldPosDirty = false
        }
    }

    /**
     * Set the local position of the element.
     */
    open fun setPos(pos: FloatArray) = setPos(pos[0], pos[1])

    /**
     * Set the local position of the element.
     */
    open fun setPos(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    /**
     * Returns the visual representation in for the size of this element.
     * This should be recycled when finished.
     */
    open fun obtainLocalBounds(): MultiRect {
        // The rectangle comes from a pool; callers have to recycle it.
        return MultiRect.obtain(0f, 0f, width, height).also { rect ->
            localTransformation.mapRect(rect)
        }
    }

    /**
     * Draw the UIElement on the [canvas].
     */
    fun draw(canvas: Canvas) {
        // Only this element's own flag is checked here; hidden parents have to skip the call
        // themselves.
        if (!visible) return
        canvas.save()
        canvas.concat(transformation)
        // The filter is set on every draw, so turning contrast off also removes the inversion.
        paint.colorFilter = if (!drawWithContrast) null else invertFilter
        onDraw(canvas)
        // Restores the canvas matrix saved above, so onDraw cannot leak its transformation to
        // other elements.
        canvas.restore()
    }

    /**
     * Called after [x], [y] or [worldTransformation] is changed.
     */
    open fun onDirtyWorld() {
    }

    /**
     * Implement this function to draw the [UIElement].
     * The [canvas] is transformed to this element and gets restored after this call.
     */
    abstract fun onDraw(canvas: Canvas)
}
