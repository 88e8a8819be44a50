/*
 * Gives indexed access to the device's codec list and a codec count across API levels. From API 21
 * every lookup goes through one lazily built array of regular codecs. Below API 21 the static
 * MediaCodecList methods are used, and that array is never built.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
object MediaCodecListCompat {
    /**
     * Built on first use only. Touching it below API 21 throws, so only the API 21 and newer paths
     * read it.
     */
    val mediaCodecList: MediaCodecList by lazy {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw RuntimeException("Use MediaCodecList.getCodecInfos() is not supported prior API 21")
        }
        MediaCodecList(MediaCodecList.REGULAR_CODECS)
    }

    /**
     * The index must be below codecCount. From API 21 an out-of-range index fails on the cached
     * array.
     */
    operator fun get(index: Int): MediaCodecInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaCodecCache[index]
        } else {
            MediaCodecList.getCodecInfoAt(index)
        }
    }

    /**
     * The codec array is fetched once and reused by every later get and by the count.
     */
    val mediaCodecCache by lazy { createMediaCodecCache() }

    private fun createMediaCodecCache(): Array<MediaCodecInfo> {
        return mediaCodecList.codecInfos
    }

    /**
     * The count is computed once per process and not refreshed afterwards.
     */
    val codecCount by lazy { countCodecs() }

    private fun countCodecs(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaCodecCache.size
        } else {
            MediaCodecList.getCodecCount()
        }
    }
}
