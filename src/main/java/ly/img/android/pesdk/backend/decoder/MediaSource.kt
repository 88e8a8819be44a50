/*
 * Declares the operations a media source offers: pulling raw frames through a callback, pulling
 * samples into a buffer, making a sample buffer and reporting the format.
 */
package ly.img.android.pesdk.backend.decoder

import android.media.MediaCodec
import android.media.MediaFormat

import java.nio.ByteBuffer

interface MediaSource {
    fun pullNextRawData(onFrameReached: (frameData: MediaCodec.BufferInfo, byteArray: ByteArray) -> Unit): Boolean
    fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo)
    fun createSampleBuffer(): ByteBuffer
    fun getFormat(): MediaFormat
}
