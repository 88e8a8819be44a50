/*
 * Declares the chainable setter side of a render request, where each setter returns a RequestI so
 * calls can be chained and asRequested gives the read-only Requested view; in Request, every
 * region or sampling setter also recomputes inTextureRegion.
 */
package ly.img.android.pesdk.backend.operator.rox.models

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * Contains parameters to render a [ROXOperationI]
 */
interface RequestI : Recyclable {
    fun setRegion(x: Float, y: Float, width: Float, height: Float): RequestI

    fun setRegion(rect: MultiRect): RequestI

    /**
     * In Request, the sampling is set first, then the region grows by offset times the resulting
     * sourceSample, so offset counts output pixels.
     */
    fun setRegion(x: Float, y: Float, width: Float, height: Float, sourceSample: Float, offset: Int): RequestI
    fun setRegion(rect: MultiRect, sourceSample: Float, offset: Int): RequestI

    fun concatTransformation(matrix: Transformation): RequestI

    /**
     * Replaces the current transformation.
     */
    fun setTransformation(matrix: Transformation): RequestI

    fun setIsPreviewMode(previewMode: Boolean): RequestI

    /**
     * Request stores 1/sourceResize as the sample, so a scale of 0.5 gives a sample of 2 and
     * halves width and height.
     */
    fun setSourceScale(sourceResize: Float): RequestI

    fun setSourceSampling(sourceResize: Float): RequestI

    fun asRequested(): Requested
}
