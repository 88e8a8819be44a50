/*
 * Stores position, rotation, radius, width and height in source space, and derives destination
 * values by mapping them through a transformation; every destination write goes back through the
 * inverse. updateTransformation fills both matrices and leaves the source values in place, so the
 * destination values follow a new matrix. The relative setters and getters scale by the context
 * size given there, which defaults to 1, making relative values equal to source values. Instances
 * come from a shared recycler through obtain.
 */
package ly.img.android.pesdk.utils

import android.graphics.Matrix
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Recycler
import ly.img.android.pesdk.backend.model.chunk.Transformation
import kotlin.math.min

/**
 * A position with rotation and size, held in the source space (e.g. image pixels) and read or
 * written in the destination space (e.g. the screen) through a transformation. The relative
 * source values are fractions of the source context: positions of its width and height, sizes of
 * its short side.
 */
class TransformedVector : Recyclable {

    private val transformation = Transformation.permanent()
    /**
     * The inverse of transformation, recomputed only in updateTransformation.
     */
    private val inverted = Transformation.permanent()
    /**
     * A scratch buffer shared by mapToDestination and setDestinationPosition, so neither of them
     * allocates.
     */
    private val point = FloatArray(2)
    /**
     * The default of 1 keeps relative values equal to source values until a context size is given.
     */
    private var contextWidth = 1f
    private var contextHeight = 1f

    override var alsoRecyclable: Recyclable? = null

    var sourcePositionX = 0f
        private set
    var sourcePositionY = 0f
        private set
    var sourceRotation = 0f
        private set
    var sourceRadius = 0f
        private set
    var sourceWidth = 0f
        private set
    var sourceHeight = 0f
        private set

    /**
     * Each read maps the whole source point again and keeps one coordinate.
     */
    val destinationPositionX: Float
        get() = mapToDestination()[0]
    val destinationPositionY: Float
        get() = mapToDestination()[1]

    /**
     * Rotation is stored in source space and mapped on every read; a write maps the value back
     * through the inverse.
     */
    var destinationRotation: Float
        get() = transformation.mapRotation(sourceRotation)
        set(value) {
            sourceRotation = inverted.mapRotation(value)
        }
    var destinationRadius: Float
        get() = transformation.mapRadius(sourceRadius)
        set(value) {
            sourceRadius = inverted.mapRadius(value)
        }
    /**
     * Width and height are mapped as radii, so they take the same scaling as the radius.
     */
    var destinationWidth: Float
        get() = transformation.mapRadius(sourceWidth)
        set(value) {
            sourceWidth = inverted.mapRadius(value)
        }
    var destinationHeight: Float
        get() = transformation.mapRadius(sourceHeight)
        set(value) {
            sourceHeight = inverted.mapRadius(value)
        }

    /**
     * E.g. a 1000 x 500 context gives 500.
     */
    private val shortSide: Double
        get() = min(contextWidth, contextHeight).toDouble()

    val relativeSourcePositionX: Double
        get() = sourcePositionX / contextWidth.toDouble()
    val relativeSourcePositionY: Double
        get() = sourcePositionY / contextHeight.toDouble()
    /**
     * E.g. in a 1000 x 500 context, a radius of 50 reads as 0.1, and setting 0.1 writes 50.
     */
    var relativeSourceRadiusShortSide: Double
        get() = sourceRadius / shortSide
        set(value) {
            sourceRadius = (value * shortSide).toFloat()
        }
    val relativeSourceWidthShortSide: Double
        get() = sourceWidth / shortSide
    val relativeSourceHeightShortSide: Double
        get() = sourceHeight / shortSide

    /**
     * Sets the transformation from the source to the destination space (null for none) and the
     * size of the source context. The source values stay, so the destination values follow.
     */
    fun updateTransformation(matrix: Matrix?, contextWidth: Int = 1, contextHeight: Int = 1) {
        if (matrix != null) transformation.set(matrix) else transformation.reset()
        // Recomputed on every update, so destination writes always use the inverse of the current
        // transformation.
        transformation.invert(inverted)
        // Stored as floats, so the relative getters divide in floating point.
        this.contextWidth = contextWidth.toFloat()
        this.contextHeight = contextHeight.toFloat()
    }

    fun setSource(x: Float, y: Float) {
        sourcePositionX = x
        sourcePositionY = y
    }

    fun setSource(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        setSource(x, y)
        sourceWidth = width
        sourceHeight = height
        sourceRotation = rotation
    }

    fun setSourceRadius(radius: Float) {
        sourceRadius = radius
    }

    fun setRelativeSource(x: Double, y: Double, radius: Double, rotation: Float) {
        // E.g. x 0.5 and y 0.5 in a 1000 x 500 context give the source position (500, 250).
        setSource((x * contextWidth).toFloat(), (y * contextHeight).toFloat())
        relativeSourceRadiusShortSide = radius
        sourceRotation = rotation
    }

    fun setRelativeSource(x: Double, y: Double, width: Double, height: Double, rotation: Float) {
        // Width and height both scale by the short side, not by their own axes, so 0.2 by 0.2
        // stays a square.
        setSource((x * contextWidth).toFloat(), (y * contextHeight).toFloat(),
            (width * shortSide).toFloat(), (height * shortSide).toFloat(), rotation)
    }

    fun setDestinationPosition(x: Float, y: Float) {
        point[0] = x
        point[1] = y
        // Maps the destination point back into source space before storing it.
        inverted.mapPoints(point)
        setSource(point[0], point[1])
    }

    fun setDestinationPositionOffset(offsetX: Float, offsetY: Float) {
        // Reads the destination position, shifts it and writes it back, so the offset is in
        // destination units.
        setDestinationPosition(destinationPositionX + offsetX, destinationPositionY + offsetY)
    }

    /**
     * The defaults read the current destination radius and rotation, so leaving them out changes
     * only the position.
     */
    fun setDestination(x: Float, y: Float, radius: Float = destinationRadius, rotation: Float = destinationRotation) {
        setDestinationPosition(x, y)
        destinationRadius = radius
        destinationRotation = rotation
    }

    fun setDestination(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        setDestinationPosition(x, y)
        destinationWidth = width
        destinationHeight = height
        destinationRotation = rotation
    }

    private fun mapToDestination(): FloatArray {
        point[0] = sourcePositionX
        point[1] = sourcePositionY
        // Returns the shared buffer, whose content holds only until the next mapping or
        // destination write.
        transformation.mapPoints(point)
        return point
    }

    override fun recycle() = recycler.recycle(this)

    companion object {
        private val recycler = Recycler(40) { TransformedVector() }

        @JvmStatic
        fun obtain(): TransformedVector = recycler.obtain()
    }
}
