/*
 * An ImageView subclass whose bitmap, resource, drawable and ImageSource setters all go through
 * setContent. It applies bitmaps, resources and drawables directly, and an ImageSource either by
 * its resource id or by decoding on a worker thread. Each request is wrapped in a ContentInfo with
 * an increasing id. loadContent holds the request waiting for a background decode, and
 * currentContent holds the last applied one. backgroundWatch reads loadContent on the main thread,
 * decodes at the size the view needs, and returns the result through setContentFromWorker. That
 * result is applied only if no newer request has replaced it. A size change restarts a load that
 * could not run without a view size.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ThreadUtils

open class ImageSourceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ImageView(context, attrs, defStyle) {

    private var product = IMGLYProduct.getProductOfContext(context)

    @MainThread
    fun setImageSource(imageSource: ImageSource?) {
        imageSource?.setContext(context)
        setContent(ContentInfo(imageSource = imageSource))
    }

    /**
     * Runs on the main thread, so it races with nothing else that sets content. A result whose id
     * no longer matches loadContent is dropped, and the pending newer request is started again
     * instead.
     */
    @WorkerThread
    private fun setContentFromWorker(result: ContentInfo) {
        ThreadUtils.syncWithMainThread {
            if (loadContent?.id == result.id) {
                setContent(result)
            } else if (loadContent != null) {
                backgroundWatch()
            }
        }
    }


    @MainThread
    override fun setImageBitmap(bitmap: Bitmap?) {
        setContent(ContentInfo(bitmap = bitmap))
    }

    @MainThread
    override fun setImageResource(resId: Int) {
        setContent(ContentInfo(resource = resId))
    }

    @MainThread
    override fun setImageDrawable(drawable: Drawable?) {
        setContent(ContentInfo(drawable = drawable))
    }

    @Volatile
    private var currentContent: ContentInfo? = null

    @Volatile
    private var loadContent: ContentInfo? = null

    @MainThread
    private fun setContent(content: ContentInfo) {
        // Branches are checked in order, so a ContentInfo with several fields set uses the first
        // non-empty one. Every branch except a background load clears loadContent, which makes any
        // decode still in flight stale.
        when {
            content.bitmap != null -> {
                loadContent = null
                super.setImageBitmap(content.bitmap)
            }
            content.resource != 0 -> {
                loadContent = null
                super.setImageResource(content.resource)
            }
            content.drawable != null -> {
                loadContent = null
                super.setImageDrawable(content.drawable)
            }
            content.imageSource != null -> {
                val imageSource = content.imageSource
                val currentContent = currentContent

                // The same source as the one currently shown is not reloaded. This also makes a
                // fallback result from the worker a no-op that keeps loadContent pending.
                if (imageSource != currentContent?.imageSource) {
                    if (content.loadInBackground) {
                        loadContent = content
                        // The old image is cleared so it isn't shown while the new source decodes.
                        super.setImageDrawable(null)
                        backgroundWatch()
                    } else {
                        loadContent = null
                        super.setImageResource(content.imageSource.resourceId)
                    }
                }
            }
            else -> {
                loadContent = null
                super.setImageDrawable(null)
            }
        }
        // Set in every branch, including when the source is unchanged.
        currentContent = content
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Runs only on the first change from no size to a positive size. A load that found a zero
        // destination size skipped decoding, so this is when it can finally run.
        if (oldW <= 0 && oldH <= 0 && w > 0 && h > 0) {
            if (loadContent != null) {
                backgroundWatch()
            }
        }
    }

    /**
     * Incremented by each ContentInfo built without an explicit id. Worker results reuse the
     * request's id, so they do not consume one.
     */
    private var loadId = 0

    private val backgroundWatch: ThreadUtils.ReplaceThreadRunnable = object : ThreadUtils.ReplaceThreadRunnable("ImageSourceView-SourceLoader" + System.identityHashCode(this@ImageSourceView)) {
        @WorkerThread
        override fun run() {
            // loadContent is read on the main thread to get the newest request at the moment the
            // worker starts.
            val info = ThreadUtils.syncWithMainThread { loadContent }

            if (info != null) {
                val load = info.imageSource
                if (load != null) {
                    val imageRect = info.destinationSize
                    var newInfo: ContentInfo? = null
                    // With a zero size nothing is decoded, and the original info is sent back.
                    // Example: an unlaid-out view with a scaled scaleType gets 0x0 and waits for
                    // onSizeChanged.
                    if (!imageRect.isZero()) {
                        // GIFs keep their animated drawable only when ANIMATE_GIF is on and the
                        // product is VESDK. Otherwise they are decoded like a still image.
                        val animateGif = ANIMATE_GIF && product == IMGLYProduct.VESDK && load.imageFormat == ImageFileFormat.GIF
                        val isStateList = load.stateList != null

                        if (animateGif) {
                            newInfo = ContentInfo(info.id, drawable = load.drawable, imageSource = load)
                        } else if (isStateList) {
                            // One bitmap per state entry, each decoded at the destination size, so
                            // state changes need no new decode.
                            val drawable = StateListDrawable()
                            load.stateList!!.forEach {
                                drawable.addState(
                                    it.stateList,
                                    BitmapDrawable(IMGLY.getAppResource(), load.getBitmap(imageRect.width, imageRect.height, true, it))
                                )
                            }

                            newInfo =
                                ContentInfo(info.id, drawable = drawable, imageSource = load)
                        } else {
                            newInfo = ContentInfo(
                                info.id,
                                bitmap = load.getBitmap(imageRect.width, imageRect.height, true, this@ImageSourceView.drawableState),
                                imageSource = load
                            )
                        }
                    }

                    setContentFromWorker(newInfo ?: info)
                }
            }
        }
    }

    /**
     * This block is declared after the state fields and backgroundWatch, so they are already
     * initialised when setImageSource runs here.
     */
    init {
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "src", "srcCompat" -> {
                        val originalValue = attrs.getAttributeValue(i)
                        if (originalValue.startsWith("@")) {
                            // The identifier is looked up with the leading "@" stripped, for
                            // example "@drawable/icon" becomes "drawable/icon". If that fails, the
                            // full string is tried.
                            var resId = resources.getIdentifier(originalValue.substring(1), null, context.packageName)
                            if (resId == 0) {
                                resId = resources.getIdentifier(originalValue, null, context.packageName)
                            }
                            setImageSource(ImageSource.create(resId))
                        }
                    }
                }
            }
        }
    }

    private inner class ContentInfo(
        val id: Int = loadId++,
        val resource: Int = 0,
        val bitmap: Bitmap? = null,
        val drawable: Drawable? = null,
        val imageSource: ImageSource? = null
    ) {
        /**
         * Captured when the request is built, so a later scaleType change does not affect this
         * request.
         */
        private val isScaled = scaleType != ScaleType.CENTER
        private var viewSize = ImageSize(0, 0)

        var destinationSize: ImageSize = ImageSize(0, 0)
            get() {
                // Computed on first read and then cached, unless the result was zero. A zero
                // result is recomputed on the next read. Example: scaleType CENTER with a 200x100
                // bitmap gives 200x100, and any other scaleType uses the view's size.
                if (field.isZero()) {
                    field = when {
                        isScaled -> {
                            getViewSize()
                        }
                        bitmap != null -> {
                            ImageSize(bitmap.width, bitmap.height)
                        }
                        drawable != null -> {
                            val width = drawable.intrinsicWidth
                            val height = drawable.intrinsicHeight
                            // A drawable reporting -1 for an intrinsic dimension falls back to the
                            // view's size on that axis only.
                            ImageSize(
                                if (width > 0) width else getViewSize().width,
                                if (height > 0) height else getViewSize().height
                            )
                        }
                        resource != 0 -> {
                            BitmapFactoryUtils.decodeSize(IMGLY.getAppResource(), resource)
                                .let { ImageSize(it[0], it[1]) }
                        }
                        imageSource != null -> {
                            imageSource.size
                        }
                        else -> {
                            ImageSize(1, 1)
                        }
                    }
                }
                return field
            }

        /**
         * A static image with a resource id is set directly. Anything without an id, or any
         * non-static image, is decoded on the worker.
         */
        val loadInBackground: Boolean = imageSource != null && (!imageSource.hasResourceId() || !imageSource.isStaticImage())

        private fun getViewSize(): ImageSize {
            // Width and height are read directly first. If either is 0, they are read again on the
            // main thread, where the layout values are current. A zero result is not cached, so
            // the next call tries again.
            if (viewSize.isZero()) {
                val width = width
                val height = height
                if (width > 0 && height > 0) {
                    viewSize = ImageSize(width, height)
                } else {
                    // The view size can only be read reliably on the main thread
                    ThreadUtils.syncWithMainThread {
                        viewSize = ImageSize(this@ImageSourceView.width, this@ImageSourceView.height)
                    }
                }
            }
            return viewSize
        }
    }

    companion object {
        @JvmField
        var ANIMATE_GIF = true
    }
}
