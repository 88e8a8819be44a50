/*
 * Builds Android ColorMatrix objects; contrast, brightness and exposure share one matrix that
 * scales and offsets red, green and blue alike and leaves alpha alone.
 */
package ly.img.android.pesdk.utils

import android.graphics.ColorMatrix
import kotlin.math.pow

/**
 * Color matrices for the adjustments; a value of 0 (1 for opacity) leaves the colors as they are.
 * Adjustment values range from -1 to 1.
 */
object ColorMatrixUtils {

    fun generateSaturationMatrix(saturation: Float) = ColorMatrix().apply { setSaturation(1f + saturation) }

    /** Spreads the colors around the middle grey. */
    fun generateContrastMatrix(contrast: Float): ColorMatrix {
        val scale = 1f + contrast
        // Keeps 127.5 fixed: contrast 0.5 gives scale 1.5 and offset -63.75, so 127.5 maps to
        // 127.5 and 200 maps to 236.25.
        val translate = (1f - scale) * 127.5f
        return channelMatrix(scale, translate)
    }

    /**
     * Brightness 1 adds 255 to each channel, and -1 subtracts it.
     */
    fun generateBrightnessMatrix(brightness: Float) = channelMatrix(1f, brightness * 255f)

    /** Multiplies the colors by 2 to the power of the exposure, like stops of a camera. */
    fun generateExposureMatrix(exposure: Float) = channelMatrix(2f.pow(exposure), 0f)

    fun generateOpacityMatrix(opacity: Float) = ColorMatrix().apply { setScale(1f, 1f, 1f, opacity) }

    private fun channelMatrix(scale: Float, translate: Float) = ColorMatrix(floatArrayOf(
        scale, 0f, 0f, 0f, translate,
        0f, scale, 0f, 0f, translate,
        0f, 0f, scale, 0f, translate,
        0f, 0f, 0f, 1f, 0f
    ))
}
