/*
 * Hands out a MediaCodec output buffer by index. From API 21 it asks the codec on every call.
 * Below that it uses a cached array, which refresh must reload when the codec swaps its output
 * buffers.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import android.os.Build

import androidx.annotation.RequiresApi

import java.nio.ByteBuffer

@RequiresApi(16)
class OutputBufferCompat(private val decoder: MediaCodec) {
    private var decoderOutputBuffers: Array<ByteBuffer>? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        decoder.outputBuffers
    } else {
        null
    }

    /**
     * There is no check for negative indexes, so callers must pass an index the codec gave for a
     * ready output buffer.
     */
    operator fun get(index: Int): ByteBuffer? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decoder.getOutputBuffer(index)
        } else {
            decoderOutputBuffers!![index]
        }
    }

    /**
     * Below API 21 this must be called after the codec reports changed output buffers. Otherwise
     * get keeps reading the stale array.
     */
    fun refresh() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            decoderOutputBuffers = decoder.outputBuffers
        }
    }
}
