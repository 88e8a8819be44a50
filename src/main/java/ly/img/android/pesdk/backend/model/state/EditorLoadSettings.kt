/*
 * Offers a deprecated load-settings API as a thin adapter. Setters write through to a LoadSettings
 * model, and getters read size, rotation, format and broken status from a LoadState model; both
 * are fetched lazily through getStateModel. It keeps no values of its own, so hasNonDefaults
 * reports false. The setters return this so that calls can be chained, and every path-based or
 * Uri-based setter ends in LoadSettings.setSource.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import kotlin.math.roundToInt
import ly.img.android.PESDK
import ly.img.android.R
import ly.img.android.pesdk.annotations.LegacyEvent
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BitmapFactoryUtils

@Deprecated("Please use LoadSettings instead")
open class EditorLoadSettings : ImglySettings {
    /**
     * Resolved on first access, so the model is looked up only once a getter or setter is used.
     */
    private val settings by lazy { getStateModel(LoadSettings::class.java) }
    private val state by lazy { getStateModel(LoadState::class.java) }

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * The single-argument form always passes true for deleteProtectedSource.
     */
    @Deprecated("", ReplaceWith("setImageSourcePath(imagePath, true)"))
    fun setImageSourcePath(imagePath: String): EditorLoadSettings {
        setImageSourcePath(imagePath, true)
        return this
    }

    var imageSource: Uri?
        get() = settings.source
        set(uri) {
            settings.source = uri
            // Assigning through this property always marks the source as delete-protected, unlike
            // setImageSource, where the caller chooses.
            isDeleteProtectedSource = true
        }

    /**
     * Falls back to UNSUPPORTED while LoadState holds no image source.
     */
    fun getImageFileFormat(): ImageFileFormat = state.imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED

    fun getSourceAngle(): Int = state.sourceSize.rotation

    val imageAspect: Double
        get() = state.sourceSize.aspect.toDouble()

    val realImageSourceWidth: Int
        get() = state.sourceSize.realWidth

    val realImageSourceHeight: Int
        get() = state.sourceSize.realHeight

    val sourceHeight: Int
        get() = state.sourceSize.height

    val sourceWidth: Int
        get() = state.sourceSize.width

    val isSourceBroken: Boolean
        get() = state.sourceType == LoadState.SourceType.BROKEN

    var isDeleteProtectedSource: Boolean
        get() = settings.isDeleteProtectedSource
        set(value) {
            settings.isDeleteProtectedSource = value
        }

    @Deprecated("This method is removed without replacement")
    fun getPreviewImage(): Bitmap =
            getPreviewImage(DEFAULT_IMAGE_SOURCE)

    /**
     * Density only scales the fallback size. For example, density 1.5 gives roundToInt(64 * 1.5) =
     * 96, so the fallback is requested at 96x96, while the real source is always asked for 64x64.
     */
    fun getPreviewImage(fallback: ImageSource): Bitmap {
        val density = PESDK.getAppResource().displayMetrics.density
        val i = 64
        val fallbackSize = (i * density).roundToInt()

        // The chain tries the source, then the fallback, then a mutable ARGB_8888 copy of
        // NOTHING_BITMAP, so the result is never null.
        return state.imageSource?.getBitmap(i, i, false) ?: fallback.getBitmap(fallbackSize, fallbackSize, false)
        ?: BitmapFactoryUtils.NOTHING_BITMAP.copy(Bitmap.Config.ARGB_8888, true)
    }

    @Deprecated("use setImageSource instead", ReplaceWith("setImageSource(Uri.fromFile(File(imagePath)), deleteProtectedSource)", "android.net.Uri", "java.io.File"))
    fun setImageSourcePath(imagePath: String, deleteProtectedSource: Boolean): EditorLoadSettings =
            setImageSource(Uri.fromFile(File(imagePath)), deleteProtectedSource)

    fun setImageSource(imagePath: Uri, deleteProtectedSource: Boolean): EditorLoadSettings =
            setSource(imagePath, deleteProtectedSource)

    /**
     * Delegates to LoadSettings.setSource and returns this for chaining.
     */
    private fun setSource(source: Uri, deleteProtectedSource: Boolean = true): EditorLoadSettings {
        settings.setSource(source, deleteProtectedSource)
        return this
    }

    /**
     * A chunk is outside when it is narrower or shorter than 2 pixels, or when it lies entirely
     * past the real source bounds. A broken source yields false. For a 1000x800 source, Rect(990,
     * 0, 1010, 50) is inside, since left 990 < 1000, while Rect(1000, 0, 1020, 50) is outside.
     */
    fun isRectOutsideTheRawImage(chunkRect: Rect): Boolean =
            !isSourceBroken && (
                    chunkRect.width() < 2
                            || chunkRect.height() < 2
                            || chunkRect.right <= 0
                            || chunkRect.bottom <= 0
                            || chunkRect.left >= realImageSourceWidth
                            || chunkRect.top >= realImageSourceHeight
                            )

    /**
     * True once LoadState reports a non-zero source size.
     */
    fun hasSize(): Boolean {
        return !state.sourceSize.isZero()
    }

    object Event {
        /**
         * @see [LoadState.SOURCE_INFO]
         */
        @LegacyEvent(original = "LoadState.SOURCE_INFO")
        const val SOURCE_IMAGE_INFO: String = "EditorLoadSettings_SOURCE_IMAGE_INFO"

        /**
         * @see [LoadSettings.SOURCE]
         */
        @LegacyEvent(original = "LoadSettings.SOURCE")
        const val SOURCE_IMAGE: String = "EditorLoadSettings_SOURCE_IMAGE"
        /**
         * @see [LoadState.IMAGE_IS_BROKEN]
         */
        @LegacyEvent(original = "LoadState.IMAGE_IS_BROKEN")
        const val IMAGE_IS_BROKEN: String = "EditorLoadSettings_IMAGE_IS_BROKEN"
    }


    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        // Built once with the companion and used by the no-argument getPreviewImage.
        private val DEFAULT_IMAGE_SOURCE = ImageSource.create(R.drawable.imgly_filter_preview_photo)

        @JvmField
        var PREVIEW_RESOLUTION_IN_DPI = 64

        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings> = object : Parcelable.Creator<EditorLoadSettings> {
            override fun createFromParcel(source: Parcel): EditorLoadSettings {
                return EditorLoadSettings(source)
            }

            override fun newArray(size: Int): Array<EditorLoadSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
