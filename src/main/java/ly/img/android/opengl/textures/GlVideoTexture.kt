/*
 * Plays a video source into an OpenGL surface texture, with optional audio, using background
 * decoder threads. The video thread waits for the texture's surface, feeds a MediaCodec decoder
 * and releases frames to the surface. A frame is released right away while seeking or paused, is
 * held until the audio or wall clock reaches it in stream mode, and is held until a caller
 * requests it in frame-by-frame mode. Public controls never touch the codec: they swap in a copied
 * VideoDecoderState or set atomic flags, and the video loop reads these on each pass. An audio
 * thread fills the audio track under the same seek lock.
 */
package ly.img.android.opengl.textures

import android.annotation.TargetApi
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.os.Build
import android.util.Log
import android.view.Surface
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Recycler
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.TerminableLoop
import ly.img.android.pesdk.utils.TerminableThread

class GlVideoTexture(defaultWidth: Int = 1, defaultHeight: Int = 1) :
    GlSurfaceTexture(defaultWidth, defaultHeight),
    SurfaceTexture.OnFrameAvailableListener {

    private var lastFramePullID = 0
    private var lastFramePulls = LongArray(0)
    /**
     * Written by the video decoder thread and read by callers of waitForNextFrame, so it is
     * volatile; false ends the decoder loop.
     */
    @Volatile
    private var nextFrameAvailable = false
    /**
     * Turning audio on while it was off and no audio thread is running starts a new audio thread,
     * since the audio loop exits once this is false.
     */
    private var playAudio = false
        set(value) {
            if (value && !field && !isAudioDecoderRunning) {
                currentAudioDecoderThread = TerminableThread("audio decoder", audioDecoderRunnable).also { it.start() }
            }
            field = value
        }
    private var videoSource: VideoSource? = null
    private var audioSource: AudioSource? = null

    val isKeyFrame
        get() = videoDecoderState.isKeyFrame

    val presentationTimeInNanoseconds
        get() = videoDecoderState.presentationTimeInNanoseconds

    /**
     * Lower bound for frames shown in stream mode; the setter copies the whole state into a new
     * instance instead of mutating the one the decoder thread may be reading.
     */
    var minFrameTimeInNanoseconds: Long
        get() = videoDecoderState.minFrameTimeInNanoseconds
        set(value) {
            videoDecoderState = VideoDecoderState.obtain(videoDecoderState).also {
                it.minFrameTimeInNanoseconds = value
            }
        }
    /**
     * Upper bound for frames shown in stream mode; zero or less means no bound. It is copied the
     * same way as the minimum.
     */
    var maxFrameTimeInNanoseconds: Long
        get() = videoDecoderState.maxFrameTimeInNanoseconds
        set(value) {
            videoDecoderState = VideoDecoderState.obtain(videoDecoderState).also {
                it.maxFrameTimeInNanoseconds = value
            }
        }

    private var currentVideoDecoderThread: TerminableThread? = null
    /**
     * A decoder counts as running only while its thread reports willStayRunning; a null thread
     * counts as stopped.
     */
    private val isVideoDecoderRunning: Boolean
        get() = currentVideoDecoderThread?.willStayRunning() == true

    private var currentAudioDecoderThread: TerminableThread? = null
    private val isAudioDecoderRunning: Boolean
        get() = currentAudioDecoderThread?.willStayRunning() == true

    private var startTime = System.nanoTime()

    /**
     * Fair lock held around every seek, pause, play and audio buffer fill, so these never
     * interleave between the video and audio threads.
     */
    private val seekLock = ReentrantLock(true)
    private val audioSeekLock = ReentrantLock(true)

    /**
     * Handshake with waitForNextFrame: the decoder sets isFrameRendered after each frame-by-frame
     * frame, and the caller sets isFrameRequested to release the next one.
     */
    private val isFrameRendered = AtomicBoolean(false)
    private val isFrameRequested = AtomicBoolean(false)

    /**
     * Replaced as a whole on each state change; the decoder thread copies the reference once per
     * loop pass and works on that snapshot.
     */
    private var videoDecoderState = VideoDecoderState()

    private val videoDecoderRunnable = DoExtractVideoFrames()
    private val audioDecoderRunnable = DoExtractAudioFrames()

    /**
     * Called from onFrameAvailable whenever the decoder has released a new frame to the surface
     * texture.
     */
    var onUpdate: (() -> Unit)? = null

    /**
     * This will called if this texture called onAttach
     */
    override fun onAttach(texID: Int) {
        // Decoding can only start after attach because the decoder thread needs the surface;
        // setSource defers to this when not yet attached.
        super.onAttach(texID)
        if (videoSource != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startDecoding()
        }

        surfaceTexture?.setOnFrameAvailableListener(this)
    }

    /**
     * Threads are terminated before the sources are released, because both decoder loops keep
     * calling into the sources.
     */
    override fun onRelease() {
        surfaceTexture?.setOnFrameAvailableListener(null)

        currentAudioDecoderThread?.terminateSync()
        currentAudioDecoderThread = null

        currentVideoDecoderThread?.terminateSync()
        currentVideoDecoderThread = null

        videoSource?.release()
        audioSource?.release()

        videoSource = null
        audioSource = null
        super.onRelease()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun startDecoding() {
        // Does nothing while a video thread is still running, so repeated calls from
        // playVideoAndAudio or setSource do not start a second decoder.
        if (!isVideoDecoderRunning) {
            val thread = TerminableThread("video decoder", videoDecoderRunnable)
            // On a crash the source swaps out its decoder and decoding restarts with the
            // replacement.
            thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, ex ->
                Log.e(TAG, "Video thread crashed, retry decoding with other decoder", ex)
                excludeCodecAndRestart()
            }
            thread.start()
            currentVideoDecoderThread = thread

            if (playAudio && !isAudioDecoderRunning) {
                currentAudioDecoderThread = TerminableThread("audio decoder", audioDecoderRunnable).also { it.start() }
            }
        }
    }

    /**
     * Copy-on-write helper: copies the current state, applies the block to the copy, then
     * publishes the copy.
     */
    private fun setVideoState(block: (videoDecoderState: VideoDecoderState) -> Unit) {
        videoDecoderState = VideoDecoderState.obtain(videoDecoderState).let {
            block(it)
            it
        }
    }

    /**
     * Frame duration from the source frame rate, e.g. 30 fps gives 1_000_000_000 / 30 = 33_333_333
     * ns.
     */
    private fun frameTimeInNanoseconds(): Long = 1_000_000_000L / videoSource!!.frameRate

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun excludeCodecAndRestart() {
        videoSource?.swapBrokenDecoder()
        startDecoding()
    }

    fun releaseSource() {
        audioSource?.release()
        audioSource = null
        videoSource?.release()
        videoSource = null
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun setSource(videoSource: VideoSource, playAudio: Boolean = true) {
        // Stops the old threads and releases the old sources before the new source is stored.
        stopVideoAndAudioDecoding()
        this.videoSource = videoSource
        // An audio source is kept only when the video has an audio track; a failure to create one
        // leaves the texture playing video only.
        audioSource = try {
            AudioSource.create(videoSource).also { audioSource ->
                audioSource.playAsOutput = playAudio
                this.playAudio = playAudio && audioSource.hasAudio()
            }.let { audioSource ->
                if (audioSource.hasAudio()) {
                    audioSource
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

            null
        }

        if (isAttached) {
            startDecoding()
        }
    }

    /**
     * Called when the decoder releases a buffer with rendering enabled.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        onUpdate?.invoke()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun startFrameByFrameMode(startAtNanosecond: Long) {
        videoDecoderState = VideoDecoderState.obtain(videoDecoderState).also {
            it.startAtNanosecond = startAtNanosecond
            it.isInStreamMode = false
            it.seekTimeInNanos = startAtNanosecond
            it.presentationTimeInNanoseconds = startAtNanosecond
            it.isInTemporalPausedMode = false
        }
        playAudio = false
        audioSource?.playAsOutput = false
        isFrameRequested.set(true)
    }

    /**
     * Seek mode makes the decoder show any frame at the seek time without waiting for the clock,
     * and it re-applies the same seek position on every pass until seek mode ends.
     */
    fun seekStart() {
        setVideoState {
            it.temporalWaitTime = SEEK_WAIT
            it.isInSeekMode = true
        }
    }

    fun seekStop() {
        setVideoState {
            it.isInSeekMode = false
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun stopVideo() {
        setVideoState {
            it.temporalWaitTime = PAUSE_WAIT
            it.isInTemporalPausedMode = true
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun startVideo() {
        setVideoState {
            it.temporalWaitTime = SEEK_WAIT
            it.isInSeekMode = false
            it.isInTemporalPausedMode = false
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun startStreamMode() {
        // Stream mode times frames against the audio or wall clock, and it also switches audio on.
        videoDecoderState = VideoDecoderState.obtain(videoDecoderState).also {
            playAudio = true
            it.isInStreamMode = true
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun seekTo(startAtNanosecond: Long) {
        videoDecoderState = VideoDecoderState.obtain(videoDecoderState).also {
            it.seekTimeInNanos = startAtNanosecond
        }
    }

    /**
     * Stops video and audio decoding and releases the current source
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun stopVideoAndAudioDecoding() {
        seekLock.withLock {
            nextFrameAvailable = false
        }

        currentVideoDecoderThread?.terminateSync()
        currentAudioDecoderThread?.terminateSync()

        videoSource?.release()
        audioSource?.release()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun pauseVideoAndAudio() {
        shouldPlay.set(false)
        shouldPause.set(true)
    }


    /**
     * One-shot requests consumed with compareAndSet at the end of each video loop pass, so each
     * request is applied once on the decoder thread.
     */
    private var shouldPause = AtomicBoolean(false)
    private var shouldPlay = AtomicBoolean(false)

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun playVideoAndAudio(atNanosecond: Long, isPlaying: Boolean) {
        shouldPause.set(!isPlaying)
        shouldPlay.set(isPlaying)
        startDecoding()
        videoDecoderState = VideoDecoderState.obtain(videoDecoderState).also {
            it.seekTimeInNanos = atNanosecond
        }
    }


    /**
     * Blocks the caller, polling every 1 ms, until the decoder marks the requested frame as
     * rendered; it returns false once no further frames follow. It only returns if a decoder
     * thread is running to set isFrameRendered.
     */
    fun waitForNextFrame(): Boolean {
        if (nextFrameAvailable) {
            isFrameRendered.set(false)
            isFrameRequested.set(true)
            while (!isFrameRendered.get()) {
                Thread.sleep(1)
            }
        }
        return nextFrameAvailable
    }

    /**
     * Clock used to time stream mode: it holds at the last frame while paused, follows the audio
     * playback position when audio is playing, and otherwise uses the time elapsed since
     * startTime.
     */
    private val currentTimeInNanoseconds: Long
        get() {
            val audioSource = audioSource
            return if (videoDecoderState.isInTemporalPausedMode) {
                videoDecoderState.presentationTimeInNanoseconds
            } else if (playAudio && audioSource != null) {
                audioSource.getPlayTimeInNanoseconds()
            } else {
                System.nanoTime() - startTime
            }

        }

    /**
     * Decides whether a decoded frame may be shown now. Paused and seek mode always allow it.
     * Stream mode waits for the clock to reach the frame time. Frame-by-frame mode shows frames
     * before startAtNanosecond at once and from there on consumes one pending request per frame.
     */
    private fun videoFrameIsRepresentativeYet(
        videoDecoderState: VideoDecoderState,
        presentationTimeInNanoseconds: Long
    ): Boolean {
        return if (videoDecoderState.isInTemporalPausedMode || videoDecoderState.isInSeekMode) {
            true
        } else {
            if (videoDecoderState.isInStreamMode) {
                currentTimeInNanoseconds >= presentationTimeInNanoseconds
            } else {
                if (presentationTimeInNanoseconds >= videoDecoderState.startAtNanosecond) {
                    isFrameRequested.compareAndSet(true, false)
                } else {
                    true
                }
            }
        }
    }

    /**
     * Runnable to decode the current video source.
     */
    private inner class DoExtractVideoFrames : (TerminableLoop) -> Unit {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun invoke(loop: TerminableLoop) {
            // Runs on the video decoder thread; it ends at once if there is no source.
            val videoSource: VideoSource = videoSource ?: return

            // The texture takes the video's dimensions before decoding into it.
            setSize(videoSource.width, videoSource.height)

            // Wait until the texture provides a surface to decode into
            var surface: Surface? = null
            // Polls every 1 ms until the surface exists or the thread is told to stop.
            while (loop.isAlive && surface == null) {
                surface = this@GlVideoTexture.surface
                if (surface == null) {
                    Thread.sleep(1)
                }
            }

            surface ?: return

            videoSource.surface = surface

            // Decoding starts with frames marked available and the wall clock reset to zero.
            nextFrameAvailable = true
            startTime = System.nanoTime()
            while (loop.isAlive && nextFrameAvailable) {
                if (!nextFrameAvailable) {
                    return
                }

                // One snapshot per pass; changes published by other threads take effect on the
                // next pass.
                val videoDecoderState = videoDecoderState
                val frameByFrame = !videoDecoderState.isInStreamMode && !videoDecoderState.isInTemporalPausedMode

                var seekTimeInNanos = videoDecoderState.seekTimeInNanos
                if (!videoDecoderState.isInSeekMode) {
                    // Only if this is not a seek cycle, reset the seekRequest
                    videoDecoderState.seekTimeInNanos = -1
                }

                // A pending seek moves the video and audio sources together; e.g. 2_500_000_000 ns
                // becomes seekTo(2_500_000) in microseconds.
                if (seekTimeInNanos >= 0) {
                    videoDecoderState.presentationTimeInNanoseconds = seekTimeInNanos
                    seekLock.withLock {
                        videoSource.seekTo(seekTimeInNanos / 1000, 0)
                        audioSource?.seekTo(seekTimeInNanos / 1000, 0)
                    }
                }

                when {
                    // While paused with no seek pending, or while the codec is not running, the
                    // loop only sleeps for temporalWaitTime ms.
                    !videoSource.isDecoderRunning() ||
                            (videoDecoderState.isInTemporalPausedMode && !videoDecoderState.isInSeekMode && seekTimeInNanos < 0) -> {
                        // wait if the decoder is not running or we are in temporal paused mode without a seek request
                        Thread.sleep(videoDecoderState.temporalWaitTime)
                    }
                    else -> {
                        // get the minimum time.
                        // In case we are in seek mode get the seek time
                        val startTimeInNanoseconds = if (videoDecoderState.isInTemporalPausedMode || videoDecoderState.isInSeekMode) {
                            seekTimeInNanos
                        } else {
                            videoDecoderState.minFrameTimeInNanoseconds
                        }

                        // Presentation time of the rendered frame, negative if no frame was rendered
                        var presentationTimeInNanoseconds = -1L
                        var frameDecoded = false

                        val minFrameTimeInMicroSeconds = startTimeInNanoseconds / 1000
                        // While paused or seeking, zero disables the upper bound, so the frame at
                        // the seek time always passes.
                        val maxFrameTimeInMicroSeconds = if (videoDecoderState.isInTemporalPausedMode || videoDecoderState.isInSeekMode) {
                            // deactivate max if temporalPause Mode or seek Mode is on
                            0L
                        } else {
                            videoDecoderState.maxFrameTimeInNanoseconds / 1000
                        }

                        val millis = 1
                        lastFramePullID += 1
                        // Yields true when a frame was decoded and more output follows, false when
                        // the stream has ended or the codec has no more input and output, and true
                        // when the codec is not running.
                        nextFrameAvailable = run pullDecoder@{
                            // return true if there is a frame available
                            if (videoSource.isDecoderRunning()) {
                                // Creates the codec on the first pull if the source has none yet,
                                // using the surface stored on the source.
                                val decoder = videoSource.currentDecoder
                                    ?: videoSource.run {
                                        val surface = this.surface
                                        surface ?: throw RuntimeException("you need to setSurface first")
                                        videoSource.initDecoder(surface)
                                    }
                                while (loop.isAlive && (videoSource.inputAvailable || videoSource.outputAvailable)) {
                                    if (videoSource.inputAvailable) {
                                        // A zero result from queueInput marks the input as
                                        // finished.
                                        videoSource.inputAvailable = videoSource.queueInput(decoder) != 0
                                    }

                                    if (videoSource.outputAvailable) {
                                        val correctedMaxFrameTime =
                                            maxFrameTimeInMicroSeconds butMax videoSource.durationInMicroseconds

                                        // Waits up to millis * 1000 = 1000 µs for an output
                                        // buffer; a negative status leaves output marked as
                                        // available, and the pull is tried again.
                                        val decoderStatus = decoder.dequeueOutputBuffer(videoSource.bufferInfo, millis * 1000L)
                                        if (decoderStatus >= 0) {
                                            videoSource.lastFramePresentationTimeInMicroseconds = videoSource.bufferInfo.presentationTimeUs

                                            // A buffer is shown only if it has data and lies
                                            // within the bounds. E.g. with a minimum of 1_000_000
                                            // µs and a corrected maximum of 5_000_000 µs, a frame
                                            // at 4_000_000 µs is shown, while one at 5_033_000 µs
                                            // is dropped and ends output.
                                            val shouldRender = (videoSource.bufferInfo.size != 0
                                                && (minFrameTimeInMicroSeconds < 0 || videoSource.bufferInfo.presentationTimeUs >= minFrameTimeInMicroSeconds)
                                                && (correctedMaxFrameTime <= 0 || videoSource.bufferInfo.presentationTimeUs <= correctedMaxFrameTime))

                                            val isPartialFrame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                (videoSource.bufferInfo.flags and MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) != 0
                                            } else {
                                                false
                                            }

                                            // Releasing with shouldRender true sends the buffer to
                                            // the surface, which then triggers onFrameAvailable.
                                            decoder.releaseOutputBuffer(decoderStatus, shouldRender)
                                            // Partial frames are still sent to the surface, but
                                            // they do not count as a decoded frame.
                                            if (shouldRender && !isPartialFrame) {
                                                // The key-frame flag is only read on Lollipop and
                                                // newer; older versions report false.
                                                videoDecoderState.isKeyFrame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    (videoSource.bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
                                                } else {
                                                    false
                                                }
                                                if (videoDecoderState.presentationTimeInNanoseconds == videoSource.bufferInfo.presentationTimeUs) {
                                                    Log.i("IMGLY", "Decoding same frame as before")
                                                }
                                                // MediaCodec times are in microseconds; the state
                                                // keeps nanoseconds.
                                                presentationTimeInNanoseconds = videoSource.bufferInfo.presentationTimeUs * 1000
                                                frameDecoded = true
                                            }

                                            // Output stops at end of stream, or at the first
                                            // buffer past the maximum time.
                                            videoSource.outputAvailable = (videoSource.bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 &&
                                                (correctedMaxFrameTime <= 0 || videoSource.bufferInfo.presentationTimeUs <= correctedMaxFrameTime)
                                        } else {
                                            videoSource.outputAvailable = true
                                        }

                                        if (frameDecoded || !videoSource.outputAvailable) {
                                            return@pullDecoder videoSource.outputAvailable
                                        }
                                    } else {
                                        return@pullDecoder false
                                    }
                                }

                                false
                            } else {
                                true
                            }
                        }

                        // In frame-by-frame mode, running out of frames ends the thread, and
                        // isFrameRendered is set so that a waiting waitForNextFrame returns false.
                        if (frameByFrame && presentationTimeInNanoseconds < 0) {
                            // There is no frame decoded so we can not render anything
                            nextFrameAvailable = false
                            isFrameRendered.set(true)
                            return
                        }

                        // Initialize an video update
                        invalidateSurface()

                        // We update the rendering time to compare when audio is playing.
                        // But there is no audio we use video nanoSecond clock.
                        if (videoDecoderState.isInTemporalPausedMode || videoDecoderState.isInSeekMode) {
                            // Its not representative but only one frame, so we can render without check
                            videoDecoderState.presentationTimeInNanoseconds = presentationTimeInNanoseconds
                        } else {
                            // Busy-waits with no sleep until the clock or a frame request allows
                            // the frame, or the thread is told to stop.
                            var isRepresentative = false
                            while (loop.isAlive && !isRepresentative) {
                                isRepresentative = videoFrameIsRepresentativeYet(videoDecoderState, presentationTimeInNanoseconds)
                            }
                            if (isRepresentative) {
                                videoDecoderState.presentationTimeInNanoseconds = presentationTimeInNanoseconds
                            }
                        }

                        if (videoDecoderState.isInStreamMode) {
                            // Start the video again if its looping is enabled etc...
                            if (videoDecoderState.loopVideo && !nextFrameAvailable) {
                                // Restarts the loop at the minimum frame time: moving startTime
                                // back makes the wall clock read the minimum at once, e.g.
                                // 2_000_000_000 ns for a 2 s minimum.
                                startTime = System.nanoTime() - videoDecoderState.minFrameTimeInNanoseconds
                                videoDecoderState.presentationTimeInNanoseconds = videoDecoderState.minFrameTimeInNanoseconds
                                seekLock.withLock {
                                    videoSource.seekTo(videoDecoderState.minFrameTimeInNanoseconds / 1000, 0)
                                    audioSource?.seekTo(videoDecoderState.minFrameTimeInNanoseconds / 1000, 0)
                                }
                                nextFrameAvailable = true
                            }
                        } else {
                            // Frame-by-frame mode: signals waitForNextFrame that the requested
                            // frame has been handed to the surface.
                            isFrameRendered.set(true)
                        }
                    }
                }
                // These lines handle pausing and playing the decoder.
                if (shouldPause.compareAndSet(true, false)) {
                    seekLock.withLock {
                        videoSource.pause()
                        audioSource?.pause()
                    }
                }
                if (shouldPlay.compareAndSet(true, false)) {
                    seekLock.withLock {
                        videoSource.play()
                        audioSource?.play()
                    }
                }
            }
            // When the video loop ends, the audio thread is terminated too.
            currentAudioDecoderThread?.terminateSync()
        }
    }

    /**
     * Runnable to feed and decode audio
     */
    private inner class DoExtractAudioFrames : (TerminableLoop) -> Unit {
        /**
         * Runs on the audio thread until playAudio turns false or the loop is terminated.
         */
        override fun invoke(loop: TerminableLoop) {
            if (audioSource == null) {
                return
            }
            val audioSource: AudioSource = audioSource ?: return

            while (loop.isAlive) {
                if (!playAudio) {
                    break
                }

                seekLock.withLock {
                    // Audio is only filled while playback is not paused, video frames are still
                    // coming and the audio codec is running; the seek lock keeps fills apart from
                    // seeks, pauses and plays.
                    if (!videoDecoderState.isInTemporalPausedMode && nextFrameAvailable && audioSource.isDecoderRunning()) {
                        audioSeekLock.withLock {
                            audioSource.fillAudioTrackBuffer()
                        }
                    }
                }
            }
        }
    }

    /**
     * Pooled snapshot of the playback settings; each change is made on a copy obtained from the
     * pool.
     */
    internal class VideoDecoderState : Recyclable {
        var loopVideo = true
        var isKeyFrame = false
        /**
         * Also makes the decoder keep the pending seek time across passes instead of clearing it.
         */
        var isInSeekMode = false // if true it pushes any displayed frame as frame at time
        var isInStreamMode = true
        /**
         * -1 means no seek is pending; the decoder resets it to -1 after applying it, unless seek
         * mode is on.
         */
        var seekTimeInNanos = -1L
        var temporalWaitTime = SEEK_WAIT
        var startAtNanosecond = 0L
        var isInTemporalPausedMode = false
        // used to bring up a warning / error if we found the same frames again and again.
        var presentationTimeInNanoseconds = 0L
        var minFrameTimeInNanoseconds = 0L
        var maxFrameTimeInNanoseconds = 0L

        companion object : Recycler<VideoDecoderState>(5, ::VideoDecoderState) {
            /**
             * Takes an instance from the pool and copies every field of obj into it.
             */
            fun obtain(obj: VideoDecoderState): VideoDecoderState {
                val objNew = super.obtain()
                objNew.set(obj)
                return objNew
            }
        }

        override var alsoRecyclable: Recyclable? = null

        override fun onRecycle() {
            super.onRecycle()
        }

        /**
         * Copies every field, so a snapshot carries the complete playback state.
         */
        fun set(obj: VideoDecoderState) {
            loopVideo = obj.loopVideo
            isKeyFrame = obj.isKeyFrame
            isInSeekMode = obj.isInSeekMode
            isInStreamMode = obj.isInStreamMode
            seekTimeInNanos = obj.seekTimeInNanos
            temporalWaitTime = obj.temporalWaitTime
            startAtNanosecond = obj.startAtNanosecond
            isInTemporalPausedMode = obj.isInTemporalPausedMode

            minFrameTimeInNanoseconds = obj.minFrameTimeInNanoseconds
            maxFrameTimeInNanoseconds = obj.maxFrameTimeInNanoseconds
            presentationTimeInNanoseconds = obj.presentationTimeInNanoseconds
        }

        override fun recycle() {
            VideoDecoderState.recycle(this)
        }
    }

    companion object {
        private const val DEBUG_FPS = false
        const val TAG = "PESDK-Video-Decoder"
        /**
         * Both waits are Thread.sleep durations in milliseconds: SEEK_WAIT between idle passes
         * while seeking or playing, and PAUSE_WAIT while paused.
         */
        const val SEEK_WAIT = 30L
        const val PAUSE_WAIT = 1000L
    }
}
