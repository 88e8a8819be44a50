/*
 * Draws RoxLoadOperation's preview texture unfiltered into a texture view. It re-posts render()
 * after every frame while attached, so the thumbnail keeps following the live preview.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

open class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImgLyUITextureView(context, attrs, defStyleAttr) {

    private val shape: GlRect by SetupInit {
        GlRect(
            GlShape.FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED,
            true
        )
    }

    private val shapeDrawProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }

    /**
     * Needs no extra setup, because the shape and program come from the SetupInit-delegated
     * properties.
     */
    override fun glSetup() = true

    override fun onDrawGl() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // Both reads of previewTexture assert non-null, so this view must only render once a
        // preview texture exists. Otherwise the !! throws.
        shapeDrawProgram.useDynamicInput = RoxLoadOperation.previewTexture!!.isExternalTexture

        shape.enable(shapeDrawProgram)
        shapeDrawProgram.setUniformImage(RoxLoadOperation.previewTexture!!)
        shape.draw()
        shape.disable()

        // Keep rendering the live preview while the view is attached.
        if (isAttached) {
            post { render() }
        }
    }
}
