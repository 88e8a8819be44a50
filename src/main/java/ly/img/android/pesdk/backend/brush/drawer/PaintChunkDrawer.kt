/*
 * Turns one stroke into brush stamps and draws them as GL points. setChunk picks the stroke and
 * builds its BrushDrawer. drawGl walks the stroke's points, places a stamp at every step along the
 * path from a start length, draws them with the brush drawer's program, and returns where to
 * resume. setupForGl must run before getChunkDrawGlProgram.
 */
package ly.img.android.pesdk.backend.brush.drawer

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.opengl.programs.GlProgramChunkDraw
import ly.img.android.pesdk.utils.RelativeContext
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.hypot

/**
 * Draws a stroke through GL: a brush stamp every step along the stroke's path, drawn as points.
 */
class PaintChunkDrawer {
    private lateinit var chunkProgram: GlProgramChunkDraw
    private var chunk: PaintChunk? = null
    private var brushDrawer: BrushDrawer? = null
    private lateinit var relativeContext: RelativeContext

    fun setupForGl() {
        chunkProgram = GlProgramChunkDraw()
    }

    fun setChunk(chunk: PaintChunk, relativeContext: RelativeContext) {
        // A new BrushDrawer is built only when a different stroke instance is set; the context is
        // updated on every call.
        if (chunk !== this.chunk) {
            this.chunk = chunk
            brushDrawer = BrushDrawer(chunk.brush, relativeContext)
        }
        this.relativeContext = relativeContext
    }

    /**
     * Draws the stamps from [startLength] (in pixels along the path) on, one stamp per point of
     * [pointBudget]. Returns the length the next stamp would be at; the budget goes below zero when
     * it ran out before the end of the stroke.
     */
    fun drawGl(transformation: Transformation, startLength: Float, pointBudget: IntArray): Float {
        val chunk = chunk ?: return startLength
        val drawer = brushDrawer ?: return startLength
        // A copy, so points the painting thread adds during the walk don't change it.
        val path = chunk.points.createArray()
        // At least 1 pixel, so each stamp moves next forward.
        val step = relativeContext.toAbsoluteSize(chunk.brush.stepSize).toFloat().coerceAtLeast(1f)
        val stamps = ArrayList<Float>()
        var next = startLength
        var walked = 0f
        var lastX = 0f
        var lastY = 0f
        // Trace with step 10, start 0 and points (0,0), (25,0). The first point has length 0 and
        // gets a stamp at (0,0). The segment then gets stamps at 10 and 20, and 30 is returned.
        // With a budget of 2, the third stamp breaks the walk and 20 is returned, so the next call
        // resumes there.
        walk@ for (i in 0 until path.size / 2) {
            val x = relativeContext.toAbsoluteX(path[i * 2].toDouble()).toFloat()
            val y = relativeContext.toAbsoluteY(path[i * 2 + 1].toDouble()).toFloat()
            // The first point starts the path, giving a zero-length segment.
            if (i == 0) {
                lastX = x
                lastY = y
            }
            val length = hypot(x - lastX, y - lastY)
            while (next <= walked + length) {
                // The stamp that ran out of budget is not placed, and next stays at its position.
                if (--pointBudget[0] < 0) break@walk
                // A zero-length segment puts its stamp on the point itself.
                val t = if (length > 0) (next - walked) / length else 0f
                stamps += lastX + (x - lastX) * t
                stamps += lastY + (y - lastY) * t
                next += step
            }
            walked += length
            lastX = x
            lastY = y
        }
        if (stamps.isNotEmpty()) {
            // Spacing is measured in absolute image pixels; only the finished stamp positions are
            // mapped through transformation.
            val positions = stamps.toFloatArray().also { transformation.mapPoints(it) }
            // Four bytes per float in native order, the form glVertexAttribPointer reads from a
            // client buffer.
            val buffer = ByteBuffer.allocateDirect(positions.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
            buffer.put(positions).position(0)
            drawer.setupForGlIfNeeded()
            val program = drawer.getBrushGlProgram()
            val handle = program.getAttribute("a_position")
            // The attribute array is enabled only around this draw, with one point per x, y pair.
            GLES20.glEnableVertexAttribArray(handle)
            GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 0, buffer)
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, positions.size / 2)
            GLES20.glDisableVertexAttribArray(handle)
        }
        return next
    }

    /**
     * The program that draws a finished stroke buffer on top of the picture.
     */
    fun getChunkDrawGlProgram(texture: GlFrameBufferTexture): GlProgram {
        chunkProgram.use()
        chunkProgram.setUniformImage(texture)
        return chunkProgram
    }
}
