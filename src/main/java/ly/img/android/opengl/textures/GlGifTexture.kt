/*
 * Decodes an animated GIF from a stream and uploads its current frame into a 2D texture.
 * setInputStream maps each frame's start time to its index, setTime seeks the decoder to the frame
 * for a given time, and updateTexture uploads that frame. A fair read-write lock keeps swapping or
 * recycling the decoder from overlapping a seek or an upload.
 */
package ly.img.android.opengl.textures

import android.opengl.GLES20
import android.util.Log
import androidx.annotation.AnyThread
import java.io.InputStream
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.utils.ThreadUtils
import pl.droidsonroids.gif.GifOptions
import pl.droidsonroids.gif.GifTexImage2D
import pl.droidsonroids.gif.InputSource

/**
 * Texture to load gif's
 */
open class GlGifTexture : GlTexture(GLES20.GL_TEXTURE_2D), AsyncTextureInterface {
    protected var gifTexture: GifTexImage2D? = null

    /**
     * Sum of all frame durations, the length of one loop that setTime wraps requested times by.
     */
    protected var completeDuration: Long = 0

    override var textureWidth = 1

    override var textureHeight = 1

    // Start time of each frame mapped to its frame index
    protected val frameList = TreeMap<Long, Int>()
    /**
     * The stream swap and release take the write side, while seeking and uploading take the read
     * side.
     */
    private val readWriteLock = ReentrantReadWriteLock(true)

    override val isExternalTexture: Boolean
        get() = false

    /**
     * Set the [InputStream] to load the gif from
     */
    @AnyThread
    fun setInputStream(stream: InputStream) {
        readWriteLock.write {
            val oldGifTexture = gifTexture

            val gifTexture = GifTexImage2D(InputSource.InputStreamSource(stream), GifOptions().apply {
                setInIsOpaque(false)
                setInSampleSize(0)
            })
            gifTexture.setSpeed(0.00001f)

            completeDuration = 0
            frameList.clear()

            // Keys are running start times, so durations 100, 50 and 200 give keys 0, 100 and 150
            // and a total of 350.
            for (frameIndex in 0 until gifTexture.numberOfFrames) {
                frameList.put(completeDuration, frameIndex)
                completeDuration += gifTexture.getFrameDuration(frameIndex)
            }

            textureWidth = gifTexture.width
            textureHeight = gifTexture.height

            // The new decoder is published before the old one is recycled, both under the write
            // lock, so no reader sees a recycled instance.
            this@GlGifTexture.gifTexture = gifTexture

            oldGifTexture?.recycle()
        }
        // Runs after the write lock is released and shows the first frame.
        setTime(0)
    }

    override fun onRelease() {
        super.onRelease()
        readWriteLock.write {
            gifTexture?.recycle()
            gifTexture = null
        }
    }

    /**
     * set a specific time point in the gif animation
     *
     * @param time the requested time in the gif animation
     */
    @AnyThread
    fun setTime(time: Long) {
        readWriteLock.read {
            // Wraps the time into one loop and picks the last frame starting at or before it; with
            // the keys above, 520 becomes 170 and selects frame 2.
            val key = frameList.floorKey(time % completeDuration)
            if (key != null)
                frameList[key]?.let { frameIndex ->
                    try {
                        gifTexture?.seekToFrame(frameIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    override fun updateTexture(): Boolean {
        readWriteLock.read {
            // Holding the read lock keeps the decoder from being recycled during the upload.
            val gifTexture = gifTexture ?: return false
            attach()
            if (textureHandle != -1) {
                var attempts = 5
                var successfullyLoaded = false
                // Up to 5 rounds of 10 uploads. Each GL out-of-memory error asks the renderer, if
                // any, to free memory, and a failed round waits 1 ms.
                while (attempts-- > 0) {
                    var i = 10
                    while (i-- > 0) {
                        GLES20.glBindTexture(textureTarget, textureHandle)
                        gifTexture.glTexImage2D(textureTarget, 0)

                        if (!GlObject.glIsOutOfMemory()) {
                            successfullyLoaded = true
                            break
                        } else {
                            ThreadUtils.getGlRenderIfExists()?.freeMemory()
                        }
                    }
                    if (!successfullyLoaded)
                        Thread.sleep(1)
                    else
                        break
                }
                // Only a successful upload reports the change and returns true.
                if (successfullyLoaded) {
                    textureChanged()
                    return true
                }
            } else {
                Log.e("Texture", "Error loading texture.")
            }
        }

        return false
    }

    override fun onAttach(handle: Int) {
    }

    override fun bindTexture(slot: Int): Int {
        return super.bindTexture(slot)
    }

    override fun bindTexture(uniform: Int, slot: Int) {
        super.bindTexture(uniform, slot)
    }

}
