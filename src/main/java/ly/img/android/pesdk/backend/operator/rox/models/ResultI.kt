package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.Recyclable

/**
 * @see SourceResultI
 */
interface ResultI : Recyclable {
    /**
     * @see RequestResult
     * @see RequestResult.setResult
     */
    fun setResult(result: GlTexture): ResultI

    /**
     * @see RequestResult
     * @see RequestResult.setResult
     */
    fun setResult(result: Bitmap): ResultI

    /**
     * Gives read-only access to the same object for consumers that only read the output.
     */
    fun asSourceResult(): SourceResultI

    /**
     * The byteCount of the bitmap, or 0 if no bitmap exists
     */
    val byteSize: Int

    /**
     * A value of true is expected when the result was successfully generated.
     *
     * If the process gets cancelled or the result never was generated
     * and so on the value false is expected.
     */
    var isComplete: Boolean

    /**
     * @return false if no bitmap or glTexture exist.
     * @see RequestResult.isEmpty
     */
    fun hasResult(): Boolean

    /**
     * A value can be set if some operations causing dirty source texture.
     * true when one of the operation styles were dirty
     */
    var isDirtySource: Boolean
}
