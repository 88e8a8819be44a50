/*
 * Applies the clarity adjustment on the GPU. The source texture is fetched and returned unchanged
 * when clarity is exactly zero. Otherwise it is rendered through the clarity shader into a reused
 * frame buffer. A colour matrix scaled by the same factor lowers saturation and raises contrast
 * alongside it.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix
import android.opengl.GLES20

import androidx.annotation.AnyThread

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramClarity
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.ColorMatrixUtils

class RoxClarityOperation : RoxGlOperation() {

    @AnyThread
    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    private val clarityProgram by SetupInit { GlProgramClarity() }

    private val frameBufferTexture by SetupInit {
        GlFrameBufferTexture().apply { setBehave(GLES20.GL_LINEAR) }
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    private val adjustmentSettings: ColorAdjustmentSettings
                by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }
    private val colorMatrix = ColorMatrix()

    override fun doOperation(requested: Requested): GlTexture? {
        // The source request is recycled once the texture has been fetched.
        val src = Request.generateSourceRequest(requested).let { request ->
            val texture = requestSourceAsTexture(request)
            request.recycle()
            texture
        }

        // Exact comparison: any non-zero value, however small, triggers a render pass.
        if (adjustmentSettings.clarity == 0f) return src

        val dest = frameBufferTexture.apply {
            changeSize(src)
        }

        try {
            dest.startRecord(true)

            val factor = adjustmentSettings.clarity

            clarityProgram.apply {
                use()
                setUniformImage(src)
                // One-pixel step in texture coordinates, taken from the requested size; a 1000 by
                // 500 request gives 0.001 and 0.002.
                setUniformPixelDimension(1f / requested.width, 1f / requested.height)
                setUniformClarity(factor)
                setAndroidColorMatrix(colorMatrix.apply {
                    reset()
                    // Saturation moves against clarity at 0.3 times its value, and contrast moves
                    // with it at 0.1 times; clarity 0.5 gives -0.15 and 0.05.
                    postConcat(ColorMatrixUtils.generateSaturationMatrix(-.3f * factor))
                    postConcat(ColorMatrixUtils.generateContrastMatrix(.1f * factor))
                })
            }
            clarityProgram.blitToViewPort()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dest.stopRecord()
        }

        return dest
    }
}
