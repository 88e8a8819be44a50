/*
 * Reads a video from a raw resource, an asset or a URI and decodes its first video track with
 * MediaCodec. It either renders frames to a Surface or hands out decoded bytes. A MediaExtractor
 * and a MediaMetadataRetriever sit in SingletonReference holders, whose factory lambdas open them
 * from the source fields; format values such as rotation, duration, bit rate and frame rate are
 * read from the track's MediaFormat on first access and cached in their backing fields.
 * initDecoder creates the decoder through getDecoder and findCodec, and queueInput, pullNextFrame
 * and pullNextRawData share it, tracking the end of input and output in inputAvailable and
 * outputAvailable; seekTo flushes it, pause, play and swapBrokenDecoder change it, and release
 * closes the extractor, the retriever and the decoder. Instances are parcelled with their source
 * type, resource id, URI and headers.
 */
package ly.img.android.pesdk.backend.decoder

import android.annotation.TargetApi
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.Surface
import androidx.annotation.AnyThread
import androidx.annotation.RawRes
import androidx.annotation.WorkerThread
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.MediaCodecListCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.getAssetResourceFileDescriptor
import ly.img.android.pesdk.utils.isAssetResource

/**
 * A VideoSource wraps Android MediaCodec with various convenience methods
 */
open class VideoSource : Parcelable, MediaSource {
    /**
     * A resource id of 0 makes the source NONE, so the extractor and retriever factories set no
     * data source for it.
     */
    @AnyThread
    private constructor(@RawRes resourceId: Int) {
        sourceType = if (resourceId != 0) SOURCE_TYPE.RESOURCE else SOURCE_TYPE.NONE
        this.resourceId = resourceId
    }

