/*
 * Wraps the audio track of a raw resource, an asset or a URI, and serves it either as compressed
 * samples read straight from the extractor (pullNextSampleData) or as decoded bytes
 * (pullNextRawData). When playAsOutput is set, the decoded bytes are also written to an AudioTrack
 * configured for 16-bit PCM. The extractor and the AudioTrack sit in SingletonReference holders,
 * and the format getters cache their values after reading the extractor's track format. Decoding
 * is a polling loop in which each pullNextRawData call feeds at most one input buffer and takes at
 * most one output buffer. pause, play, seekTo, release and the head-position sync share
 * isStoppedAtomic, playbackHeadOffsetInUs and playStartTimeInNanoseconds.
 */
package ly.img.android.pesdk.backend.decoder

import android.annotation.TargetApi
import android.content.res.Resources
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaFormat.KEY_MIME
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import androidx.annotation.AnyThread
import androidx.annotation.RawRes
import androidx.annotation.WorkerThread

import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.roundToLong

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.getAssetResourceFileDescriptor
import ly.img.android.pesdk.utils.isAssetResource

/**
 * This creates a new audio stream from one source of a main video
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
open class AudioSource : Parcelable, MediaSource {
    /**
     * Wrappers built around the decoder in initDecoder; they hand out its input and output
     * ByteBuffers by index.
     */
    private var decoderInputBuffers: InputBufferCompat? = null
    private var decoderOutputBuffers: OutputBufferCompat? = null
    /**
     * Changing the mode stops and flushes a playing track and clears the head offset, so the next
     * written buffer sets a new offset. The setter reads audioTrack, which goes through
     * audioTrackReference and its factory built from sampleRate and channelMode.
     */
    var playAsOutput: Boolean = false
        set(value) {
            if (audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.stop()
                audioTrack.flush()
                playbackHeadOffsetInUs.set(-1)
            }
            field = value
        }

    /**
     * Wall-clock nanoTime at which playback is taken to have started; written by the pull loop,
     * seekTo and the sync thread, hence volatile.
     */
    @Volatile
    var playStartTimeInNanoseconds: Long = 0

    /**
     * Request headers passed to setDataSource for URI sources and carried through the parcel.
     */
    internal var headers = mutableMapOf<String, String>()

    /**
     * A single BufferInfo is reused for every dequeued output buffer and handed to onFrameReached,
     * so a caller that keeps it past the callback sees it overwritten by the next pull.
     */
    private var bufferInfo = MediaCodec.BufferInfo()

    /**
     * Both become false once end of stream has been queued (input) or received (output); seekTo
     * and initDecoder set them back to true.
     */
    private var inputAvailable = true
    private var outputAvailable = true

    /**
     * This is the media extractor that holds the source an extracts the data that should not be
     * transformed
     */
    private val extractorReference = SingletonReference {
        // Builds the extractor from sourceType; a NONE source gets no data source and finds no
        // audio track. The found track is selected right away and stored in audioTrackIndex.
        MediaExtractor().apply {
            when (sourceType) {
                SOURCE_TYPE.RESOURCE -> resources.openRawResourceFd(resourceId).apply {
                    setDataSource(fileDescriptor, startOffset, length)
                }
                SOURCE_TYPE.URI -> setDataSource(IMGLY.getAppContext(), uri!!, headers)
                SOURCE_TYPE.ASSET -> uri?.getAssetResourceFileDescriptor()?.apply {
                    setDataSource(fileDescriptor, startOffset, length)
                }
                SOURCE_TYPE.NONE -> {
                }
            }
            audioTrackIndex = findFirstAudioTrack(this)
            if (audioTrackIndex >= 0) selectTrack(audioTrackIndex)
        }
    }

    val extractor: MediaExtractor by extractorReference

    /**
     * Sample rate of the audio data, read from the [audioFormat] if it was not set.
     */
    var sampleRate: Int = -1
        set(value) {
            field = value
        }
        get() {
            if (field == -1) {
                field = if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE))
                    audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                else {
                    44100
                }
            }
            return field
        }

    /**
     * Channel mask of the audio data, read from the [audioFormat] or derived from the [channelCount]
     * if it was not set.
     */
    var channelMode: Int = -1
        set(value) {
            field = value
        }
        get() {
            if (field == -1) {
                field = if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_MASK)) {
                    audioFormat.getInteger(MediaFormat.KEY_CHANNEL_MASK)
                } else {
                    when (channelCount) {
                        1 -> AudioFormat.CHANNEL_OUT_MONO
                        2 -> AudioFormat.CHANNEL_OUT_STEREO
                        3, 4 -> AudioFormat.CHANNEL_OUT_QUAD
                        5 -> AudioFormat.CHANNEL_OUT_FRONT_CENTER or
                                AudioFormat.CHANNEL_OUT_FRONT_LEFT or
                                AudioFormat.CHANNEL_OUT_FRONT_RIGHT or
                                AudioFormat.CHANNEL_OUT_BACK_CENTER
                        6 -> AudioFormat.CHANNEL_OUT_FRONT_CENTER or
                                AudioFormat.CHANNEL_OUT_FRONT_LEFT or
                                AudioFormat.CHANNEL_OUT_FRONT_RIGHT or
                                AudioFormat.CHANNEL_OUT_BACK_LEFT or
                                AudioFormat.CHANNEL_OUT_BACK_RIGHT or
                                AudioFormat.CHANNEL_OUT_LOW_FREQUENCY
                        7 -> CHANNEL_OUT_5POINT1_SIDE
                        8 -> AudioFormat.CHANNEL_OUT_FRONT_CENTER or
                                AudioFormat.CHANNEL_OUT_FRONT_LEFT or
                                AudioFormat.CHANNEL_OUT_FRONT_RIGHT or
                                AudioFormat.CHANNEL_OUT_SIDE_LEFT or
                                AudioFormat.CHANNEL_OUT_SIDE_RIGHT or
                                AudioFormat.CHANNEL_OUT_BACK_LEFT or
                                AudioFormat.CHANNEL_OUT_BACK_RIGHT or
                                AudioFormat.CHANNEL_OUT_LOW_FREQUENCY
                        else -> AudioFormat.CHANNEL_OUT_DEFAULT
                    }
                }
            }
            return field
        }

    /**
     * Number of audio channels, read from the [audioFormat] if it was not set. Defaults to mono.
     */
    var channelCount = -1
        set(value) {
            field = value
        }
        get() {
            if (field == -1) {
                field = if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
                    audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                else {
                    1
                }
            }
            return field
        }

    /**
     * Bit rate of the audio data, read from the [audioFormat] if it was not set.
     */
    var bitRate: Int = -1
        set(value) {
            field = value
        }
        @WorkerThread
        get() {
            // Tries the bit rate first, then the maximum bit rate, and only then the fixed
            // default.
            if (field == -1) {
                field = when {
                    audioFormat.containsKey(MediaFormat.KEY_BIT_RATE) -> audioFormat.getInteger(MediaFormat.KEY_BIT_RATE)
                    audioFormat.containsKey(
                        MediaFormat.KEY_MAX_BIT_RATE) -> audioFormat.getInteger(
                        MediaFormat.KEY_MAX_BIT_RATE)
                    else -> {
                        128000// Default stereo sound BitRate
                    }
                }
            }
            return field
        }


    /**
     * -1 means not searched yet and -2 means searched with no audio found, so a source without
     * audio is not searched again. The extractor factory also writes this field.
     */
    var audioTrackIndex = -1
        get() {
            if (field == -1) {
                field = findFirstAudioTrack(extractor)
            }
            return field
        }
        private set

    /**
     * [MediaFormat] of the media source. This value detects during extraction.
     */
    @get:WorkerThread
    var audioFormat: MediaFormat = MediaFormat()
        get() {
            // The field starts as an empty MediaFormat; as long as it has no MIME key, the track
            // format at audioTrackIndex is loaded from the extractor.
            if (!field.containsKey(KEY_MIME)) {
                field = extractor.getTrackFormat(audioTrackIndex)
            }
            return field
        }

    private var mimeType: String = ""
        get() {
            if (field.isEmpty()) {
                field = audioFormat.getString(KEY_MIME) ?: "UNKNOWN"
            }
            return field
        }

    var bufferSize = -1
        get() {
            if (field == -1) {
                field = if (audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE))
                    audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                else {
                    32768// Default buffer size
                }
            }
            return field
        }

    /**
     * Decoder used by pullNextRawData; null until the first pull, and set back to null by play()
     * and release() so that the next pull creates a fresh one.
     */
    private var currentDecoder: MediaCodec? = null

    /**
     * Built from sampleRate and channelMode with the minimum buffer size for that setup, in
     * streaming mode; the first argument is called on the track when the reference is destroyed.
     */
    private val audioTrackReference = SingletonReference<AudioTrack>({ it.release() }) {
        AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRate,
            channelMode,
            AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.getMinBufferSize(sampleRate, channelMode, AudioFormat.ENCODING_PCM_16BIT),
            AudioTrack.MODE_STREAM
        )
    }

    /**
     * Presentation time in microseconds of the first buffer written after a reset, or -1 when
     * unset; getHeadPos adds the track's own played time on top of it.
     */
    private val playbackHeadOffsetInUs = AtomicLong(-1)

    /**
     * Set while a syncNanoTime thread is pending, so fillAudioTrackBuffer starts at most one at a
     * time; the runnable clears it in finally even if getHeadPos throws.
     */
    internal val isWhileSynchronizing = AtomicBoolean(false)

    // Realigns the play start time with the current head position of the audio track.
    private val syncNanoTime = Runnable {
        try {
            // Back-dating the start by the head position makes getPlayTimeInNanoseconds equal the
            // head position in nanoseconds right after the sync.
            playStartTimeInNanoseconds = System.nanoTime() - getHeadPos() * 1000
        } finally {
            isWhileSynchronizing.set(false)
        }
    }

    /**
     * A new heap buffer per call, sized by bufferSize.
     */
    override fun createSampleBuffer(): ByteBuffer {
        return ByteBuffer.allocate(bufferSize)
    }

    override fun getFormat(): MediaFormat {
        return audioFormat
    }

    /**
     * Reads the current sample and advances the extractor, bypassing the decoder. A negative read
     * size marks the end of data, and END_OF_STREAM is then added to the extractor's sample flags.
     */
    override fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        val size = extractor.readSampleData(buffer, 0)
        info.size = size.butMin(0)
        info.flags = extractor.sampleFlags
        if (size < 0) {
            info.flags = info.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
        }
        info.presentationTimeUs = extractor.sampleTime
        info.offset = 0
        extractor.advance()
    }

    override fun pullNextRawData(onFrameReached: (MediaCodec.BufferInfo, ByteArray) -> Unit): Boolean {
        // While paused or released nothing is decoded, and the call returns true at the end of
        // this method.
        if (isDecoderRunning()) {
            // The first call after construction, play() or release() creates and starts a decoder
            // here.
            val decoder = currentDecoder ?: initDecoder()

            if (inputAvailable) {
                val bufferIndex = decoder.dequeueInputBuffer(
                    DECODER_TIMEOUT)
                // No free input buffer within the timeout leaves input open for the next call; a
                // missing buffer object closes input.
                inputAvailable = if (bufferIndex >= 0) {
                    val buffer = decoderInputBuffers?.get(bufferIndex)
                    if (buffer != null) {
                        val size = extractor.readSampleData(buffer, 0)

                        if (size >= 0) {
                            decoder.queueInputBuffer(bufferIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                            true
                        } else {
                            decoder.queueInputBuffer(bufferIndex, 0, 0, 0,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            false
                        }
                    } else {
                        false
                    }

                } else {
                    true
                }
            }

            // Output is polled on every call, also after input has ended, until the end of
            // stream has been output.
            if (outputAvailable) {
                val bufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_TIMEOUT)
                if (bufferIndex >= 0) {
                    val buffer = decoderOutputBuffers?.get(bufferIndex)
                    outputAvailable = if (buffer != null) {
                        // Copies the decoded bytes out before the buffer is cleared and given back
                        // to the codec, so the array stays valid for the callback.
                        val array = ByteArray(bufferInfo.size)
                        buffer.get(array)
                        (buffer as Buffer).clear()

                        // play() is called only when the track is not already playing, and the
                        // start time is stamped after the first write following that start.
                        if (playAsOutput) {
                            var isPlaying = false
                            if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
                                audioTrack.play()
                                isPlaying = true
                            }
                            // Takes effect only while the offset is unset, so after a reset just
                            // the first written buffer's presentation time becomes the offset.
                            playbackHeadOffsetInUs.compareAndSet(-1, bufferInfo.presentationTimeUs)
                            audioTrack.write(array, bufferInfo.offset, bufferInfo.size)
                            if (isPlaying) {
                                playStartTimeInNanoseconds = System.nanoTime()
                            }
                        }

                        decoder.releaseOutputBuffer(bufferIndex, false)

                        onFrameReached(bufferInfo, array)

                        (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
                    } else {
                        false
                    }

                } else when (bufferIndex) {
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        if (playAsOutput) {
                            // The track is retuned to the decoder's output sample rate, which can
                            // differ from the rate it was built with.
                            audioTrack.playbackRate = decoder.outputFormat
                                .getInteger(
                                    MediaFormat.KEY_SAMPLE_RATE)
                        }
                    }
                    MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                        Log.d("AUDIO DECODER", "INFO_OUTPUT_BUFFERS_CHANGED")
                        // After a buffers-changed signal the wrapper must reload the codec's
                        // output buffers, or later indexes would point into stale arrays.
                        decoderOutputBuffers?.refresh()
                    }
                    MediaCodec.INFO_TRY_AGAIN_LATER -> {
                        Log.d("AUDIO DECODER", "dequeueOutputBuffer timed out!")
                    }
                    else -> {
                    }
                }

                // True while more output is expected and false once end of stream has been
                // delivered.
                return outputAvailable
            }

        } else {
            return true
        }

        // Reached only when output has already ended.
        return false
    }

    @WorkerThread
    fun getDecoder(): MediaCodec {
        // Creates a decoder for the track's MIME type and configures it with the track format, no
        // surface, no crypto and flag 0, so it runs as a decoder; the caller must start it.
        return MediaCodec.createDecoderByType(mimeType).apply {
            configure(audioFormat, null, null, 0)
        }
    }


    /**
     * True while paused or after release; pause() and play() flip it with compareAndSet, so
     * repeated calls of either one do nothing.
     */
    private val isStoppedAtomic = AtomicBoolean(false)

    fun isDecoderRunning() = !isStoppedAtomic.get()

    fun pause() {
        // Only an existing track is paused and flushed, so pausing never creates one. The decoder
        // is stopped but kept until play() releases it.
        if (isStoppedAtomic.compareAndSet(false, true)) {
            audioTrackReference.getIfExists()?.apply {
                pause()
                flush()
                playbackHeadOffsetInUs.set(-1)
            }
            currentDecoder?.stop()
        }
    }

    fun play() {
        // Only resumes if paused; the decoder that pause() stopped is released, and the next pull
        // creates a new one.
        if (isStoppedAtomic.compareAndSet(true, false)) {
            audioTrackReference.getIfExists()?.apply {
                play()
            }
            currentDecoder?.release()
            currentDecoder = null
        }
    }

    /**
     * Moves the extractor to the sync sample before timeUs by default. Flushing the decoder drops
     * queued buffers, and both availability flags are reset so that decoding resumes even after
     * end of stream was reached.
     */
    fun seekTo(timeUs: Long, mode: Int = MediaExtractor.SEEK_TO_PREVIOUS_SYNC) {
        extractor.seekTo(timeUs, mode)
        if (playAsOutput) {
            val isPlaying = audioTrack.state == AudioTrack.PLAYSTATE_PLAYING
            audioTrack.stop()
            audioTrack.flush()
            // Clearing the offset makes the first buffer written after the seek define the new
            // head offset.
            playbackHeadOffsetInUs.set(-1)
            audioTrack.reloadStaticData()
            if (isPlaying) {
                audioTrack.play()// restart playing
                playStartTimeInNanoseconds = System.nanoTime()
            }
        }

        currentDecoder?.flush()

        inputAvailable = true
        outputAvailable = true
    }

    /**
     * Each resource is torn down in its own try, so a failure in one does not skip the others.
     * Afterwards isStoppedAtomic is true, so pullNextRawData returns true without decoding until
     * play() is called.
     */
    fun release() {
        audioTrackReference.destroy()?.apply {
            try {
                stop()
                release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        extractorReference.destroy {
            try {
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        currentDecoder?.apply {
            try {
                if (isStoppedAtomic.compareAndSet(false, true)) {
                    stop()
                }
                release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        currentDecoder = null
    }

    /**
     * Its ordinal is written to the parcel, so reordering the entries changes how parcels written
     * earlier are read.
     */
    internal enum class SOURCE_TYPE {
        RESOURCE, ASSET, URI, NONE
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags to indicate which types of resource this source was created from.
     */
    internal lateinit var sourceType: SOURCE_TYPE

    /**
     * The local resource identifier.
     */
    internal var resourceId: Int = 0

    /**
     * The uri that was used to create this AudioSource
     */
    internal var uri: Uri? = null

    /**
     * A resource id of 0 yields a NONE source whose extractor gets no data.
     */
    private constructor(@RawRes resourceId: Int) {
        sourceType = if (resourceId != 0) SOURCE_TYPE.RESOURCE else SOURCE_TYPE.NONE
        this.resourceId = resourceId
    }

    /**
     * @see create
     */
    private constructor(uri: Uri, headers: Map<String, String>? = null) {
        // Asset URIs are opened through an asset file descriptor and all other URIs through the
        // application context with the headers.
        sourceType = if (uri.isAssetResource()) {
            SOURCE_TYPE.ASSET
        } else {
            SOURCE_TYPE.URI
        }
        this.uri = uri
        headers?.let { this.headers.putAll(it) }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: type ordinal, resource id, uri,
     * header count, then key and value pairs.
     */
    protected constructor(parcel: Parcel) {
        sourceType = SOURCE_TYPE.values()[parcel.readInt()]
        resourceId = parcel.readInt()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        val headerCount = parcel.readInt()
        for (i in 0 until headerCount) {
            val key = parcel.readString()!!
            val value = parcel.readString()!!
            headers[key] = value
        }
    }

    /**
     * Selects the audio track of this video source.
     */
    fun selectAudioTrack() {
        // Selects the track again on the extractor; it can be called before decoding, though
        // initDecoder also selects it.
        extractor.selectTrack(audioTrackIndex)
    }

    /**
     * Parcelable object to write
     *
     * @param parcel The [Parcel] to write into
     * @param flags Additional flags about how the object should be written. May be 0 or
     *              [.PARCELABLE_WRITE_RETURN_VALUE]
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the source description is written; format caches, decoder and playback state are
        // rebuilt after unparceling.
        parcel.writeInt(sourceType.ordinal)
        parcel.writeInt(resourceId)
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(headers.size)
        for ((key, value) in headers) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    /**
     * @return Returns true, if the video source contains an audio track.
     */
    fun hasAudio(): Boolean {
        // Resolves audioTrackIndex, which builds the extractor on first use; both -1 and -2 count
        // as no audio here, but only -2 can come back from a search.
        return audioTrackIndex >= 0
    }

    /**
     * Searches the index of the first audio track in a video file.
     *
     * @param extractor [MediaExtractor] to search in.
     *
     * @return Index of the first audio track, or -2 if there is no audio track.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    internal fun findFirstAudioTrack(extractor: MediaExtractor): Int {
        // Returns the first track whose MIME type starts with "audio/", e.g. video at index 0 and
        // audio at index 1 gives 1; -2 keeps "none found" apart from the -1 "not searched" value.
        for (index in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(index).getString(KEY_MIME)
            if (mime != null && mime.startsWith("audio/")) {
                return index
            }
        }
        return -2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as AudioSource

        // Only resourceId and uri take part, so sources differing only in headers or type compare
        // equal.
        if (resourceId != other.resourceId) return false
        if (uri != null) {
            if (uri != other.uri) return false
        } else
            if (other.uri != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = resourceId
        // Kotlin's hashCode on a null uri gives 0, so a resource source hashes as 31 times its id.
        result = 31 * result + uri.hashCode()
        return result
    }

    /**
     * This tells you whether this audio source was created from a resource id or not.
     *
     * @return `true` if this instance was created by [.create].
     */
    @AnyThread
    fun hasResourceId(): Boolean {
        // A resource id of 0 gives a NONE source, for which this returns false.
        return sourceType == SOURCE_TYPE.RESOURCE
    }

    private val audioTrack: AudioTrack
        get() = audioTrackReference.value

    /**
     * Takes one output buffer as the inline loop in pullNextRawData does; returns false on a
     * missing buffer or an END_OF_STREAM buffer and true for status codes and ordinary buffers.
     */
    private fun drainOutput(decoder: MediaCodec, onFrameReached: (MediaCodec.BufferInfo, ByteArray) -> Unit): Boolean {
        val bufferIndex = decoder.dequeueOutputBuffer(
            bufferInfo, DECODER_TIMEOUT)
        if (bufferIndex >= 0) {
            val buffer = decoderOutputBuffers?.get(bufferIndex)

            if (buffer != null) {
                val array = ByteArray(bufferInfo.size)
                buffer.get(array)
                (buffer as Buffer).clear()

                if (playAsOutput) {
                    var isPlaying = false
                    if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.play()
                        isPlaying = true
                    }
                    playbackHeadOffsetInUs.compareAndSet(-1, bufferInfo.presentationTimeUs)

                    audioTrack.write(
                        array,
                        bufferInfo.offset,
                        bufferInfo.size)
                    if (isPlaying) {
                        playStartTimeInNanoseconds = System.nanoTime()
                    }
                }

                decoder.releaseOutputBuffer(bufferIndex, false)

                onFrameReached(bufferInfo, array)

                return (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
            }

            return false
        } else when (bufferIndex) {
            MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                if (playAsOutput) {
                    audioTrack.playbackRate = decoder.outputFormat.getInteger(
                        MediaFormat.KEY_SAMPLE_RATE)
                }
            }
            MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                Log.d("AUDIO DECODER", "INFO_OUTPUT_BUFFERS_CHANGED")

                decoderOutputBuffers?.refresh()

            }
            MediaCodec.INFO_TRY_AGAIN_LATER -> {
                Log.d("AUDIO DECODER", "dequeueOutputBuffer timed out!")
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Queues one sample or the end-of-stream marker. Returns false after queuing end of stream or
     * on a missing buffer, and true when a sample was queued or no input buffer was free.
     */
    private fun queueInput(decoder: MediaCodec): Boolean {
        val bufferIndex = decoder.dequeueInputBuffer(
            DECODER_TIMEOUT)
        if (bufferIndex >= 0) {
            val buffer = decoderInputBuffers?.get(bufferIndex) ?: return false
            val size = extractor.readSampleData(buffer, 0)

            if (size >= 0) {
                decoder.queueInputBuffer(bufferIndex, 0, size, extractor.sampleTime, 0)
                extractor.advance()
            } else {
                decoder.queueInputBuffer(bufferIndex, 0, 0, 0L,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                return false
            }

        }
        return true
    }

    /**
     * Initialize the current stored decoder.
     * The decoder has to be initialized before extracting the raw data.
     *
     * A previously created decoder is stopped and released first.
     */
    private fun initDecoder(): MediaCodec {
        currentDecoder?.apply {
            try {
                // A decoder already stopped by pause() is only released, since it is not stopped
                // twice.
                if (isDecoderRunning()) {
                    stop()
                }
                release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The track is selected again before decoding starts, then the new decoder is started and
        // wrapped, and the availability flags are reset for a fresh stream.
        extractor.selectTrack(audioTrackIndex)
        return getDecoder().also {
            it.start()

            decoderInputBuffers = InputBufferCompat(it)
            decoderOutputBuffers = OutputBufferCompat(it)

            currentDecoder = it
            inputAvailable = true
            outputAvailable = true
        }

    }

    fun getPlayTimeInNanoseconds(): Long {
        // Elapsed wall time since playStartTimeInNanoseconds, or 0 when not playing as output.
        return if (playAsOutput) System.nanoTime() - playStartTimeInNanoseconds else 0
    }

    /**
     * Current position in microseconds, taken from the playing audio track or else from the extractor.
     */
    internal fun getHeadPos(): Long {
        try {
            if (audioTrackReference.exists() && playAsOutput && isDecoderRunning()) {
                try {
                    // E.g. an offset of 2,000,000 µs with 22050 played frames at 44100 Hz gives
                    // 2,000,000 + 500,000 = 2,500,000 µs.
                    return playbackHeadOffsetInUs.get().butMin(0) +
                            (audioTrack.playbackHeadPosition * 1000_000.0 / audioTrack.sampleRate).roundToLong()
                } catch (e: Exception) {
                    // fall back to the extractor position
                }
            }
        } catch (e: Exception) {
            // An exception while checking the track state ends the lookup with -1, without trying
            // the extractor.
            e.printStackTrace()
            return -1
        }
        try {
            // Uses the extractor only if it was already built, so this call never creates one; -1
            // when none exists.
            return extractorReference.getIfExists()?.sampleTime ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    fun fillAudioTrackBuffer() {
        val currentPlayTime = getPlayTimeInNanoseconds()

        // Head position in µs times 1000 is compared with play time in ns, and a drift over 30 ms
        // starts a resync. E.g. a head of 1,000,000 µs against 1.05 s of play time is 50 ms of
        // drift, so the start time is realigned on a background thread.
        if (Math.abs(getHeadPos() * 1000 - currentPlayTime) > 30_000_000 &&
            isWhileSynchronizing.compareAndSet(false, true)) {
            Thread(syncNanoTime).start()
        }

        // Runs one decode step; the frames are dropped here, and any audio output happens inside
        // pullNextRawData when playAsOutput is set.
        pullNextRawData { _, _ -> }
    }

    companion object {

        /**
         * MediaCodec takes dequeue timeouts in microseconds, so each dequeue waits up to 1 ms.
         */
        private const val DECODER_TIMEOUT = 1000L

        @JvmField
        val CREATOR: Parcelable.Creator<AudioSource> = object : Parcelable.Creator<AudioSource> {
            override fun createFromParcel(`in`: Parcel): AudioSource {
                return AudioSource(`in`)
            }

            override fun newArray(size: Int): Array<AudioSource?> {
                return arrayOfNulls(size)
            }
        }

        private const val CHANNEL_OUT_7POINT1_SURROUND = 6396
        private const val CHANNEL_OUT_5POINT1_SIDE = 6204
        private const val CHANNEL_OUT_SIDE_RIGHT = 4096
        private const val CHANNEL_OUT_SIDE_LEFT = 2048

        internal val resources: Resources
            get() = IMGLY.getAppResource()

        /**
         * Creates one MediaSource for audio data
         * If the video does have no audio track this returns an empty AudioSource
         *
         * @param videoSource The [VideoSource] to extract audio from
         */
        @JvmStatic
        @AnyThread
        fun create(videoSource: VideoSource): AudioSource {
            // Resource-backed video sources map to a resource audio source; all others must carry
            // a uri.
            return if (videoSource.hasResourceId()) AudioSource(videoSource.resourceId)
            else AudioSource(videoSource.uri!!)
        }

        /**
         * Creates one MediaSource for audio data from a file.
         *
         * @param file `File` to load the audio data from.
         */
        @JvmStatic
        @AnyThread
        fun create(file: File): AudioSource {
            // A file becomes a file URI and so goes through the URI constructor.
            return AudioSource(Uri.fromFile(file))
        }

        /**
         * Creates one MediaSource for audio data from a local resource.
         *
         * @param resourceId The ID of the resource to load the audio data from.
         */
        @JvmStatic
        @AnyThread
        fun create(@RawRes resourceId: Int): AudioSource {
            return AudioSource(resourceId)
        }

        /**
         * Loads the audio data from an [Uri].
         * The uri can be a:
         *  * http / https link
         *  * `file://` link
         *  * content uri from the media store
         *
         * @param uri     The uri to an audio.
         * @param headers Optional request headers passed to the extractor.
         */
        @JvmStatic
        @JvmOverloads
        @AnyThread
        fun create(uri: Uri, headers: Map<String, String>? = null): AudioSource {
            // With JvmOverloads, Java callers also get an overload that takes only the uri.
            return AudioSource(uri, headers)
        }
    }
}
