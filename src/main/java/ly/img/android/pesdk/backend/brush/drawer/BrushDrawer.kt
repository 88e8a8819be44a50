/*
 * Renders a brush stamp: a square bitmap holding a white radial gradient is drawn onto an Android
 * Canvas centered on a relative point, or uploaded as a GL texture and fed to a brush shader
 * program. setupForGlIfNeeded must run before getBrushGlProgram, which otherwise throws. Both
 * paths share the per-stamp alpha, which depends on how densely stamps overlap. correctBounds
 * widens a rectangle by the stamp extent so that it covers what draw paints.
 */
package ly.img.android.pesdk.backend.brush.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.RelativeContext
import ly.img.android.pesdk.utils.UnusedBitmapPool
import kotlin.math.ceil

class BrushDrawer(private val brush: Brush, private val relativeContext: RelativeContext) {
    private var glProgramBrushDraw: GlProgramBrushDraw? = null
    private var brushTexture: GlImageTexture? = null
    private var needGlSetup = true

    private val brushBitmap: Bitmap = createBrushBitmap()
    private val xAbsoluteOffset = relativeContext.toAbsoluteSize(brush.radius)
    private val yAbsoluteOffset = relativeContext.toAbsoluteSize(brush.radius)

    /**
     * Stamps overlap more as the step shrinks, so each one gets less alpha. Example: radius 0.1,
     * step 0.01, hardness 0.5 gives 0.1 / 0.02 * 0.5 + 1 = 3.5, and ceil(255 / 3.5) = 73; hardness
     * 1 always gives 255. The step is raised to at least one pixel in relative units.
     */
    private val stepAlpha: Int = ceil(255.0 / (brush.radius /
            (brush.stepSize.butMin(relativeContext.toRelativeSize(1.0)) * 2.0) * (1.0 - brush.hardness) + 1.0)).toInt()

    private val brushPaint: Paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        alpha = stepAlpha
    }

    @WorkerThread
    fun getBrushGlProgram(): GlProgram {
        glProgramBrushDraw?.let {
            it.use()
            it.setUniformImage(brushTexture)
            // Color channels are scaled to 0..1, with stepAlpha as the alpha, so GL stamps match
            // the canvas paint.
            it.setUniformColor(
                    Color.red(brush.color) / 255f,
                    Color.green(brush.color) / 255f,
                    Color.blue(brush.color) / 255f,
                    stepAlpha / 255f
            )
            // The shader receives the diameter in pixels, not the radius.
            it.setUniformBrushSize(relativeContext.toAbsoluteSize(brush.radius * 2.0).toFloat())

            return it
        }
        throw RuntimeException("Call setupForGlIfNeeded()")
    }

    fun setupForGlIfNeeded() {
        if (needGlSetup) {
            // The flag is cleared first, so repeated calls create the texture and program only
            // once.
            needGlSetup = false
            brushTexture = GlImageTexture().also {
                it.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
                it.setBitmap(brushBitmap)
            }
            glProgramBrushDraw = GlProgramBrushDraw()
        }
    }

    private fun createBrushBitmap(): Bitmap {
        // The side is the pixel diameter, rounded up so the circle fits.
        val bitmap = UnusedBitmapPool.get().createBitmap(
                ceil(relativeContext.toAbsoluteSize(brush.radius * 2)).toInt(),
                ceil(relativeContext.toAbsoluteSize(brush.radius * 2)).toInt(),
                Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            val absoluteRadius = relativeContext.toAbsoluteSize(brush.radius).toFloat()

            drawCircle(
                    absoluteRadius,
                    absoluteRadius,
                    absoluteRadius,
                    Paint().apply {
                        style = Paint.Style.FILL
                        isAntiAlias = true
                        // The gradient is solid white from the center out to the hardness fraction
                        // of the radius, then fades to transparent white at the edge.
                        shader = RadialGradient(
                                absoluteRadius,
                                absoluteRadius,
                                absoluteRadius,
                                intArrayOf(
                                        Color.WHITE,
                                        Color.WHITE and 0x00ffffff
                                ),
                                floatArrayOf(
                                        brush.hardness.toFloat(),
                                        1.0f
                                ),
                                Shader.TileMode.CLAMP
                        )
                    }
            )
        }

        // An immutable copy is returned and the mutable drawing bitmap is recycled.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false).also {
            bitmap.recycle()
        }
    }

    internal fun draw(canvas: Canvas?, x: Double, y: Double) {
        // The radius offset is subtracted so the stamp is centered on the point; a null canvas
        // draws nothing.
        canvas?.drawBitmap(brushBitmap, (relativeContext.toAbsoluteX(x) - xAbsoluteOffset).toFloat(), (relativeContext.toAbsoluteY(y) - yAbsoluteOffset).toFloat(), brushPaint)
    }

    /**
     * Left and top move out by the radius plus one pixel; right and bottom move out by the
     * diameter minus the radius plus one pixel.
     */
    internal fun correctBounds(bounds: RectF) {
        bounds.set(
                (bounds.left - 1.0 - xAbsoluteOffset).toFloat(),
                (bounds.top - 1.0 - yAbsoluteOffset).toFloat(),
                (bounds.right + 1.0 + (relativeContext.toAbsoluteSize(brush.radius * 2) - xAbsoluteOffset)).toFloat(),
                (bounds.bottom + 1.0 + (relativeContext.toAbsoluteSize(brush.radius * 2) - yAbsoluteOffset)).toFloat()
        )
    }
}
