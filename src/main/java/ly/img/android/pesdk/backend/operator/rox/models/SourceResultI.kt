package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.Recyclable

/**
 * Holds a rendered result as [Bitmap] or [GlTexture].
 */
interface SourceResultI : Recyclable {
    /**
     * Contains an enum to describe which result is
     * currently available inside the [SourceResultI] object
     */
    enum class Type {
        /**
         * None means no result was set; isEmpty checks this, while hasResult checks the stored
         * references.
         */
        None,
        Bitmap,
        GlTexture
    }

    /**
     * Returns the current type of the [SourceResultI]
     *
     * @see SourceResultI
     * @see Type.None
     * @see Type.Bitmap
     * @see Type.GlTexture
     */
    val nativeType: Type

    /**
     * Creates a android [Bitmap] from the result.
     * If this, or a bitmap as result already exist, the value
     * won't be created a second time.
     *
     * @see ResultI.setResult
     *
     * @return
     * - a [bitmap]
     * - a new [Bitmap] from the [glTexture]
     */
    fun asBitmap(): Bitmap

    /**
     * Creates a Gl texture from an android [Bitmap].
     *
     * @see ResultI.setResult
     *
     * @return a new [GlImageTexture] from a bitmap.
     */
    fun asGlTexture(): GlTexture

    /**
     * The byteCount of the bitmap, or 0 if no bitmap exists
     */
    val byteSize: Int

    /**
     * Read-only views of the flags that ResultI exposes as mutable.
     */
    val isComplete: Boolean
    val isDirtySource: Boolean
}
