/*
 * Exports the current crop as a single PNG file. startExport fixes the output size and opens a
 * stream at the path produced by SaveSettings. The size is either the aspect config's fixed crop
 * size or the crop region capped at the maximum frame buffer size. processChunk returns INIT_PHASE
 * until a source tile for the crop rectangle arrives. In that same call it then renders the tile
 * through GlProgramPreparePNGData into a frame buffer of the export size, reads the pixels back,
 * encodes them as PNG and returns DONE.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.opengl.GLES20
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt
import ly.img.android.opengl.programs.GlProgramPreparePNGData
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.kotlin_extension.butMax

internal class RoxSaverPNG(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {
    private val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val saveSettings: SaveSettings by lazy { stateHandler.getStateModel(SaveSettings::class.java) }

    private var exportWidth: Int = 0
    private var exportHeight: Int = 0
    private var outputFile: File? = null
    private var outputStream: FileOutputStream? = null

    /**
     * The base class fills these three delegates on the first chunk, before startExport runs, so
     * exportPath is ready when the file is opened.
     */
    private val exportPath by SetupInit { saveSettings.generateOutputFilePath() }
    private val prepareTexture by SetupInit {
        GlFrameBufferTexture().apply {
            setBehave(GLES20.GL_NEAREST)
        }
    }
    private val colorShiftGlProgram by SetupInit { GlProgramPreparePNGData() }

    override fun startChunkBench() {}

    override fun interruptChunkBench() {}

    @Throws(FileNotFoundException::class)
    override fun startExport()  {
        val cropRegion = showState.getCropRegion(MultiRect.obtain())
        // Each side is capped at GlTexture.maxFrameBufferSize on its own. For example, with a
        // limit of 4096, a 6000 x 4000 crop passes limits of 4096 and 4000.
        val exportRect = MultiRect.generateCenteredRect(
            cropRegion.width,
            cropRegion.height,
            cropRegion.width.toDouble().butMax(GlTexture.maxFrameBufferSize.toDouble()),
            cropRegion.height.toDouble().butMax(GlTexture.maxFrameBufferSize.toDouble())
        )
        // A fixed-size aspect config replaces the computed size, so the output is exactly
        // cropWidth x cropHeight pixels.
        if (transformSettings.aspectConfig.isHasFixedSize) {
            exportWidth = transformSettings.aspectConfig.cropWidth
            exportHeight = transformSettings.aspectConfig.cropHeight
        } else {
            exportWidth = exportRect.width.roundToInt()
            exportHeight = exportRect.height.roundToInt()
        }
        exportRect.recycle()
        cropRegion.recycle()

        outputFile = File(exportPath)
        outputStream = FileOutputStream(outputFile!!)
    }

    @Throws(IOException::class)
    override fun processChunk(
        iterationStep: Int
    ): ProcessResult {
        val cropRect = transformSettings.getCropRect(MultiRect.obtain())
        // When the tile is null, nothing is drawn and INIT_PHASE is returned, so the base loop
        // asks again with the same step.
        val sourceTexture = requestTile(cropRect)
        cropRect.recycle()

        sourceTexture?.also { sourceTex ->
            updatePreviewTexture(sourceTex)

            prepareTexture.run {
                // The frame buffer is resized to the export size before each draw, so the
                // read-back pixel data matches the Bitmap dimensions passed below.
                changeSize(exportWidth, exportHeight)
                try {
                    startRecord(true)

                    colorShiftGlProgram.use()
                    colorShiftGlProgram.setUniformImage(sourceTex)

                    colorShiftGlProgram.blitToViewPort()

                } catch (e: Exception) {
                    // Rendering exceptions are only printed. The finally block still ends
                    // recording, and the buffer's pixels are read and written either way.
                    e.printStackTrace()
                } finally {
                    stopRecord()
                }

                // use closes the stream after compress, so the whole file is written in this one
                // pass.
                outputStream?.use { outputStream ->
                    val bitmap = Bitmap.createBitmap(
                        copyToRaw().data, exportWidth, exportHeight, Bitmap.Config.ARGB_8888
                    )
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    // The Bitmap is freed right away because its pixels are already encoded into
                    // the stream.
                    bitmap.recycle()
                }
            }
            return ProcessResult.DONE
        }

        return ProcessResult.INIT_PHASE
    }

    /**
     * The stream was already closed by use in processChunk, so here the references are only
     * dropped.
     */
    override fun finishingExport() {
        outputFile = null
        outputStream = null
    }
}
