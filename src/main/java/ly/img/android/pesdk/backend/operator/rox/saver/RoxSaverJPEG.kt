/*
 * Exports the edited image as a JPEG, one tile at a time, so a large export never has to fit in
 * memory at once. startExport loads the native saver library and computes the crop rect, output
 * size, sampling factor and chunk grid, then writes a JPEG header for tiled output. processChunk
 * is then called once per step: it renders the tile, draws it into prepareTexture and a preview
 * texture, reports progress, and lets native code read the bound framebuffer. Exports narrower or
 * shorter than 64 pixels skip tiling and go through Bitmap.compress. finishingExport writes the
 * end marker and EXIF orientation, so it must run after the last chunk.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.opengl.GLES20
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.sqrt
import ly.img.android.opengl.EGLLogWrapper
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.programs.GlProgramShiftOrderAndConvertToYUV
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.exif.Exify
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.utils.MemoryUtility

class RoxSaverJPEG(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {

    // region statics
    companion object {
        /**
         * Loads the "saver" library at most once, on first access to value; a missing library
         * becomes a RuntimeException that carries the original error.
         */
        private val lazyLoadNativeLib = lazy {
            try {
                System.loadLibrary("saver")
            } catch (error: UnsatisfiedLinkError) {
                throw RuntimeException("Native lib not found please check https://docs.vendor.example/android/install#ndk", error)
            }
        }
    }
    // endregion

    // region finals
    private val transformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val saveSettings by lazy { stateHandler.getStateModel(SaveSettings::class.java) }
    private val progressState by lazy { stateHandler.getStateModel(ProgressState::class.java) }
    private val showState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val loadSettings by lazy { stateHandler.getStateModel(LoadSettings::class.java) }

    /**
     * Receives each converted chunk; native readout reads its framebuffer.
     */
    private val prepareTexture by SetupInit { GlFrameBufferTexture().apply { setBehave(GLES20.GL_NEAREST) } }
    private val previewChunkRect by SetupInit { GlRect() }
    private val previewTexture by SetupInit {
        GlFrameBufferTexture().apply { setBehave(GLES20.GL_LINEAR) }
    }
    private val colorShiftGlProgram by SetupInit { GlProgramShiftOrderAndConvertToYUV() }
    private val shapeDraw by SetupInit { GlProgramShapeDraw() }
    private val exportPath by SetupInit {
        saveSettings.generateOutputFilePath()
    }
    // endregion

    // region current status values (maybe lateinit)
    private lateinit var cropRect: MultiRect
    /**
     * Chunk grid: chunksLineCount rows of chunksPerLine tiles, filled in by startExport.
     */
    private var chunksLineCount = 0
    private var chunksPerLine = 0
    // endregion

    private var chunkWidth = 0

    private var chunkHeight = 0

    private var exportWidth = 0
    private var exportHeight = 0

    /**
     * Crop-space units per output pixel; it is 1 unless the aspect has a fixed size.
     */
    private var sampling = 1f
    private var stepCount: Int = 0

    private var exportQuality = 0

    /**
     * Chosen when either side is below 64 pixels; one tile then covers the whole image and no
     * native header or EOF is written.
     */
    private var exportInOneChunk = false
    private lateinit var outputFile: File
    private lateinit var outputStream: FileOutputStream

    override fun startChunkBench() {}
    override fun interruptChunkBench() {}
    override fun startExport() {
        // Reading value forces the native library to load before any external function is called.
        lazyLoadNativeLib.value

        // Set maximum chunk memory to 1/5 of the free memory
        val maxChunkMemory = MemoryUtility.getMaxFreeMemory() / 5

        cropRect = transformSettings.obtainFitRect(transformSettings.obtainImageTransformation())

        // Largest tile side used, derived from the GL texture limit; for a maxTextureSize of 4096
        // this is floor(sqrt(4096² / 2)) / 2 = 2896 / 2 = 1448.
        val max = Math.floor(
            sqrt((GlTexture.maxTextureSize * GlTexture.maxTextureSize) / 2.0)
        ) / 2

        outputFile = File(exportPath)
        outputStream = FileOutputStream(outputFile)
        exportQuality = saveSettings.jpegQuality

        if (transformSettings.aspectConfig.isHasFixedSize) {
            exportWidth = transformSettings.aspectConfig.cropWidth
            exportHeight = transformSettings.aspectConfig.cropHeight
            // For example, a crop 2000 wide exported at 1000 gives sampling 2. Height reuses the
            // same factor.
            sampling = cropRect.width.roundToInt() / exportWidth.toFloat()
        } else {
            exportWidth = cropRect.width.roundToInt()
            exportHeight = cropRect.height.roundToInt()
            sampling = 1f
        }
        exportInOneChunk = exportWidth < 64 || exportHeight < 64
        if (exportInOneChunk) {
            // be sure to leave the image dimensions
            chunksPerLine = 1
            chunksLineCount = 1
            chunkWidth = exportWidth
            chunkHeight = exportHeight
        } else {
            // Columns come from width / max. Rows come from RGBA bytes (4 per pixel) over the
            // memory budget: 4000×3000×4 = 48,000,000 bytes with a 10,000,000 budget gives
            // ceil(4.8) = 5 rows, before butMin(3).
            chunksPerLine = ceil(exportWidth.toDouble() / max).toInt().butMin(3)
            chunksLineCount =
                ceil((exportWidth * exportHeight * 4.0) / maxChunkMemory).toInt().butMin(3)

            // For example, 3000 / 5 rows = 600. With a width divisible by 8 it stays 600;
            // otherwise it rounds up to 640, and drops by 64 again if that exceeds max.
            chunkHeight = ceil(exportHeight.toFloat() / chunksLineCount).toInt()

            if (exportWidth % 8 == 0) {
                chunkWidth = ceil(exportWidth.toFloat() / chunksPerLine).toInt()
                // round up to a multiple of 8
                chunkHeight += (8 - chunkHeight % 8) % 8
            } else {
                chunkWidth = ceil(exportWidth.toFloat() / chunksPerLine).toInt()
                // round up to a multiple of 64
                chunkHeight += (64 - chunkHeight % 64) % 64
                if (chunkHeight > max) chunkHeight -= 64
            }
        }
        // Total number of tiles; used for progress and to detect the last step.
        stepCount = chunksLineCount * chunksPerLine
        if (!exportInOneChunk) {
            writeHeader(
                exportPath,
                exportWidth,
                exportHeight,
                chunkWidth,
                chunkHeight,
                exportQuality
            )
        }

    }

    /**
     * Native functions from the "saver" library. writeHeader starts the tiled JPEG at filePath
     * with the full size, tile size and quality.
     */
    private external fun writeHeader(
        filePath: String,
        width: Int,
        height: Int,
        chunkWidth: Int,
        chunkHeight: Int,
        quality: Int
    )

    private external fun readChunkInSwappedOrder()

    /**
     * Gets the source chunk (crop aspect) for an index.
     *
     * @param iterationStep The index in the range of 0 to [stepCount]
     * @return The chunk in **crop** aspect
     */
    private fun obtainChunkSource(iterationStep: Int): MultiRect {
        // Maps a step to grid coordinates row-major; with 3 per line, step 7 gives row 2, column
        // 1. Because chunk sizes round up, tiles in the last row or column can reach past
        // cropRect.
        val y = iterationStep / chunksPerLine
        val x = iterationStep % chunksPerLine

        val sampledRectWidth = chunkWidth * sampling
        val sampledRectHeight = chunkHeight * sampling

        val left = cropRect.left + x * sampledRectWidth
        val top = cropRect.top + y * sampledRectHeight

        return MultiRect.obtain(
            left, top,
            left + sampledRectWidth,
            top + sampledRectHeight
        )
    }

    private fun isLastBufferInLine(iterationStep: Int) = iterationStep % chunksPerLine == chunksPerLine - 1

    /**
     * Returns INIT_PHASE when requestTile has no texture yet. Otherwise it returns DONE after the
     * final index, stepCount - 1, and PROCESSING before that.
     */
    override fun processChunk(iterationStep: Int): ProcessResult {
        var renderTexture: GlTexture?

        val sourceRect = obtainChunkSource(iterationStep)

        renderTexture = requestTile(sourceRect, sampling)

        // The flipped source rect positions the preview quad relative to cropRect. It is recycled
        // only after both the tile request and setShape have used it.
        sourceRect.flipVertical()
        previewChunkRect.setShape(sourceRect, null, cropRect)
        sourceRect.recycle()

        if (renderTexture != null) {
            if (exportInOneChunk) {
                // Single-chunk path: the whole render is copied at export size, compressed
                // directly to the export path with the chosen quality, and finished at once.
                FileOutputStream(File(exportPath)).use {
                    prepareTexture.copyFrom(renderTexture, exportWidth, exportHeight)

                    prepareTexture.copyToBitmap().compress(Bitmap.CompressFormat.JPEG, exportQuality, it)
                }

                return ProcessResult.DONE
            }
            // chunkHeight is passed before chunkWidth, and readChunkInSwappedOrder later reads
            // this buffer.
            prepareTexture.changeSize(chunkHeight, chunkWidth)

            // stopRecord sits in finally so recording ends even if drawing throws. Exceptions are
            // only printed, so the chunk is still read out.
            try {
                prepareTexture.startRecord(true)

                colorShiftGlProgram.use()
                colorShiftGlProgram.setUniformImage(renderTexture)
                colorShiftGlProgram.blitToViewPort()

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                prepareTexture.stopRecord()
            }


            // Draws the tile into a stage-sized texture, so the editor preview shows the export as
            // it builds.
            previewTexture.changeSize(showState.stageWidth, showState.stageHeight)

            try {
                previewTexture.startRecord(false)

                previewChunkRect.enable(shapeDraw)
                shapeDraw.setUniformImage(renderTexture)
                previewChunkRect.draw()
                previewChunkRect.disable()

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                previewTexture.stopRecord()
            }

            // Reports completed tiles, for example 3 of 12 after step 2.
            progressState.setExportProgress(0, stepCount, iterationStep + 1)

            updatePreviewTexture(previewTexture)

            // The chunk framebuffer and its viewport are bound again because the native readout
            // reads from the bound framebuffer. glFinish blocks until all drawing has completed,
            // so the pixels are final.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prepareTexture.frameBufferId)
            prepareTexture.glViewport.enable(prepareTexture.textureWidth, prepareTexture.textureHeight)

            GLES20.glFinish()
            readChunkInSwappedOrder()
            EGLLogWrapper.readGlError()

            // Unbinds so that later GL work does not draw into the chunk buffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            prepareTexture.glViewport.disable()
        } else {
            return ProcessResult.INIT_PHASE
        }
        return if (iterationStep >= stepCount - 1) ProcessResult.DONE else ProcessResult.PROCESSING
    }

    private external fun writeEOF()

    /**
     * The EOF marker is written only when a header was written. The orientation is reset to 1 and
     * EXIF data from the load source is written into the exported file.
     */
    override fun finishingExport() {
        if (!exportInOneChunk) {
            writeEOF()
        }
        saveSettings.exifMode.apply {
            setExifTagValue(Exify.TAG.ORIENTATION, 1.toShort())
            writeExif(loadSettings.source, exportPath)
        }
    }
}
