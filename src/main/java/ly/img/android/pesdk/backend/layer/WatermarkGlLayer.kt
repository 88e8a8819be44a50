/*
 * Draws a 512x512 texture, built from a new ARGB_8888 bitmap on the first draw, centered inside
 * the image's fit rect. glSetup must run before onDrawLayer because it creates the lateinit
 * scissor, shape, texture and program. Each onDrawLayer computes the destination corners in camera
 * space. It turns one copy into texture coordinates and another into vertex coordinates, both
 * relative to the requested region, then draws a four-vertex triangle strip inside the scissor.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import ly.img.android.PESDK
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerShape
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.TransformedMotionEvent

/**
 * A Layer that draws a 512x512 texture centered and aspect fitted into the fit rect of the image.
 */
@SuppressLint("ViewConstructor")
class WatermarkGlLayer(stateHandler: StateHandler) : GlLayer(stateHandler) {
    private var transformSettings: TransformSettings
    private lateinit var layerShape: GlLayerShape
    private lateinit var texture: GlImageTexture
    /**
     * Only loadTexture sets this, so the bitmap is uploaded only on the first onDrawLayer of this
     * instance.
     */
    private var isTextureInitialized = false

    init {
        transformSettings = stateHandler.getStateModel(TransformSettings::class.java)
        // With this false, render() only marks the preview dirty and skips postInvalidateUi.
        willDrawUi = false
    }

    /**
     * The returned MultiRect comes from the pool, and the caller must recycle it, as onDrawLayer
     * does right after reading its edges.
     */
    @AnyThread
    fun getTextureDestinationRect(contextRect: RectF): MultiRect =
            MultiRect.generateCenteredRect(
                    MultiRect.obtain(),
                    512.0,
                    512.0,
                    contextRect.width().toDouble(),
                    contextRect.height().toDouble(),
                    false
            ).setCenter(contextRect.centerX(), contextRect.centerY())


    /**
     * Returning true lets GlLayer.glDrawLayer clear needSetup and go straight on to onDrawLayer.
     */
    override fun glSetup(): Boolean {
        scissor = GlClearScissor()

        // These viewport-filling vertices are only initial data, because onDrawLayer replaces them
        // through updateVerticesData on every frame.
        layerShape = GlLayerShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false)

        texture = GlImageTexture().apply {
            setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        }

        programLayerDraw = GlProgramShapeDraw()

        return true
    }

    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean = false

    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {
    }

    private lateinit var scissor: GlClearScissor

    private lateinit var programLayerDraw: GlProgramShapeDraw

    /**
     * These are the unit-square corners in triangle strip order, paired by index with the four
     * corners in the two arrays below.
     */
    private val texturePosData = floatArrayOf(
            0f, 0f, // V1 - bottom left
            0f, 1f, // V2 - top left
            1f, 0f, // V3 - bottom right
            1f, 1f  // V4 - top right
    )
    /**
     * Each array holds four corners as x,y pairs, which is 8 floats.
     */
    private val layerPosData = FloatArray(8)
    private val backgroundTexturePosData = FloatArray(8)


    private val imageRect: Rect = Rect()
    private val imageRectF: RectF = RectF()

    @WorkerThread
    override fun onDrawLayer(requested: Requested) {
        if (!isTextureInitialized) {
            loadTexture()
        }

        // cameraRect is pooled and is recycled once the destination edges have been read.
        val cameraRect = transformSettings.obtainFitRect(requested.transformation)

        val mainRect = requested.region
        // The scissor keeps this draw inside the fit rect within the requested region.
        scissor.set(cameraRect, mainRect).enable()
        val backgroundTexturePositionInCamera = getTextureDestinationRect(cameraRect)
        backgroundTexturePositionInCamera.getEdges(backgroundTexturePosData)
        backgroundTexturePositionInCamera.recycle()
        cameraRect.recycle()
        Transformation.obtain().also { transformation ->
            requested.transformation
            transformation.mapPoints(backgroundTexturePosData)
        }.recycle()
        // Both arrays start from the same mapped corners. One is normalized into texture
        // coordinates and the other into vertex coordinates, and each overwrites its array in
        // place.
        System.arraycopy(backgroundTexturePosData, 0, layerPosData, 0, backgroundTexturePosData.size)

        GlShape.normalizeToTextureCords(backgroundTexturePosData, requested.region)
        GlShape.normalizeToVertexCords(layerPosData, requested.region)


        layerShape.updateVerticesData(layerPosData, texturePosData, backgroundTexturePosData)
        layerShape.enable(programLayerDraw)
        programLayerDraw.setUniformImage(texture)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        layerShape.disable()
        // The scissor is disabled so that later draws are not clipped to this layer's rect.
        scissor.disable()
    }

    override fun render() {
        super.render()
    }

    @WorkerThread
    private fun loadTexture() {
        val textureWithOrientation = MultiRect.obtain(0, 0, 512, 512)

        val originalBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        // The result of checkFitting, not the original bitmap, is what gets uploaded.
        val scaledBitmap = PESDK.checkFitting(originalBitmap, textureWithOrientation, 0f, 0f)
        textureWithOrientation.recycle()

        texture.setBitmap(scaledBitmap)
        isTextureInitialized = true
        // This requests another preview frame now that the texture holds its bitmap.
        render()
    }

    override fun setImageRect(rect: Rect) {
        this@WatermarkGlLayer.imageRect.set(rect)
        this@WatermarkGlLayer.imageRectF.set(rect)
    }

    override fun isRelativeToCrop(): Boolean = false
}
