/*
 * Exports the edited video through a native encoder across the saver's lifecycle calls.
 * startExport picks the output size, frame rate, bitrate and trim range, then builds videoEncoder;
 * it must run first because the other methods use that lateinit field. startChunkBench and
 * interruptChunkBench turn the encoder on and off around each batch of work, except in fast-trim
 * mode. processChunk either copies source frames directly or renders the crop region one frame per
 * call into the encoder, reporting progress as it goes. finishingExport finalizes the output file.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import androidx.annotation.Keep
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.encoder.video.NativeVideoEncoder
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.kotlin_extension.butMin
import kotlin.math.roundToInt

@Keep
class RoxSaverVideo @Keep constructor(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {

    private var exportFPS = 0
    private var exportHeight = 0
    private var exportWidth = 0
    /**
     * Holds the last frame rendered in a batch, so interruptChunkBench can hand it to the preview.
     */
    private var previewTexture: GlTexture? = null
    private lateinit var videoEncoder: NativeVideoEncoder

    private val transformSettings by stateHandlerResolve<TransformSettings>()
    private val showState by stateHandlerResolve<EditorShowState>()
    private val videoState by stateHandlerResolve<VideoState>()
    private val saveSettings by stateHandlerResolve<SaveSettings>()
    private val videoSaveSettings by stateHandlerResolve<VideoEditorSaveSettings>()
    private val trimSettings by stateHandlerResolve<TrimSettings>()
    private val loadState by stateHandlerResolve<LoadState>()
    private val loadSettings by stateHandlerResolve<LoadSettings>()
    private val exportPath by SetupInit { saveSettings.generateOutputFilePath() }
    private val progressState by stateHandlerResolve<ProgressState>()

    @Keep
    override fun startExport() {
        // Size precedence is a fixed aspect size first, then the crop region when no export size
        // is set, and otherwise the configured export size. For example, a crop region of 1919.6 x
        // 1080.4 becomes 1920 x 1080.
        if (transformSettings.aspectConfig.isHasFixedSize) {
            exportWidth = transformSettings.aspectConfig.cropWidth
            exportHeight = transformSettings.aspectConfig.cropHeight
        } else if (videoSaveSettings.exportSize.isZero()) {
            (showState.getCropRegion(MultiRect.obtain()) as MultiRect).let {
                exportWidth = it.width.roundToInt()
                exportHeight = it.height.roundToInt()
                it.recycle()
            }
        } else {
            exportWidth = videoSaveSettings.exportSize.width
            exportHeight = videoSaveSettings.exportSize.height
        }
        // Falls back to 30 fps when there is no loaded video source.
        exportFPS = loadState.videoSource?.frameRate ?: 30

        // A configured bitrate of zero or less falls back to the source bitrate, which needs a
        // non-null videoSource. A trim end of zero or less means the full duration, converted from
        // microseconds to nanoseconds: 5,000,000 µs becomes 5,000,000,000 ns.
        videoEncoder = NativeVideoEncoder(
            source = loadSettings.source,
            path = exportPath,
            exportWidth = exportWidth,
            exportHeight = exportHeight,
            exportFps = exportFPS,
            exportBitrate = videoSaveSettings.bitRate.takeIf { it > 0 }
                ?: loadState.videoSource!!.bitRate,
            exportFormat = videoSaveSettings.exportFormat,
            startTimeInNanoseconds = trimSettings.startTimeInNanoseconds,
            endTimeInNanoseconds = trimSettings.endTimeInNanoseconds.takeIf { it > 0L }
                ?: (videoState.durationInMicroseconds * 1000),
            iFrameIntervalInSeconds = videoSaveSettings.iFrameIntervalInSeconds,
            enable = !saveSettings.hasOperations(videoSaveSettings.allowFastTrim)
        )
    }


    @Keep
    override fun startChunkBench() {
        // In fast-trim mode the encoder is never toggled per batch.
        if (!videoEncoder.fastTrimMode) {
            videoEncoder.enable()
        }
    }


    @Keep
    override fun processChunk(iterationStep: Int): AbstractRoxSaver.ProcessResult {
        // Uses the same end-time rule as the encoder's endTimeInNanoseconds, so progress is
        // measured against the export end.
        val totalDuration = trimSettings.endTimeInNanoseconds.takeIf { it > 0L }
            ?: (videoState.durationInMicroseconds * 1000)

        val startTime = trimSettings.startTimeInNanoseconds

        val maxExportTime = totalDuration.butMin(1)

        if (videoEncoder.fastTrimMode) {
            // Fast trim copies the source frames directly, a negative result marks the end.
            var time: Long
            // This loop leaves only through the return, so a single processChunk call copies every
            // remaining frame.
            do {
                time = videoEncoder.copyRemainingFramesFromSource()
                if (time < 0) {
                    return AbstractRoxSaver.ProcessResult.DONE
                }
                progressState.setExportProgress(0, maxExportTime, time)

            } while (true)
        } else {
            if (videoState.hasNextFrame) {
                // If no tile is available yet, the method returns INIT_PHASE without calling
                // wantNextFrame, so the same frame is tried again on a later call.
                val texture = (showState.getCropRegion(MultiRect.obtain())).let {
                    val tile = requestTile(it)
                    it.recycle()
                    tile
                } ?: return AbstractRoxSaver.ProcessResult.INIT_PHASE

                previewTexture = texture

                progressState.setExportProgress(
                    0,
                    maxExportTime,
                    videoState.presentationTimeInNanoseconds - startTime
                )

                videoEncoder.addFrame(texture)

                // Asks for the following frame only after this one has been added to the encoder.
                // PROCESSING keeps the chunk loop going.
                videoState.wantNextFrame()
                return AbstractRoxSaver.ProcessResult.PROCESSING
            }
        }
        // Reached once the video state reports no next frame.
        return AbstractRoxSaver.ProcessResult.DONE
    }


    @Keep
    override fun interruptChunkBench() {
        if (!videoEncoder.fastTrimMode) {
            videoEncoder.disable()
        }
        previewTexture?.let { updatePreviewTexture(it) }
        // Cleared so the same texture is not pushed to the preview again after the next
        // interruption.
        previewTexture = null
    }


    @Keep
    override fun finishingExport() {
        videoEncoder.finalizeVideo()
    }
}
