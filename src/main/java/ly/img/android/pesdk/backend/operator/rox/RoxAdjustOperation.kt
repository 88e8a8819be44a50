/*
 * Applies colour adjustments to the source texture on the GPU. doOperation fetches the source and
 * returns it unchanged when every setting is at its default. Otherwise it renders the source
 * through the adjust shader into a reused frame buffer. Blacks, whites, temperature, gamma,
 * shadows and highlights go in as uniforms. Exposure, saturation, contrast and brightness are
 * folded into one Android ColorMatrix, which setColorMatrixValues also builds for Paint-based
 * drawing.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.opengl.GLES20

import androidx.annotation.AnyThread

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramAdjust
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.ColorMatrixUtils

class RoxAdjustOperation : RoxGlOperation() {

    @AnyThread
    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    private val adjustProgram by SetupInit { GlProgramAdjust() }

    private val frameBufferTexture by SetupInit {
        GlFrameBufferTexture().apply { setBehave(GLES20.GL_LINEAR) }
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    private val adjustmentSettings: ColorAdjustmentSettings
                by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }
    /**
     * Reused between frames; setColorMatrixValues resets it before every fill, so earlier values
     * never carry over.
     */
    private val colorMatrix = ColorMatrix()

    override fun doOperation(requested: Requested): GlTexture? {
        // The source request is recycled once the texture has been fetched.
        val src = Request.generateSourceRequest(requested).let { request ->
            val texture = requestSourceAsTexture(request)
            request.recycle()
            texture
        }

        // Skipping here avoids a render pass and hands back the source texture itself.
        if (adjustmentSettings.hasNonDefaults().not()) return src

        val dest = frameBufferTexture.apply {
            // Resizing to the source keeps the output at the input's dimensions.
            changeSize(src)
        }

        try {
            dest.startRecord(true)

            adjustProgram.apply {
                use()
                setUniformImage(src)
                setUniformBlacks(adjustmentSettings.blacks)
                setUniformWhites(adjustmentSettings.whites)
                setUniformTemperature(adjustmentSettings.temperature)
                setUniformGamma(adjustmentSettings.gamma)
                setUniformShadows(adjustmentSettings.shadow)
                setUniformHighlights(adjustmentSettings.highlight)
                setAndroidColorMatrix(colorMatrix.apply {
                    setColorMatrixValues(adjustmentSettings, this)
                })
            }
            adjustProgram.blitToViewPort()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dest.stopRecord()
        }

        return dest
    }

    /**
     * Matrices apply in the order exposure, saturation, contrast, brightness. postConcat places
     * each new matrix after the earlier ones, so reordering these calls changes the result. The
     * passed matrix is overwritten and also returned.
     */
    fun setColorMatrixValues(settings: ColorAdjustmentSettings, colorMatrix: ColorMatrix): ColorMatrix {
        colorMatrix.reset()
        val brightness = settings.brightness
        val saturation = settings.saturation
        val contrast = settings.contrast
        val exposure = settings.exposure
        colorMatrix.postConcat(ColorMatrixUtils.generateExposureMatrix(exposure))
        colorMatrix.postConcat(ColorMatrixUtils.generateSaturationMatrix(saturation))
        colorMatrix.postConcat(ColorMatrixUtils.generateContrastMatrix(contrast))
        colorMatrix.postConcat(ColorMatrixUtils.generateBrightnessMatrix(brightness))

        return colorMatrix
    }

    /**
     * Allocates a fresh matrix on each call, unlike doOperation, which refills its shared field.
     */
    fun createColorMatrix(settings: ColorAdjustmentSettings): ColorMatrix {
        return ColorMatrix().apply {
            setColorMatrixValues(settings, this)
        }
    }

    /**
     * Replaces any colour filter already set on the paint.
     */
    fun changePaintColorMatrix(paint: Paint, settings: ColorAdjustmentSettings) {
        paint.colorFilter = ColorMatrixColorFilter(createColorMatrix(settings))
    }
}