    /**
     * Asset URIs are detected with isAssetResource and later opened through a file descriptor; any
     * other URI is opened with the given headers, whose entries are put into this source's own
     * map.
     */
    @AnyThread
    private constructor(uri: Uri, headers: Map<String, String>? = null) {
        sourceType = if (uri.isAssetResource()) SOURCE_TYPE.ASSET else SOURCE_TYPE.URI
        this.uri = uri
        headers?.let { this.headers.putAll(it) }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: type ordinal, resource id, URI,
     * header count, then key and value pairs. Changing one side alone breaks unparcelling, and the
     * ordinal ties the stream to the order of the SOURCE_TYPE constants.
     */
    protected constructor(parcel: Parcel) {
        sourceType = SOURCE_TYPE.values()[parcel.readInt()]
        resourceId = parcel.readInt()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        val headerCount = parcel.readInt()
        repeat(headerCount) {
            val key = parcel.readString()!!
            val value = parcel.readString()!!
            headers[key] = value
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sourceType.ordinal)
        dest.writeInt(resourceId)
        dest.writeParcelable(uri, flags)
        dest.writeInt(headers.size)
        headers.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    override fun describeContents(): Int = 0
    /**
     * Returns the cached track format, which opens the extractor on its first call.
     */
    override fun getFormat(): MediaFormat = videoFormat

    enum class SOURCE_TYPE {
        RESOURCE,
        ASSET,
        URI,
        NONE,
    }

    /**
     * Set by every constructor; it selects how the extractor and retriever factories open the
     * data.
     */
    private lateinit var sourceType: SOURCE_TYPE
    @RawRes
    internal var resourceId: Int = 0
    internal var uri: Uri? = null
    private var headers: MutableMap<String, String> = mutableMapOf()

    /**
     * Reused by every dequeueOutputBuffer call, so the info passed to a callback is overwritten by
     * the next pull.
     */
    var bufferInfo = MediaCodec.BufferInfo()

    /**
     * The pull methods clear these once the extractor runs out of samples, or the decoder reports
     * end of stream or passes the end bound; initDecoder and seekTo set both back to true.
     */
    var inputAvailable = true
    var outputAvailable = true

    /**
     * Created on the first decoded output and reset to null whenever a new decoder starts, so it
     * always wraps the current codec's buffers.
     */
    private var decoderOutputBuffers: OutputBufferCompat? = null
    /**
     * Set by initDecoder; while it is null, queueInput returns 0 without queueing anything.
     */
    private var decoderInputBuffers: InputBufferCompat? = null
    /**
     * Names recorded by swapBrokenDecoder; initDecoder passes them to getDecoder so findCodec
     * skips those codecs.
     */
    private val excludedCodecs = mutableListOf<String>()

    /**
     * Scans the tracks in index order and returns the first whose MIME starts with video/. With
     * audio at 0 and video at 1 it returns 1. It throws when no track matches.
     */
    @TargetApi(18)
    internal fun findFirstVideoTrack(extractor: MediaExtractor): Int {
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
            if (mime?.startsWith("video/") == true) return i
        }
        throw RuntimeException("No video track found")
    }

    /**
     * Two sources are equal when their resource ids and URIs match; hashCode combines the same two
     * fields, so equal sources hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        return if (other as VideoSource != null) {
            resourceId == other.resourceId
                && (uri?.equals(other.uri) ?: (other.uri == null))
        } else {
            false
        }
    }

    override fun hashCode() = 31 * resourceId + (uri?.hashCode() ?: 0)

    /**
     * Use this if you need the resourceId. If the resourceId is 0 it may never be set.
     */
    @AnyThread
    fun hasResourceId(): Boolean = sourceType == SOURCE_TYPE.RESOURCE

    /**
     * Presentation time of the last output buffer dequeued by drainOutput or pullNextFrame; -1
     * before any.
     */
    var lastFramePresentationTimeInMicroseconds = -1L
    /**
     * Starts true. initDecoder sets it to false after starting the codec; pause and release use
     * compareAndSet so they call stop only while it is still false.
     */
    private val isStoppedAtomic = AtomicBoolean(true)

    /**
     * Returns the current decoding camera orientation of the video
     */
    var rotation: Int = -1
        get() {
            // -1 means not yet read; a format without the rotation key caches 0.
            if (field == -1) {
                field = when {
                    videoFormat.containsKey(KEY_ROTATION) -> videoFormat.getInteger(KEY_ROTATION)
                    else -> 0
                }
            }
            return field
        }

    /**
     * Returns the time in microseconds between two I-Frames
     * Can be 0
     */
    var keyFrameIntervalInMicroseconds: Int = -1
        get() {
            if (field == -1) {
                field = when {
                    // KEY_I_FRAME_INTERVAL is given in seconds, so an interval of 2 becomes
                    // 2000000 microseconds.
                    videoFormat.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) -> videoFormat.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) * 1000000
                    else -> 0
                }
            }
            return field
        }

    /**
     * Returns the Duration of the video or -1 if the Duration could not be determined
     */
    var durationInMicroseconds: Long = -2L
        get() {
            // -2 means not yet read, so a missing duration caches -1 and is not looked up again.
            if (field == -2L) {
                field = when {
                    videoFormat.containsKey(MediaFormat.KEY_DURATION) -> videoFormat.getLong(MediaFormat.KEY_DURATION)
                    else -> -1L
                }
            }
            return field
        }

    /**
     * Returns the BitRate of the video, estimated from the size and frame rate if the BitRate could not be determined
     */
    var bitRate: Int = -1
        get() {
            if (field == -1) {
                field = when {
                    videoFormat.containsKey(MediaFormat.KEY_BIT_RATE) -> videoFormat.getInteger(MediaFormat.KEY_BIT_RATE)
                    else -> {
                        // Without KEY_BIT_RATE, the retriever's bitrate metadata is tried. If it
                        // is missing or not a number, FALLBACK_BBP is multiplied by pixel count
                        // and frame rate: 1920x1080 at 30 fps gives 0.08 * 2073600 * 30 = 4976640.
                        val bitRateString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                        val bitRateFallback: Int? = try {
                            bitRateString?.toInt()
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            null
                        }
                        if (bitRateFallback != null) {
                            bitRateFallback
                        } else {
                            val pixels = size.width * size.height
                            (FALLBACK_BBP * pixels * frameRate).roundToInt()
                        }
                    }
                }
            }
            return field
        }

    /**
     * Returns the FrameRate of the video or 30 if the frameRate could not be determined
     */
    var frameRate: Int = -1
        get() {
            if (field == -1) {
                field = when {
                    // A missing frame rate caches 30; the value also feeds the bit rate estimate
                    // and the capability checks in findCodec.
                    videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE) -> videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
                    else -> 30
                }
            }
            return field
        }

    /**
     * Returns the size of the video or [ImageSize.ZERO] if the size could not be determined.
     * The size of the video is adjusted to the [rotation] of the video
     */
    val size: ImageSize by lazy {
        // Any failure reading width or height, including a missing key, yields ImageSize.ZERO,
        // which isSupportedVideoContainer reports as unsupported.
        try {
            ImageSize(
                width = videoFormat.getInteger(MediaFormat.KEY_WIDTH),
                height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT),
                rotation = rotation
            )
        } catch (exception: Exception) {
            ImageSize.ZERO
        }
    }
    val width get() = size.width
    val height get() = size.height
    val aspect get() = size.aspect

    var bufferSize: Int = -1
        get() {
            if (field == -1) {
                field = when {
                    // createSampleBuffer allocates this many bytes; without KEY_MAX_INPUT_SIZE it
                    // is 256 * 1024 = 262144.
                    videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) -> videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    else -> 256 * 1024
                }
            }
            return field
        }

    /**
     * Normally assigned when the extractor factory runs. Reading it first calls
     * findFirstVideoTrack(extractor), which opens the extractor if needed.
     */
    var videoTrackIndex: Int = -1
        get() {
            if (field == -1) {
                field = findFirstVideoTrack(extractor)
            }
            return field
        }
        private set

    /**
     * Starts as an empty MediaFormat; the first read without a MIME key loads the video track's
     * format from the extractor, so it belongs on a worker thread.
     */
    @get:WorkerThread
    var videoFormat: MediaFormat = MediaFormat()
        get() {
            if (!field.containsKey(MediaFormat.KEY_MIME)) {
                field = extractor.getTrackFormat(videoTrackIndex)
            }
            return field
        }
        private set

    private var mimeType: String = ""
        get() {
            if (field.isEmpty()) {
                // When the format has no MIME, this caches UNKNOWN, and getDecoder then passes
                // that string to createDecoderByType.
                field = videoFormat.getString(MediaFormat.KEY_MIME) ?: "UNKNOWN"
            }
            return field
        }

    /**
     * Time of the sample the extractor currently points at.
     */
    val sampleTimeInMicroseconds get() = extractor.sampleTime

    fun selectVideoTrack() {
        extractor.selectTrack(videoTrackIndex)
    }

    fun isSupportedVideoContainer() = !size.isZero()

    /**
     * Opens a new extractor according to sourceType, then finds and selects the first video track
     * before handing the extractor out.
     */
    var _extractorReference: SingletonReference<MediaExtractor> = SingletonReference {
        val extractor = MediaExtractor()

        when (sourceType) {
            // Raw resources and assets are read through an asset file descriptor, so startOffset
            // and length pick out the video inside the package file.
            SOURCE_TYPE.RESOURCE -> resources.openRawResourceFd(resourceId)
                .run { extractor.setDataSource(fileDescriptor, startOffset, length) }
            SOURCE_TYPE.ASSET -> uri?.getAssetResourceFileDescriptor()?.run { extractor.setDataSource(fileDescriptor, startOffset, length) }
            SOURCE_TYPE.URI -> extractor.setDataSource(IMGLY.getAppContext(), uri!!, headers)
            else -> {}
        }
        // Storing the index here means the videoTrackIndex getter won't search the tracks again.
        videoTrackIndex = findFirstVideoTrack(extractor)
        extractor.selectTrack(videoTrackIndex)

        return@SingletonReference extractor
    }

    private val extractor by _extractorReference

    /**
     * Opens a MediaMetadataRetriever from the same source fields; bitRate and getThumbnail use it.
     */
    private val _metadataRetrieverReference = SingletonReference {
        val metadataRetriever = MediaMetadataRetriever()
        when (sourceType) {
            SOURCE_TYPE.RESOURCE -> resources.openRawResourceFd(resourceId)
                .run { metadataRetriever.setDataSource(fileDescriptor, startOffset, length) }
            SOURCE_TYPE.ASSET -> uri?.getAssetResourceFileDescriptor()?.run {
                metadataRetriever.setDataSource(fileDescriptor, startOffset, length)
            }
            SOURCE_TYPE.URI -> {
                // http, https and ftp URIs reach the retriever as a string together with the
                // headers. Other URIs are resolved through the app context without headers. A URI
                // without a scheme throws here.
                if (uri?.scheme!!.lowercase(Locale.ROOT) in externalSchemes) {
                    metadataRetriever.setDataSource(uri.toString(), headers)
                } else {
                    metadataRetriever.setDataSource(IMGLY.getAppContext(), uri!!)
                }
            }
            else -> {}
        }

        return@SingletonReference metadataRetriever
    }
    private val metadataRetriever by _metadataRetrieverReference

    /**
     * The decoder in use. swapBrokenDecoder, play, release and the surface setter set it to null,
     * so the next pull builds a new one through initDecoder.
     */
    var currentDecoder: MediaCodec? = null

    /**
     * Setting a surface releases the current decoder, so the next pullNextFrame configures a new
     * decoder for the new surface.
     */
    var surface: Surface? = null
        set(value) {
            currentDecoder?.let {
                try {
                    if (isStoppedAtomic.compareAndSet(true, false)) {
                        it.stop()
                    }
                    it.release()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            currentDecoder = null
            field = value
        }

    /**
     * Dequeues at most one output buffer, waiting up to DECODER_OUTPUT_TIMEOUT microseconds. A
     * buffer is rendered only when it is non-empty and within the bounds; a negative start or a
     * non-positive end means no bound. Returns false at end of stream or past the end bound, and
     * true otherwise, including when nothing was dequeued.
     */
    fun drainOutput(
        firstFrameAfterMicroseconds: Long,
        lastFrameBeforeMicroseconds: Long,
        decoder: MediaCodec,
        onFrameReached: (bufferInfo: MediaCodec.BufferInfo) -> Unit
    ): Boolean {
        val bufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_OUTPUT_TIMEOUT)
        if (bufferIndex >= 0) {
            lastFramePresentationTimeInMicroseconds = bufferInfo.presentationTimeUs
            val isAfterStart = !(firstFrameAfterMicroseconds >= 0 && bufferInfo.presentationTimeUs < firstFrameAfterMicroseconds)
            val isBeforeEnd = !(lastFrameBeforeMicroseconds > 0 && bufferInfo.presentationTimeUs > lastFrameBeforeMicroseconds)
            val doRender = bufferInfo.size != 0 && isAfterStart && isBeforeEnd
            val doSkip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // Partial frames are still released with doRender, but they don't trigger the
                // callback.
                bufferInfo.hasBitSet(MediaCodec.BUFFER_FLAG_PARTIAL_FRAME)
            else
                false
            decoder.releaseOutputBuffer(bufferIndex, doRender)
            if (doRender && !doSkip) {
                onFrameReached(bufferInfo)
            }
            // With an end bound of 5000000, a frame at 5033333 returns false.
            return !(bufferInfo.isEndOfStream || !isBeforeEnd)
        }
        return true
    }

    /**
     * Copies one decoded buffer into a fresh array of bufferInfo.size bytes, releases the buffer
     * without rendering and passes the bytes on; returns false only at end of stream.
     */
    private fun drainOutputRaw(
        decoder: MediaCodec,
        onFrameReached: (bufferInfo: MediaCodec.BufferInfo, bytes: ByteArray) -> Unit
    ): Boolean {
        when (val bufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_OUTPUT_TIMEOUT)) {
            in 0..Integer.MAX_VALUE -> {
                val decoderBuffer = decoderOutputBuffers ?: OutputBufferCompat(decoder).also { decoderOutputBuffers = it }
                val data = ByteArray(bufferInfo.size)
                decoderBuffer.get(bufferIndex)?.apply {
                    get(data)
                    clear()
                }
                decoder.releaseOutputBuffer(bufferIndex, false)
                onFrameReached(bufferInfo, data)
                return !bufferInfo.isEndOfStream
            }
            // When the codec replaces its output buffers, the wrapper is refreshed so later
            // indexes map to the new set.
            MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> decoderOutputBuffers?.refresh()
        }
        return true
    }

    /**
     * Reads the extractor's current sample into buffer from offset 0, then advances. A negative
     * read count sets END_OF_STREAM in the flags of info.
     */
    override fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        buffer.clear()
        val read = extractor.readSampleData(buffer, 0)
        val sampleFlags = if (read < 0) MediaCodec.BUFFER_FLAG_END_OF_STREAM else extractor.sampleFlags
        info.set(0, read.butMin(0), extractor.sampleTime, sampleFlags)
        extractor.advance()
    }

    /**
     * Sized from bufferSize so a sample from the track fits.
     */
    override fun createSampleBuffer(): ByteBuffer = ByteBuffer.allocate(bufferSize)

    /**
     * Queue the next buffer to the decoder
     *
     * @return 1 if the input buffer still has more data, 0 if the buffer is at endOfStream and 2 if all input buffers are occupied
     */
    fun queueInput(decoder: MediaCodec): Int {
        // Waits up to DECODER_INPUT_TIMEOUT microseconds for a free input buffer; a negative
        // index, meaning none came free in time, returns 2.
        when (val bufferIndex = decoder.dequeueInputBuffer(DECODER_INPUT_TIMEOUT)) {
            in 0..Integer.MAX_VALUE -> {
                // Returns 0 when the wrapper is null or yields no buffer for the index, exactly as
                // at end of input.
                val buffer = decoderInputBuffers?.get(bufferIndex) ?: return 0
                val read = extractor.readSampleData(buffer, 0)

                when {
                    // An empty buffer flagged END_OF_STREAM tells the decoder no input follows, so
                    // it can emit its remaining frames.
                    read < 0 -> {
                        decoder.queueInputBuffer(
                            bufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                        return 0
                    }
                    else -> {
                        // The sample time becomes the presentationTimeUs that the decoder reports
                        // for this frame on output.
                        decoder.queueInputBuffer(bufferIndex, 0, read, extractor.sampleTime, 0)
                        extractor.advance()
                        return 1
                    }
                }
            }
            else -> return 2
        }
    }

    /**
     * Stops and releases any previous decoder, then builds, starts and installs a new one for the
     * video track and reopens both availability flags. A failure while releasing the old decoder
     * is only logged.
     */
    fun initDecoder(surface: Surface?): MediaCodec {
        // release the last current decoder
        currentDecoder?.let {
            try {
                if (isStoppedAtomic.compareAndSet(false, true)) it.stop()
                it.release()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // prepare a new decoder
        extractor.selectTrack(videoTrackIndex)

        // Passing excludedCodecs keeps codecs marked broken from being picked again.
        val decoder = getDecoder(surface, excludedCodecs)
        decoder.start()
        isStoppedAtomic.set(false)

        // Input buffers are wrapped right after start; output buffers are wrapped when the first
        // decoded buffer arrives.
        decoderInputBuffers = InputBufferCompat(decoder)
        decoderOutputBuffers = null
        currentDecoder = decoder
        inputAvailable = true
        outputAvailable = true
        return decoder
    }

    /**
     * On API 18 and above, where MediaCodec.getName exists, records the current codec's name, then
     * drops the reference so the next pull calls initDecoder, which skips the recorded names.
     */
    fun swapBrokenDecoder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            currentDecoder?.name?.let {
                excludedCodecs.add(it)
            }
        }
        currentDecoder = null
    }

    /**
     * @param onFrameReached Callback that will be called with the decoded bytes of a frame.
     * @return true if there are more frames available
     */
    override fun pullNextRawData(onFrameReached: (bufferInfo: MediaCodec.BufferInfo, bytes: ByteArray) -> Unit): Boolean {
        // A paused decoder makes this return true without doing anything, so callers keep polling.
        if (isDecoderRunning()) {
            // With a null surface the decoder writes to ByteBuffers, so each frame is copied out
            // as bytes.
            val decoder = currentDecoder ?: initDecoder(null)
            if (inputAvailable || outputAvailable) {
                if (inputAvailable) {
                    // Only a 0 from queueInput stops further queueing; 2 means no buffer was free,
                    // and input is retried on the next call.
                    val moreFrames = queueInput(decoder) != 0
                    inputAvailable = moreFrames
                }
                if (outputAvailable) {
                    when (val bufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_OUTPUT_TIMEOUT)) {
                        in 0..Integer.MAX_VALUE -> {
                            var decoderBuffer = decoderOutputBuffers
                            if (decoderBuffer == null) {
                                val buffer = OutputBufferCompat(decoder)

                                decoderBuffer = buffer
                                decoderOutputBuffers = buffer
                            }

                            val data = ByteArray(bufferInfo.size)
                            decoderBuffer?.get(bufferIndex)?.apply {
                                get(data)
                                clear()
                            }

                            decoder.releaseOutputBuffer(bufferIndex, false)

                            onFrameReached(bufferInfo, data)
                            outputAvailable = !bufferInfo.isEndOfStream
                        }
                        MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> decoderOutputBuffers?.refresh()
                        else -> {}
                    }
                    // Also true when no buffer came out within the timeout, so a call may deliver
                    // no frame.
                    return outputAvailable
                } else {
                    return false
                }
            } else {
                // Reached only after output has ended.
                return false
            }
        }
        return true
    }

    /**
     * @param onFrameReached Callback that will be called if a frame was decoded and rendered.
     * @return true if there are more frames available
     */
    fun pullNextFrame(firstFrameAfterMicroseconds: Long = -1, lastFrameBeforeMicroseconds: Long = -1, onFrameReached: (bufferInfo: MediaCodec.BufferInfo) -> Unit): Boolean {
        if (isDecoderRunning()) {
            // A surface is required here, because frames are drawn by releaseOutputBuffer instead
            // of being copied.
            val decoder = currentDecoder ?: initDecoder(surface ?: throw java.lang.RuntimeException("you need to setSurface first"))

            var done = false
            // Loops until one frame is rendered or output ends, so a seek far before the start
            // bound may decode many frames in one call.
            while (!done && (inputAvailable || outputAvailable)) {
                if (inputAvailable) {
                    val moreFrames = queueInput(decoder) != 0
                    inputAvailable = moreFrames
                }
                var doRender: Boolean
                if (outputAvailable) {
                    // The end bound is combined with durationInMicroseconds; a result of 0 or less
                    // means no end bound.
                    val endTimeNormalised = (lastFrameBeforeMicroseconds).butMax(durationInMicroseconds)
                    when (val bufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_OUTPUT_TIMEOUT)) {
                        in 0..Integer.MAX_VALUE -> {
                            lastFramePresentationTimeInMicroseconds = bufferInfo.presentationTimeUs
                            doRender = bufferInfo.size != 0
                            // After seekTo lands on a sync frame at 2000000 with a start bound of
                            // 2500000, frames before 2500000 are decoded and dropped without the
                            // callback; a negative start bound lets every non-empty frame through.
                            if (firstFrameAfterMicroseconds >= 0) {
                                doRender = doRender && bufferInfo.presentationTimeUs >= firstFrameAfterMicroseconds
                            }
                            if (endTimeNormalised > 0) {
                                doRender = doRender && bufferInfo.presentationTimeUs <= endTimeNormalised
                            }
                            val doSkip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                bufferInfo.hasBitSet(MediaCodec.BUFFER_FLAG_PARTIAL_FRAME)
                            else
                                false
                            // Releasing with doRender false discards the frame without drawing it.
                            decoder.releaseOutputBuffer(bufferIndex, doRender)

                            if (doRender && !doSkip) {
                                onFrameReached(bufferInfo)
                                done = true
                            }
                            // Output ends at end of stream or at the first frame past the end
                            // bound, even if input remains.
                            outputAvailable = !(bufferInfo.isEndOfStream || (endTimeNormalised > 0 && bufferInfo.presentationTimeUs > endTimeNormalised))
                        }
                        MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                            // We can ignore this as we don't want the output buffers
                        }
                    }
                }
                // Returns right after a rendered frame or once output ends; otherwise the loop
                // keeps queueing and draining.
                if (done || !outputAvailable) return outputAvailable
            }
            // Reached only when neither input nor output is left.
            return false
        }
        // A paused decoder reports more frames without decoding.
        return true
    }

    @Suppress("unused")
    fun getThumbnail(atTimeInMicroseconds: Long = durationInMicroseconds / 2, thumbnailSize: Int = 512): Bitmap? {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                metadataRetriever.getScaledFrameAtTime(
                    atTimeInMicroseconds, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, thumbnailSize, thumbnailSize
                )
            } else {
                metadataRetriever.getFrameAtTime(atTimeInMicroseconds, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)?.run {
                    val scale = thumbnailSize / height.toFloat()
                    Bitmap.createScaledBitmap(this, (width * scale).roundToInt(), (height * scale).roundToInt(), true)
                        .also { recycle() }
                }
            }
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * On API 21 and above, a codec chosen by findCodec is created by name, and any decoder for the
     * MIME type is used when none is found; earlier versions always create by type.
     */
    @WorkerThread
    fun getDecoder(surface: Surface?, excludedCodecs: List<String>? = null): MediaCodec {

        val decoder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findCodec(mimeType, size.width, size.height, excludedCodecs)?.let {
                Log.i("VESDK", "Used codec is $it")
                MediaCodec.createByCodecName(it)
            } ?: MediaCodec.createDecoderByType(mimeType)
        } else {
            MediaCodec.createDecoderByType(mimeType)
        }
        // The track's own format configures the decoder; a null surface gives the ByteBuffer
        // output that pullNextRawData reads.
        decoder.configure(videoFormat, surface, null, 0)
        return decoder
    }

    /**
     * Walks the codec list, skipping encoders and excluded names, and returns the first decoder
     * for the MIME type that accepts the size and frame rate in either orientation. A portrait
     * 1080x1920 video can therefore use a codec that only accepts 1920x1080. Otherwise the first
     * matching decoder becomes the fallback, and later ones replace it only when their supported
     * widths and heights cover the size in either orientation. Returns null when no decoder
     * handles the type.
     */
    private fun findCodec(
        mimeType: String,
        requiredWidth: Int,
        requiredHeight: Int,
        excludedCodecs: List<String>?
    ): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw RuntimeException("API 21 method called in lower API level")
        }

        var useFallback: String? = null

        val codecCount = MediaCodecListCompat.codecCount
        for (i in 0 until codecCount) {
            val codecInfoAt = MediaCodecListCompat.get(i)
            if (codecInfoAt.isEncoder) {
                continue
            }

            if (excludedCodecs?.contains(codecInfoAt.name) == true) {
                continue
            }

            codecInfoAt.supportedTypes.forEach {
                if (it.equals(mimeType, ignoreCase = true)) {
                    val capabilities = codecInfoAt.getCapabilitiesForType(mimeType)
                    val videoCap = capabilities.videoCapabilities
                    if (videoCap.areSizeAndRateSupported(requiredWidth, requiredHeight, frameRate.toDouble())
                        || videoCap.areSizeAndRateSupported(requiredHeight, requiredWidth, frameRate.toDouble())
                    ) {
                        return codecInfoAt.name
                    } else {
                        if (useFallback != null) {
                            if (videoCap.supportedWidths.contains(requiredWidth)
                                && videoCap.supportedHeights.contains(requiredHeight)
                            ) {
                                useFallback = codecInfoAt.name // It's a fallback
                            } else if (videoCap.supportedWidths.contains(requiredHeight)
                                && videoCap.supportedHeights.contains(requiredWidth)
                            ) {
                                useFallback = codecInfoAt.name
                            }
                        } else {
                            useFallback = codecInfoAt.name // It's a fallback
                        }
                    }
                }
            }
        }
        return useFallback
    }

    /**
     * True while a decoder is started, and also when none exists yet, so the pull methods may
     * create one; false only for a stopped decoder.
     */
    fun isDecoderRunning() = !isStoppedAtomic.get() || currentDecoder == null

    /**
     * Stops the decoder but keeps the instance, so isDecoderRunning reports false and the pull
     * methods idle until play.
     */
    fun pause() {
        currentDecoder?.let {
            if (isStoppedAtomic.compareAndSet(false, true)) {
                it.stop()
            }
        }
    }

    /**
     * Releases a stopped decoder and drops it, so the next pull builds and starts a fresh decoder
     * that reads from the extractor's current position.
     */
    fun play() {
        currentDecoder?.let {
            if (isStoppedAtomic.get()) {
                it.release()
                currentDecoder = null
            }
        }
    }

    /**
     * Moves the extractor, by default to the sync frame at or before timeUs, and flushes the
     * decoder so no frames from the old position come out. Both availability flags reopen, because
     * the stream may have ended before the seek.
     */
    fun seekTo(timeUs: Long, mode: Int = MediaExtractor.SEEK_TO_PREVIOUS_SYNC) {
        extractor.seekTo(timeUs, mode)
        currentDecoder?.flush()
        inputAvailable = true
        outputAvailable = true
    }

    /**
     * Destroys both references and only logs errors from their release, then stops and releases
     * the decoder. Clearing surface last runs its setter, which then finds no decoder left.
     */
    fun release() {
        _extractorReference.destroy {
            try {
                it.release()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        _metadataRetrieverReference.destroy {
            try {
                it.release()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        currentDecoder?.let {
            try {
                if (isStoppedAtomic.compareAndSet(false, true)) {
                    it.stop()
                }
                it.release()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        currentDecoder = null
        surface = null
    }

    companion object {
        /**
         * Source of the raw resources opened by the extractor and retriever factories.
         */
        internal val resources: Resources get() = IMGLY.getAppResource()

        @JvmField
        val CREATOR: Parcelable.Creator<VideoSource> = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(source: Parcel) = VideoSource(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoSource?>(size)
        }

        /**
         * URI schemes the retriever opens as a string together with the headers.
         */
        val externalSchemes = arrayOf("http", "https", "ftp")

        /**
         * Create a new VideoSource from a video file.
         */
        @JvmStatic
        @AnyThread
        fun create(file: File) = VideoSource(Uri.fromFile(file))

        /**
         * Create a new VideoSource from a raw video resource
         */
        @JvmStatic
        @AnyThread
        fun create(@RawRes resourceId: Int) = VideoSource(resourceId)

        /**
         * Create a new VideoSource from a video Uri
         */
        @JvmStatic
        @AnyThread
        @JvmOverloads
        fun create(uri: Uri, headers: Map<String, String>? = null) = VideoSource(uri, headers)

        /**
         * Mutable factor for the bit rate estimate; a change affects only sources whose bitRate
         * has not been read yet.
         */
        var FALLBACK_BBP = 0.08
        private const val KEY_ROTATION = "rotation-degrees"
        /**
         * Both timeouts are in microseconds, as MediaCodec's dequeue methods expect.
         */
        const val DECODER_OUTPUT_TIMEOUT = 1000L
        const val DECODER_INPUT_TIMEOUT = 1000L
    }

}

/**
 * True when any bit of flag is set in the buffer's flags.
 */
private fun MediaCodec.BufferInfo.hasBitSet(flag: Int) = (flags and flag) != 0
private val MediaCodec.BufferInfo.isEndOfStream get() = hasBitSet(MediaCodec.BUFFER_FLAG_END_OF_STREAM)
