package ly.img.android.pesdk.backend.operator.rox.models

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * This interface describes the result of all transformation
 * that affect all operations with the same [Requested] object.
 */
interface Requested : Recyclable {
    /**
     * Describes the width of the field
     * that has to be generated.
     */
    val width: Int

    /**
     * Describes the height of the field
     * that has to be generated.
     */
    val height: Int

    /**
     * The rect please contains the values as
     * left, right, bottom, top,  if the
     * connected transformation where ignored.
     *
     * @see inTextureRegion
     * @see transformation
     */
    val region: MultiRect

    /**
     * The [region] is normalized to the texture size.
     */
    val inTextureRegion: MultiRect

    /**
     * The [transformation] contains all user affine transformations.
     */
    val transformation: Transformation

    /**
     * Defines with wich sample
     * rates this value was composed.
     */
    val sourceSample: Float

    /**
     * true if the [width] and the [height] of this request value
     * will be signifiant smaller than the original field.
     * This value can be used to optimize sub rendering pathes.
     */
    val isPreviewMode: Boolean
}
