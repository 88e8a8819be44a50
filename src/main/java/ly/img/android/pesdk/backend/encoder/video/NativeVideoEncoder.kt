/*
 * Writes an MP4 through a MediaMuxer. When re-encoding, frames drawn with GL go into a
 * surface-input MediaCodec encoder and only the source's audio samples are copied. In fast trim
 * mode no encoder or surface exists and every source track is copied sample by sample. Calls run
 * in this order: construct (starts the encoder, adds the copied tracks, seeks), enable(), addFrame
 * per frame, then finalizeVideo. In fast trim mode copyRemainingFramesFromSource is called until
 * it goes negative, then finalizeVideo. The muxer starts only once all tracks are added, so
 * re-encoding waits for the encoder's output format. The draining and copy paths share bufferInfo.
 */
package ly.img.android.pesdk.backend.encoder.video

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import java.nio.ByteBuffer
import ly.img.android.PESDK
import ly.img.android.opengl.canvas.GlShape
import ly.img.android.opengl.egl.GlWindowSurface
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture

/**
 * Writes the exported video to [path]: rendered frames are encoded as [exportFormat] through the
 * encoder's input surface and muxed with the audio of [source] between [startTimeInNanoseconds] and
 * [endTimeInNanoseconds] (nanoseconds). When [enable] is true nothing needs rendering, so the source
 * samples of that time range are copied unchanged ([fastTrimMode]).
 */
