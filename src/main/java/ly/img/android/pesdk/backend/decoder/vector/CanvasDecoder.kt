/*
 * Decodes vector content by letting a Drawable subclass paint onto a Canvas that backs a new
 * bitmap. The subclass is created lazily by reflection and kept as a singleton until invalidate
 * destroys it. Its size serves as the image size. Each getBitmap overload turns its arguments into
 * a sample factor, and sometimes a slice, and then calls drawAsBitmap. drawAsBitmap sizes the
 * bitmap, then translates and scales the canvas so the drawable paints in full-image units.
 */
package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Log

import androidx.annotation.Keep
import androidx.annotation.WorkerThread

import java.lang.ref.WeakReference

import kotlin.math.ceil
import kotlin.math.roundToInt

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.DrawableState
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.Trace

@Keep
open class CanvasDecoder(context: Context, private var drawClass: Class<out CanvasDecoder.Drawable>) : Decoder() {
    /**
     * Only a weak reference is held, so the Context may be gone by the time the drawable is built,
     * and null is then passed to its constructor.
     */
    private val contextValue: WeakReference<Context> = WeakReference(context)
    /**
     * The factory prefers a constructor taking a Context and falls back to the no-argument one if
     * that is missing. Other reflection errors are wrapped in a RuntimeException. An error from
     * the fallback newInstance escapes unwrapped, because it is thrown inside a catch clause.
     */
    private val drawInstance: SingletonReference<Drawable> = SingletonReference<Drawable>(factory = {
        try {
            drawClass.getConstructor(Context::class.java).newInstance(contextValue.get())
        } catch (e: NoSuchMethodException) {
            drawClass.newInstance()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    })

    /**
     * Destroying the singleton makes the next access build a new drawable. Clearing the size makes
     * it get measured again from that new instance.
     */
    fun invalidate() {
        drawInstance.forceDestroy()
        invalidateSize()
    }

    override fun isVector(): Boolean = true

    @WorkerThread
    override fun decodeSize(): ImageSize {
        // Building the drawable may be slow, so on the UI thread the work moves to a new thread
        // while this thread blocks on the result. Any failure there yields ImageSize.ZERO.
        if (ThreadUtils.thisIsUiThread()) {
            Log.e("CanvasDrawable", "DecodeSize in mainThread not allowed\n${Trace.stackAll()}")
            // Calculate the size on a separate thread and wait for the result.
            try {
                val mainJob = ThreadUtils.ThreadSync()
                mainJob.startJob()
                Thread(Runnable {
                    mainJob.jobDone(drawInstance.value?.size ?: ImageSize.ZERO)
                }).start()
                return mainJob.waitForJob() as ImageSize
            } catch (e: Exception) {
                e.printStackTrace()
                return ImageSize.ZERO
            }
        } else {
            return drawInstance.value?.size ?: ImageSize.ZERO
        }
    }

    @WorkerThread
    override fun getBitmap(boundsWidth: Int, boundsHeight: Int, fitIntoBounds: Boolean, state: DrawableState?): android.graphics.Bitmap? {
        // fitIntoBounds and state are not used. The whole image is drawn at the sample derived
        // from the bounds.
        return drawAsBitmap(sampleSize = calculateExactSample(boundsWidth.toFloat(), boundsHeight.toFloat(), true))
    }

    @WorkerThread
    override fun getBitmap(bounds: RectF, region: RectF): android.graphics.Bitmap? {
        val regionSlice = calculateImageSlice(bounds, region)
        // The sample is computed from bounds width and height, matching the one used for the slice.
        val bitmap = drawAsBitmap(regionSlice, calculateExactSample(bounds.width(), bounds.height(), true))
        // The slice comes from MultiRect's pool and goes back once drawing is done; the bitmap
        // keeps no link to it.
        regionSlice.recycle()

        return bitmap
    }

    @WorkerThread
    override fun getBitmap(slice: MultiRect, sampleSize: Int): android.graphics.Bitmap? {
        return drawAsBitmap(slice, sampleSize.toFloat())
    }

    @WorkerThread
    protected fun calculateImageSlice(bounds: RectF, region: RectF): MultiRect {
        val sample = calculateExactSample(bounds.width(), bounds.height(), true)

        val slice = MultiRect.obtain(region)
        // The region is moved into bounds-relative coordinates. For example, a bounds left of 100
        // and a region left of 150 give 50.
        slice.offset(-bounds.left, -bounds.top)
        slice.scaleSize(sample)

        return slice
    }

    private fun drawAsBitmap(slice: MultiRect? = null, sampleSize: Float): android.graphics.Bitmap {
        val bitmap: android.graphics.Bitmap
        val canvas: android.graphics.Canvas

        // With a slice 300 wide at sample 2, the bitmap is 150 pixels wide, and the butMin call
        // keeps each side at least 1 pixel. The translation by -left/sample comes before the
        // scale, so it is in bitmap pixels. With left 200 it is -100, and after scaling by 0.5 the
        // point x=200 lands at 0.
        if (slice != null) {
            bitmap = android.graphics.Bitmap.createBitmap(
                    (slice.width() / sampleSize).roundToInt() butMin 1,
                    (slice.height() / sampleSize).roundToInt() butMin 1,
                    android.graphics.Bitmap.Config.ARGB_8888)
            canvas = android.graphics.Canvas(bitmap)
            canvas.translate(-slice.left / sampleSize, -slice.top / sampleSize)
        } else {
            bitmap = android.graphics.Bitmap.createBitmap(
                    (size.width / sampleSize).roundToInt() butMin 1,
                    (size.height / sampleSize).roundToInt() butMin 1,
                    android.graphics.Bitmap.Config.ARGB_8888)
            canvas = android.graphics.Canvas(bitmap)
        }
        // save and restore wrap the scale in a finally block, so the canvas state is restored even
        // if the drawable throws.
        canvas.save()
        val sampleFactor = 1f / sampleSize
        try {
            canvas.scale(sampleFactor, sampleFactor)
            // If no drawable instance exists, the bitmap is returned blank.
            drawInstance.value?.draw(canvas)
        } finally {
            canvas.restore()
        }
        // This detaches the canvas from the bitmap before the bitmap is handed out.
        canvas.setBitmap(null)

        return bitmap
    }

    /**
     * No live drawable is offered, only a bitmap of the missing-or-broken icon.
     */
    override fun getDrawable(): android.graphics.drawable.Drawable {
        Log.w("IMGLY", "getDrawable is not implemented for CanvasDecoder.")
        return BitmapDrawable(IMGLY.getAppResource(), BitmapFactoryUtils.missingOrBrokenIcon())
    }

    companion object {

        private val density: Float = IMGLY.getAppResource().displayMetrics.density
        private val maxCacheSize = ceil((16384 * density).toDouble() * density).toInt()

    }

    /**
     * Subclasses supply the size and the painting, and the decoder keeps one instance at a time.
     */
    abstract class Drawable(val context: Context? = null) : StateHandlerBindable {
        override lateinit var stateHandler: StateHandler
        /**
         * Reading assets needs stateHandler to be set. Otherwise Kotlin's lateinit access throws.
         */
        protected val assets: AssetConfig by lazy { stateHandler.getStateModel(AssetConfig::class.java) as AssetConfig }

        init {
            try {
                // Only a non-null context is used to find the state handler. Any failure is
                // caught, which leaves stateHandler unset.
                if (context != null) stateHandler = StateHandler.findInViewContext(context)
            } catch (e: Exception) {
            }
        }

        /**
         * Measured once for each instance, so a new size needs a new instance, which invalidate
         * provides.
         */
        val size: ImageSize by lazy { calculateSize() }
        abstract fun calculateSize(): ImageSize
        abstract fun draw(canvas: Canvas)
    }
}
