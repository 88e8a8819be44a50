/*
 * Hands out a MediaCodec input buffer by index. From API 21 it asks the codec each time, and below
 * that it indexes an array taken once from the codec.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import android.os.Build

import androidx.annotation.RequiresApi

import java.nio.ByteBuffer

@RequiresApi(16)
class InputBufferCompat(var currentDecoder: MediaCodec) {
    /**
     * Filled only below API 21. On newer devices it stays null and is never indexed.
     */
    private val decoderInputBuffers: Array<ByteBuffer>? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            currentDecoder.inputBuffers
        } else {
            null
        }

    operator fun get(index: Int): ByteBuffer? {
        // A negative index, such as MediaCodec's try-again result, returns null without touching
        // the codec.
        return if (index >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                currentDecoder.getInputBuffer(index)
            } else {
                decoderInputBuffers!![index]
            }
        } else {
            null
        }
    }
}