@WorkerThread
class NativeVideoEncoder(
    private val source: Uri?,
    path: String,
    private val exportWidth: Int,
    private val exportHeight: Int,
    private val exportFps: Int,
    exportBitrate: Int,
    exportFormat: String,
    private val startTimeInNanoseconds: Long,
    private val endTimeInNanoseconds: Long,
    iFrameIntervalInSeconds: Int,
    enable: Boolean
) {
  val fastTrimMode = enable

  private val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
  private val extractor = MediaExtractor().apply { source?.let { setDataSource(PESDK.getAppContext(), it, null) } }
  private val bufferInfo = MediaCodec.BufferInfo()
  /**
   * Every copied sample is read into this one 4 MiB buffer, which is reused for each call.
   */
  private val sampleBuffer = ByteBuffer.allocate(4 * 1024 * 1024)
  /**
   * Guards sample writes and muxer.stop, which are only allowed between start and stop.
   */
  private var isMuxerStarted = false

  /**
   * In fast trim mode this stays null, and so do inputSurface and windowSurface; every encoder
   * path then returns early.
   */
  private val encoder: MediaCodec? = if (fastTrimMode) null else MediaCodec.createEncoderByType(exportFormat).apply {
    configure(MediaFormat.createVideoFormat(exportFormat, exportWidth, exportHeight).apply {
      // The surface colour format means frames come in through createInputSurface, not through
      // input byte buffers.
      setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
      setInteger(MediaFormat.KEY_BIT_RATE, exportBitrate)
      setInteger(MediaFormat.KEY_FRAME_RATE, exportFps)
      setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameIntervalInSeconds)
    }, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
  }
  /**
   * This runs after configure (inside the apply) and before start in init, the order MediaCodec
   * requires for an input surface.
   */
  private val inputSurface = encoder?.createInputSurface()
  private var windowSurface: GlWindowSurface? = null
  /**
   * Stays -1 until the encoder reports its output format in drainEncoder.
   */
  private var videoTrack = -1
  /**
   * Counts the frames drawn so far; it drives the presentation times in addFrame.
   */
  private var frameCount = 0L

  /**
   * Source track index to muxer track index, for the tracks that are copied.
   */
  private val copiedTracks = HashMap<Int, Int>()

  /**
   * Lazy, so these GL objects are created on the first addFrame, after the window surface's
   * context has been made current.
   */
  private val shape by lazy { GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA_VERTICAL_FLIPPED, true) }
  private val program by lazy { GlProgramShapeDraw() }

  init {
    encoder?.start()
    // Re-encoding copies only the audio, fast trim every track.
    for (track in 0 until extractor.trackCount) {
      val format = extractor.getTrackFormat(track)
      // When re-encoding, only tracks whose mime starts with "audio/" are copied; a track without
      // a mime is skipped.
      if (fastTrimMode || format.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
        // Tracks must be added before muxer.start, which is why the copied tracks are registered
        // here.
        copiedTracks[track] = muxer.addTrack(format)
        extractor.selectTrack(track)
      }
    }
    // The extractor seeks in microseconds; for example, 2_500_000_000 ns becomes 2_500_000 µs.
    // SEEK_TO_PREVIOUS_SYNC starts at the sync sample at or before the start, so early samples can
    // precede the range.
    extractor.seekTo(startTimeInNanoseconds / 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
    // In fast trim mode every track is already added, so the muxer starts now; otherwise
    // drainEncoder starts it.
    if (fastTrimMode) startMuxer()
  }

  private fun startMuxer() {
    muxer.start()
    isMuxerStarted = true
  }

  /**
   * Gets ready to take frames.
   */
  fun enable() {
    // Calling this again does nothing. In fast trim mode inputSurface is null, so windowSurface
    // stays null and addFrame drops frames.
    if (windowSurface == null) {
      windowSurface = inputSurface?.let { GlWindowSurface(it) }
    }
  }

  /**
   * Pauses taking frames; the encoded output so far goes to the file.
   */
  fun disable() {
    drainEncoder(false)
  }

  /**
   * Encodes [texture] as the next frame.
   */
  fun addFrame(texture: GlTexture) {
    val windowSurface = windowSurface ?: return
    windowSurface.makeCurrent()
    GLES20.glViewport(0, 0, exportWidth, exportHeight)
    program.useDynamicInput = texture.isExternalTexture
    shape.enable(program)
    program.setUniformImage(texture)
    shape.draw()
    shape.disable()
    // The presentation time in ns is frameCount × 1e9 / fps, multiplied as Long before dividing;
    // at 30 fps, frame 3 gets 100_000_000 ns.
    EGLExt.eglPresentationTimeANDROID(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW),
        frameCount++ * 1_000_000_000L / exportFps)
    windowSurface.swapBuffers()
    // A non-blocking drain after each frame moves any ready output into the muxer so it does not
    // pile up in the encoder.
    drainEncoder(false)
  }

  /**
   * Copies the next source samples of the time range; returns how far the copy has come (in
   * nanoseconds from the start) or a negative value when it is done.
   */
  fun copyRemainingFramesFromSource(): Long {
    val time = copySample() ?: return -1
    // Progress is clamped at 0 because the sync seek can return samples before the start time.
    return (time - startTimeInNanoseconds).coerceAtLeast(0)
  }

  /**
   * Copies one sample of the selected tracks; null at the end of the time range.
   */
  private fun copySample(): Long? {
    val size = extractor.readSampleData(sampleBuffer, 0)
    // sampleTime is in microseconds; it becomes ns here to compare with the range.
    val timeNs = extractor.sampleTime * 1000
    // Copying stops at the first sample past the end or when no data is left (a negative size).
    if (size < 0 || timeNs > endTimeInNanoseconds) return null
    val track = copiedTracks[extractor.sampleTrackIndex]
    if (track != null) {
      // Sample times are rebased to the range start and given in µs; a sample at 1.9 s with a 2 s
      // start is written at 0.
      bufferInfo.set(0, size, (timeNs - startTimeInNanoseconds).coerceAtLeast(0) / 1000, extractor.sampleFlags)
      muxer.writeSampleData(track, sampleBuffer, bufferInfo)
    }
    extractor.advance()
    return timeNs
  }

  private fun drainEncoder(endOfStream: Boolean) {
    val encoder = encoder ?: return
    if (endOfStream) encoder.signalEndOfInputStream()
    while (true) {
      // At the end of the stream each dequeue waits up to 10 ms for the remaining output;
      // otherwise it only polls.
      val index = encoder.dequeueOutputBuffer(bufferInfo, if (endOfStream) 10_000L else 0L)
      when {
        // During a normal drain, no output means return. At the end of the stream the loop keeps
        // polling until the end-of-stream buffer arrives.
        index == MediaCodec.INFO_TRY_AGAIN_LATER -> if (!endOfStream) return
        index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
          // The video track is added once the format is known, then the muxer starts with the
          // audio tracks that init already added.
          videoTrack = muxer.addTrack(encoder.outputFormat)
          startMuxer()
        }
        index >= 0 -> {
          val data = encoder.getOutputBuffer(index)
          // Codec config data is carried by the output format, so a size of 0 keeps it out of the
          // sample stream.
          if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) bufferInfo.size = 0
          // Output that arrives before the muxer has started is released without being written.
          if (bufferInfo.size > 0 && isMuxerStarted && data != null) {
            muxer.writeSampleData(videoTrack, data, bufferInfo)
          }
          encoder.releaseOutputBuffer(index, false)
          if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
        }
      }
    }
  }

  /**
   * Ends the video: the encoder is flushed, the audio copied and the file closed.
   */
  fun finalizeVideo() {
    if (!fastTrimMode) {
      // The encoder is flushed first so all video is written, then the audio of the range is
      // copied in one pass.
      drainEncoder(true)
      // If the encoder never reported a format, the muxer never started and no audio is copied.
      if (isMuxerStarted) {
        while (copySample() != null) {
          // Copies the audio of the time range.
        }
      }
    }
    encoder?.stop()
    encoder?.release()
    windowSurface?.release()
    inputSurface?.release()
    extractor.release()
    // stop is only valid on a started muxer; release is called either way.
    if (isMuxerStarted) muxer.stop()
    muxer.release()
  }
}
