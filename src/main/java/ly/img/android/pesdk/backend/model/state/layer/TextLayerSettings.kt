package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.TextGlLayer
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.utils.MathUtils

open class TextLayerSettings : SpriteLayerSettings {

    private var stickerRotationValue by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var stickerXValue by ValueImp(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var stickerYValue by ValueImp(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var stickerTextSizeValue by ValueImp(0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var stickerWidthValue by ValueImp(-1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var horizontalMirrored by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    /**
     * Replacing the config dispatches CONFIG through the value delegate, and a revert restores a
     * clone rather than the shared instance. Its default, an empty text, is what a layer reads
     * while its values are locked.
     */
    private var stickerConfigValue by ValueImp<TextStickerConfig?>(TextStickerConfig("", Paint.Align.CENTER, null, 0, 0), TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true, Event.CONFIG)
    private var colorMatrixValue by ValueImp<ColorMatrix?>(null, null, RevertStrategy.PRIMITIVE, true)
    private var tintColorValue by ValueImp(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var inkColorValue by ValueImp(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private var hasInitialPosition by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true)

    private var inEditModeValue = false

    /**
     * The public constructor sets the config before the object is used.
     */
    var stickerConfig: TextStickerConfig
        get() = stickerConfigValue!!
        set(value) {
            stickerConfigValue = value
        }

    override fun isHorizontalFlipped(): Boolean = horizontalMirrored

    override fun layerCanvasMode(): Int = 12

    override fun flipVertical(): TextLayerSettings {
        // Rotating by 180 degrees and mirroring horizontally together give a vertical mirror. For
        // example, 270 becomes 90, and the horizontal flag toggles. Kotlin's % keeps the sign of a
        // negative angle, so -270 becomes -90.
        stickerRotationValue = (stickerRotationValue + 180) % 360
        horizontalMirrored = !isHorizontalFlipped()
        dispatchEvent(Event.FLIP_VERTICAL)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    override fun flipHorizontal(): TextLayerSettings {
        horizontalMirrored = !isHorizontalFlipped()
        dispatchEvent(Event.FLIP_HORIZONTAL)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    override fun setStickerInk(color: Int) {
        inkColorValue = color

        // A transparent colour clears the filter instead of building a matrix that would hide the
        // layer entirely.
        if (color == Color.TRANSPARENT) {
            setColorMatrix(null)
        } else {
            val matrix = ColorMatrix()
            // Desaturating first makes the result depend only on luminance, so the source colours
            // cannot leak through the colour step that follows.
            matrix.setSaturation(0f)
            // After desaturation, each grey channel is multiplied by the ink channel divided by
            // 255. For example, a pure red ink keeps the grey level in red and zeroes green and
            // blue. Alpha is scaled the same way.
            matrix.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        Color.red(color) / 255f, 0f, 0f, 0f, 0f,
                        0f, Color.green(color) / 255f, 0f, 0f, 0f,
                        0f, 0f, Color.blue(color) / 255f, 0f, 0f,
                        0f, 0f, 0f, Color.alpha(color) / 255f, 0f
                    )
                )
            )
            setColorMatrix(matrix)
        }
    }

    override fun setStickerTint(color: Int) {
        tintColorValue = color

        if (color == Color.TRANSPARENT) {
            setColorMatrix(null)
        } else {
            val rr = Color.red(color).toFloat()
            val rg = Color.green(color).toFloat()
            val rb = Color.blue(color).toFloat()
            val ra = Color.alpha(color) / 255f
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            // After desaturation, this matrix zeroes every colour input and writes the tint's raw
            // 0..255 channels as offsets, so every opaque pixel takes the tint colour. Alpha is
            // only scaled, by ra in 0..1.
            matrix.postConcat(
                ColorMatrix(
                    floatArrayOf(
                        0f, 0f, 0f, 0f, rr,
                        0f, 0f, 0f, 0f, rg,
                        0f, 0f, 0f,  0f, rb,
                        0f, 0f, 0f, ra, 0f
                    )
                )
            )
            setColorMatrix(matrix)
        }
    }

    override fun getTintColor(): Int {
        return tintColorValue
    }

    override fun getInkColor(): Int {
        return inkColorValue
    }

    override fun getStickerX(): Double = stickerXValue

    override fun getStickerY(): Double = stickerYValue

    fun hasInitialPosition() = hasInitialPosition

    /**
     * The value is clamped again on read because MIN_STICKER_SCALING and MAX_STICKER_SCALING are
     * mutable. A value stored under an older range still reads within the current one.
     */
    val stickerTextSize: Double get() = MathUtils.clamp(stickerTextSizeValue, MIN_STICKER_SCALING, MAX_STICKER_SCALING)

    override fun getStickerRotation(): Float = stickerRotationValue

    override fun setStickerRotation(stickerRotation: Float): TextLayerSettings {
        stickerRotationValue = stickerRotation
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    override fun setPosition(x: Double, y: Double, angle: Float, textSize: Double): TextLayerSettings {
        // Any explicit placement marks the layer as positioned, which is reported by
        // hasInitialPosition().
        hasInitialPosition = true
        stickerXValue = x
        stickerYValue = y
        stickerRotationValue = angle

        // TEXT_SIZE is dispatched only when the request differs from the stored value. The
        // comparison uses the unclamped request, so a repeat out-of-range request dispatches
        // again.
        if (stickerTextSizeValue != textSize) {
            stickerTextSizeValue = MathUtils.clamp(textSize, MIN_STICKER_SCALING, MAX_STICKER_SCALING)
            dispatchEvent(Event.TEXT_SIZE)
        }
        // The stored width is scaled by the clamped size divided by the requested size, so it
        // matches the size actually stored. For example, a request of 2.0 clamped to 1.5
        // multiplies the width by 0.75. The default -1.0 stays negative.
        stickerWidthValue *= stickerTextSizeValue / textSize
        dispatchEvent(Event.POSITION)

        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    fun setPosition(x: Double, y: Double, angle: Float, textSize: Double, stickerWidth: Double): TextLayerSettings {
        hasInitialPosition = true
        stickerXValue = x
        stickerYValue = y
        stickerRotationValue = angle

        if (stickerTextSizeValue != textSize) {
            stickerTextSizeValue = MathUtils.clamp(textSize, MIN_STICKER_SCALING, MAX_STICKER_SCALING)
            dispatchEvent(Event.TEXT_SIZE)
        }
        // The same clamp correction is applied to the caller's width. For example, width 0.4 with
        // a requested size of 2.0 clamped to 1.5 stores 0.3.
        stickerWidthValue = stickerWidth * (stickerTextSizeValue / textSize)
        dispatchEvent(Event.POSITION)
        // Unlike the four-argument overload, this one also announces the width change, because the
        // width is set directly.
        dispatchEvent(Event.BOUNDING_BOX)

        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    var stickerWidth: Double
        get() = stickerWidthValue
        set(stickerWidth) {
            stickerWidthValue = stickerWidth
            dispatchEvent(Event.BOUNDING_BOX)
            dispatchEvent(Event.PLACEMENT_INVALID)
        }

    /**
     * This re-announces CONFIG without replacing the config, so listeners can react to changes
     * made inside the current config object.
     */
    fun refreshConfig() {
        dispatchEvent(Event.CONFIG)
    }

    override fun createLayer(): TextGlLayer {
        return TextGlLayer(settingsHandler!!, this)
    }

    override fun setColorMatrix(filter: ColorMatrix?): TextLayerSettings {
        colorMatrixValue = filter
        dispatchEvent(Event.COLOR_FILTER)
        return this
    }

    /**
     * Without a filter, callers get an identity matrix. The matrix is stored, so later calls
     * return the same instance.
     */
    override fun getColorMatrix(): ColorMatrix {
        // Lazy init
        if (colorMatrixValue == null) {
            // If no filter has been set when it's initialized for first time by accessing this.
            colorMatrixValue = ColorMatrix()
        }
        return colorMatrixValue!!
    }

    @Suppress("unused")
    @ImglyEvents
    object Event {
        private const val CLASS = "TextLayerSettings"

        /**
         * The key dispatched when the text layer position (x, y, rotation) has been changed.
         */
        const val POSITION = "$CLASS.POSITION"

        /**
         * The key dispatched when the text layer text size has been changed.
         */
        const val TEXT_SIZE = "$CLASS.TEXT_SIZE"

        /**
         * The key dispatched when the text layer bounding box (width) has been changed.
         */
        const val BOUNDING_BOX = "$CLASS.BOUNDING_BOX"

        /**
         * The key dispatched when a horizontal flip has been applied to the layer.
         */
        const val FLIP_HORIZONTAL = "$CLASS.FLIP_HORIZONTAL"

        /**
         * The key dispatched when a vertical flip has been applied to the layer.
         */
        const val FLIP_VERTICAL = "$CLASS.FLIP_VERTICAL"

        /**
         * The key dispatched when the text layer that created by this settings instance is now in the edit mode.
         */
        const val EDIT_MODE = "$CLASS.EDIT_MODE"

        /**
         * The key dispatched when the text layer color filter changed.
         */
        const val COLOR_FILTER = "$CLASS.COLOR_FILTER"

        /**
         * The key dispatched when the state was reverted:
         */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        /**
         * The key dispatched when the text layer config changed.
         */
        const val CONFIG = "$CLASS.CONFIG"

        /**
         * The key dispatched when the placement of the text layer has to be recalculated.
         */
        const val PLACEMENT_INVALID = "$CLASS.PLACEMENT_INVALID"
    }

    constructor(stickerConfig: TextStickerConfig) : super() {
        this.stickerConfig = stickerConfig
    }

    override fun getScaleDownFactor(): Float = 1f

    /**
     * This always reports non-default values, so a text layer is never treated as unchanged.
     */
    override fun hasNonDefaults() = true

    override fun getLayerToolId(): String = "imgly_tool_text_options"

    /**
     * This is final so subclasses cannot bypass the text feature licence check.
     */
    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.TEXT)
    }

    /**
     * Several text layers may exist at once.
     */
    override fun isSingleton(): Boolean {
        return false
    }

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        /**
         * The allowed range of the text size scaling factor.
         */
        @JvmField var MIN_STICKER_SCALING = 0.05
        // This is the upper bound of the text size scaling range. Both bounds are mutable and
        // apply to later clamps.
        @JvmField var MAX_STICKER_SCALING = 1.5

        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            // Parcel restoration goes through the protected constructor, which leaves field
            // restoration to the superclass.
            override fun createFromParcel(source: Parcel): TextLayerSettings {
                return TextLayerSettings(source)
            }

            override fun newArray(size: Int): Array<TextLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
