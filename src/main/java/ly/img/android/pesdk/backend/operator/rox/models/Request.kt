package ly.img.android.pesdk.backend.operator.rox.models

import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Recycler
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * Contains parameters to render a [ROXOperationI]
 *
 * @see RequestResult
 */
class Request private constructor() : RequestI, Requested {
    /**
     * @see Requested.isPreviewMode
     */
    override var isPreviewMode: Boolean = true
        private set

    /**
     * A temporary value to  define with wich sample
     * rates this value was composed.
     */
    private var preStepSourceSample = 1f

    /**
     * A value to containe the transformation of an operator.
     *
     * @see Requested.transformation
     * @see RequestI.concatTransformation
     * @see RequestI.setTransformation
     */
    override val transformation = Transformation.permanent()

    /**
     * @see Requested.region
     */
    override var region: MultiRect = MultiRect.permanent()

    /**
     * The texture region, it will be prefilled when
     * using [RequestI.setRegion] and does not have
     * to be set manually.
     *
     * @see Requested.inTextureRegion
     * @see RequestI.setRegion
     */
    override val inTextureRegion = MultiRect.permanent()

    /**
     * @see Requested.width
     */
    override val width: Int
        get() = (region.width / sourceSample).roundToInt()

    /**
     * @see Requested.height
     */
    override val height: Int
        get() = (region.height / sourceSample).roundToInt()

    /**
     * With this value the [Requested.width] and [Requested.height] are calculated.
     * It could be used to reduce the size of the rendered region
     * or to render bigger tiles.
     *
     * @see Requested.sourceSample
     */
    override var sourceSample: Float = 1.0f
        get() = field * preStepSourceSample

    /**
     * Pooled objects start from the same state as recycled ones, so construction reuses the reset
     * logic.
     */
    init {
        onRecycle()
    }

    override fun onRecycle() {
        // Resetting turns preview mode off, overriding the true initializer above.
        isPreviewMode = false
        // Both factors go back to 1 so the effective sourceSample becomes exactly 1 again.
        sourceSample = 1f
        preStepSourceSample = 1f
        transformation.reset()
        region.reset()
        // Keeps inTextureRegion consistent with the now-reset region; it is never set
        // independently.
        updateInTextureRegion()
    }

    override fun setRegion(x: Float, y: Float, width: Float, height: Float): RequestI {
        region.set(x, y, width, height)
        updateInTextureRegion()
        return this
    }

    override fun setRegion(rect: MultiRect): RequestI {
        region.set(rect)
        updateInTextureRegion()
        return this
    }

    /**
     * The sampling is applied first because the margin is scaled by the effective sourceSample,
     * e.g. offset 2 with sample 4 adds 8 units per side.
     */
    override fun setRegion(x: Float, y: Float, width: Float, height: Float, sourceSample: Float, offset: Int): RequestI {
        setSourceSampling(sourceSample)
        region.also {
            it.set(x, y, width, height)
            // this.sourceSample is read here, not the parameter, so a preStepSourceSample other
            // than 1 also scales the margin.
            it.addMargin(offset * this.sourceSample)
        }
        updateInTextureRegion()
        return this
    }

    override fun setRegion(rect: MultiRect, sourceSample: Float, offset: Int): RequestI {
        setSourceSampling(sourceSample)
        region.also {
            it.set(rect)
            it.addMargin(offset * this.sourceSample)
        }
        updateInTextureRegion()
        return this
    }

    /**
     * textureWidth is region units per output pixel; dividing the region edges by it maps them
     * into pixel space, e.g. region width 400 at sample 2 gives width 200, factor 2, and left 100
     * becomes 50.
     */
    private fun updateInTextureRegion() {
        // width is rounded, so the factor is only approximately sourceSample; a zero width or
        // height yields infinite or NaN edges.
        val textureWidth = region.width / width
        val textureHeight = region.height / height

        inTextureRegion.top = region.top / textureHeight
        inTextureRegion.left = region.left / textureWidth
        inTextureRegion.right = region.right / textureWidth
        inTextureRegion.bottom = region.bottom / textureHeight
    }

    override fun concatTransformation(matrix: Transformation): RequestI {
        transformation.postConcat(matrix)
        return this
    }

    override fun setTransformation(matrix: Transformation): RequestI {
        transformation.set(matrix)
        return this
    }

    override fun setIsPreviewMode(previewMode: Boolean): RequestI {
        isPreviewMode = previewMode
        return this
    }

    override fun setSourceScale(sourceResize: Float): RequestI {
        // A scale is the inverse of a sample, e.g. a scale of 0.5 gives a sample of 2 and halves
        // width and height.
        sourceSample = 1f / sourceResize
        updateInTextureRegion()
        return this
    }

    override fun setSourceSampling(sourceResize: Float): RequestI {
        sourceSample = sourceResize
        updateInTextureRegion()
        return this
    }

    override var alsoRecyclable: Recyclable? = null

    override fun asRequested(): Requested {
        return this
    }

    override fun recycle() {
        recycle(this)
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            javaClass != other?.javaClass -> return false
            this.region != (other as Request).region -> return false
            this.isPreviewMode != other.isPreviewMode -> return false
            this.transformation != other.transformation -> return false
            // Samples are compared with a tolerance to absorb float rounding; inTextureRegion
            // is not part of equality.
            Math.abs(this.preStepSourceSample - other.preStepSourceSample) > 0.0001f -> return false
            Math.abs(this.sourceSample - other.sourceSample) > 0.0001f -> return false
            else -> return true
        }
    }

    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + preStepSourceSample.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + transformation.hashCode()
        result = 31 * result + isPreviewMode.hashCode()
        return result
    }

    /**
     * The source's effective sample becomes this request's pre-step factor, so samples multiply
     * along a chain of requests while the local factor stays as it is.
     */
    fun set(request: Requested) {
        region.set(request.region)
        isPreviewMode = request.isPreviewMode
        transformation.set(request.transformation)
        preStepSourceSample = request.sourceSample
        updateInTextureRegion()
    }

    override fun toString(): String {
        return "Request(preStepSourceSample=$preStepSourceSample, region=$region, isPreviewMode=$isPreviewMode, inTextureRegion=$inTextureRegion, transformation=$transformation, )"
    }

    /**
     * Pool of up to 30 instances; obtained objects must be returned via recycle so their state is
     * reset before reuse.
     */
    companion object : Recycler<Request>(30, { Request() }) {
        /**
         * Creates a new [Request] object from pool and sets all propertys
         * to the obtained object. This object satifies the requirements
         * to render the region requested by [dependOn].
         *
         * @see set
         */
        fun generateSourceRequest(dependOn: Requested): Request = obtain().also {
            it.set(dependOn)
        }
    }

}
