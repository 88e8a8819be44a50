package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Recycler

/**
 * Holds the result of a rendered request as [Bitmap] or [GlTexture].
 */
class RequestResult private constructor() : Recyclable, ResultI, SourceResultI {
    override var isDirtySource: Boolean = true
    override var isComplete: Boolean = true
    override var nativeType: SourceResultI.Type = SourceResultI.Type.None
        private set

    private var glTexture: GlTexture? = null
    private var bitmap: Bitmap? = null

    override val byteSize: Int
        get() = bitmap?.byteCount ?: 0

    /**
     * @see ResultI.setResult
     */
    override fun setResult(result: GlTexture): ResultI {
        glTexture = result
        nativeType = SourceResultI.Type.GlTexture
        return this
    }

    /**
     * @see ResultI.setResult
     */
    override fun setResult(result: Bitmap): ResultI {
        nativeType = SourceResultI.Type.Bitmap
        bitmap = result
        return this
    }

    override fun onRecycle() {
        nativeType = SourceResultI.Type.None
        // The bitmap is recycled here, so a bitmap passed to setResult or shared through set must
        // not be used after this result is recycled.
        bitmap?.recycle()

        bitmap = null
        // The texture is only dropped, not released; its owner stays responsible for it.
        glTexture = null
        isComplete = true
    }

    /**
     * @see RequestResult
     */
    override fun asSourceResult(): SourceResultI = this

    /**
     * Creates a android [Bitmap] from the result.
     * If this, or a bitmap as result already exist, the value
     * won't be created a second time.
     *
     * @return
     * - a [bitmap]
     * - a new [Bitmap] from the [glTexture]
     */
    override fun asBitmap(): Bitmap {
        // A bitmap, whether set or converted earlier, is returned as is, so the GL read-back
        // happens at most once per result.
        if (bitmap == null) {
            var glTexture = glTexture
                    ?: throw RuntimeException("No result available")
            // Only framebuffer textures can be read into a bitmap, so other textures are first
            // copied into a temporary one of the same size.
            if (glTexture !is GlFrameBufferTexture) {
                val glTextureTmp = glTexture
                glTexture = GlFrameBufferTexture(glTexture.textureWidth, glTexture.textureHeight)
                glTexture.copyFrom(glTextureTmp)
            }
            bitmap = glTexture.copyToBitmap()
            if (glTexture !== this.glTexture) glTexture.releaseGlContext()
        }
        return bitmap as Bitmap
    }

    /**
     * Creates a Gl texture from an android [Bitmap].
     *
     * @return a new [GlImageTexture] from a bitmap.
     */
    override fun asGlTexture(): GlTexture {
        // A bitmap-only result is uploaded once and cached; later calls return the same texture.
        if (glTexture == null) {
            glTexture = GlImageTexture().apply {
                setBitmap(this@RequestResult.bitmap ?: throw RuntimeException("No result available"))
            }
        }
        return glTexture as GlTexture
    }

    /**
     * Overrides all listed properties of this [ResultI] with the
     * existing value of [requestResult]
     *
     */
    fun set(requestResult: RequestResult) {
        // Bitmap and texture references are shared, not copied, so recycling either result
        // recycles the shared bitmap.
        isComplete = requestResult.isComplete
        isDirtySource = requestResult.isDirtySource
        nativeType = requestResult.nativeType
        glTexture = requestResult.glTexture
        bitmap = requestResult.bitmap
    }

    companion object : Recycler<RequestResult>(30, { RequestResult() })

    override var alsoRecyclable: Recyclable? = null

    @WorkerThread
    override fun recycle() {
        recycle(this)
    }

    /**
     * Returns true if no bitmap or glTexture exist.
     *
     * @see hasResult
     */
    fun isEmpty(): Boolean {
        return nativeType == SourceResultI.Type.None
    }

    /**
     * Return false if no bitmap or glTexture exist.
     *
     * @see isEmpty
     */
    override fun hasResult(): Boolean {
        return bitmap != null || glTexture != null
    }

    override fun hashCode(): Int {
        // Only the bitmap contributes, which stays consistent with equals since equal results
        // share the same bitmap.
        return (bitmap?.hashCode() ?: 0)  * 31
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            javaClass != other?.javaClass -> return false
            this.glTexture != (other as RequestResult).glTexture -> return false
            this.bitmap != other.bitmap -> return false
            this.nativeType != other.nativeType -> return false
            else -> return true
        }
    }

    /**
     * A result collected without recycle is reported, since it never went back to the pool.
     */
    protected fun finalize() {
        wastedObjectDetected(this)
    }
}
