/*
 * Draws RoxLoadOperation's shared preview texture into a texture view, passed through whichever
 * filter was last given to setFilter. setFilter only records the asset and raises a reload flag.
 * onDrawGl reads that state each frame and picks a LUT program, a duotone program or a plain copy
 * from the asset's runtime type. Each drawn frame then re-posts render() while the view is
 * attached, which gives a continuous render loop.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import java.util.concurrent.atomic.AtomicBoolean

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.opengl.programs.GlProgram3DLut
import ly.img.android.pesdk.backend.opengl.programs.GlProgramDuoTone
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

open class FilterPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImgLyUITextureView(context, attrs, defStyleAttr) {

    /**
     * Written by setFilter and read once per frame in onDrawGl. A null value falls through to the
     * plain-copy branch.
     */
    private var currentFilter: FilterAsset? = null

    private val shape: GlRect by SetupInit {
        GlRect(
            GlShape.FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED,
            true
        )
    }

    private val lutProgram: GlProgram3DLut by SetupInit { GlProgram3DLut() }
    private val duoToneProgram: GlProgramDuoTone by SetupInit { GlProgramDuoTone() }
    private val shapeDrawProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }

    /**
     * Nearest filtering and edge clamping stop samples from blending neighbouring texels or
     * wrapping past the image border.
     */
    private val lutTexture: GlImageTexture by SetupInit {
        GlImageTexture().also { it.setBehave(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE) }
    }

    /**
     * Set by setFilter and cleared only in the LUT branch through compareAndSet, so the LUT bitmap
     * is uploaded once per setFilter call, even if other filter types are drawn in between. It is
     * atomic because setFilter and onDrawGl may run on different threads.
     */
    private var reloadLut = AtomicBoolean(false)

    override fun glSetup(): Boolean = true

    fun setFilter(filter: FilterAsset) {
        currentFilter = filter
        reloadLut.set(true)
    }

    override fun onDrawGl() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // Copied to a local so the type checks below can smart-cast, and so the whole frame uses
        // one asset even if setFilter runs meanwhile.
        val filterAsset = currentFilter
        // With no preview texture the frame stays cleared to black, and this return skips the
        // re-post at the end, so the render loop stops.
        val previewTexture = RoxLoadOperation.previewTexture ?: return

        if (filterAsset is LutColorFilterAsset) {
            if (reloadLut.compareAndSet(true, false)) {
                lutTexture.setBitmap(filterAsset.lutBitmap)
            }
            // Set before shape.enable so the program is configured for an external or a regular
            // input texture when it is bound.
            lutProgram.useDynamicInput = previewTexture.isExternalTexture

            shape.enable(lutProgram)
            lutProgram.also {
                it.uniformLutTexture = lutTexture
                // The tile counts and texture size come from the asset and describe how its LUT
                // bitmap is tiled.
                it.uniformHTileCount = filterAsset.horizontalTileCount
                it.uniformVTileCount = filterAsset.verticalTileCount
                // Applies the filter at full strength.
                it.uniformIntensity = 1f
                it.uniformTexRes = filterAsset.textureSize
                it.uniformImage = previewTexture
            }
            shape.draw()
            shape.disable()
        } else if (filterAsset is DuotoneFilterAsset) {
            duoToneProgram.useDynamicInput = previewTexture.isExternalTexture

            shape.enable(duoToneProgram)
            duoToneProgram.also {
                it.uniformIntensity = 0f
                it.uniformImage = previewTexture
                it.uniformLight = filterAsset.lightColor
                it.uniformDark = filterAsset.darkColor
            }
            shape.draw()
            shape.disable()
        } else {
            shapeDrawProgram.useDynamicInput = previewTexture.isExternalTexture

            shape.enable(shapeDrawProgram)
            shapeDrawProgram.also {
                it.setUniformImage(previewTexture)
            }
            shape.draw()
            shape.disable()
        }

        // Keep rendering the live preview while the view is attached.
        if (isAttached) {
            post { render() }
        }
    }
}
