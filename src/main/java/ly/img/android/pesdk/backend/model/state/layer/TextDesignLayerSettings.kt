package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel
import android.os.Parcelable

import androidx.core.math.MathUtils

import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.TextDesignGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.text_design.layout.TextDesign

/**
 * The settings for text design layers.
 */
class TextDesignLayerSettings : SpriteLayerSettings {

    /**
     * Canvas mode of this layer.
     */
    override fun layerCanvasMode(): Int? {
        return 12
    }

    override fun getLayerToolId(): String
        = "imgly_tool_text_design_options"

    override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.TEXT_DESIGN)
    }

    /**
     * A newly obtained destination rect.
     */
    val destination: MultiRect
        // Each access returns a newly obtained rect, which the caller owns.
        get() = MultiRect.obtain()



    /**
     * The padding relative to the smaller side of the image.
     */
    var paddingRelativeToImageSmallerSide: Double
        get() = padding * stickerSizeValue
        set(value) {
            // Padding is stored relative to the sticker size. stickerSizeValue is unclamped and
            // could be 0, which would make the result infinite or NaN.
            padding = value / stickerSizeValue
        }

    /**
     * Content padding relative to the sticker size. Default is set to 10%.
     */
    var padding: Double by value(0.1, callOnChange = Event.PADDING)

    /**
     * Content width, computed from the sticker size and the serialized aspect.
     */
    val relativeWidth: Double
        get() {
            // A negative aspect means no constraint and gives the full sticker size. Aspects below
            // 1 narrow the width (0.5 with size 0.75 gives 0.375). Aspects of 1 or more also give
            // the full size.
            return if (serializeAspect < 0) stickerSizeValue else if (serializeAspect < 1) stickerSizeValue * serializeAspect else stickerSizeValue
        }


    var serializeAspect: Double = -1.0

    /**
     * Getter for horizontalFlipped.
     */
    override fun isHorizontalFlipped(): Boolean
        = horizontalMirrored

    /**
     * Custom seed
     */
    fun setSeed(seed: Long?) {
        // A null seed throws here, before any event is sent.
        this.seed = seed!!
        dispatchEvent(Event.SEED)
    }

    /**
     * The seed. Use [setSeed] to set a custom value or use the [newSeed] function to randomize
     * the seed state.
     */
    var seed: Long by value(System.nanoTime())
        private set

    /**
     * Returns `true` if no serialized aspect is set.
     */
    fun hasStickerConstraintWidth(): Boolean {
        return serializeAspect < 0
    }

    /**
     * Get a new Seed for random values for this sticker.
     * @see setSeed
     */
    fun newSeed() {
        // Goes through the private setter and then sends the SEED event, like setSeed.
        seed = System.nanoTime()
        dispatchEvent(Event.SEED)
    }


    /**
     * The tint color as ARGB int.
     */
    override fun getTintColor(): Int
        = tintColorValue

    override fun setStickerTint(color: Int) {
        tintColorValue = color
        updateColorMatrix()
    }

    /**
     * The internal tint color value
     */
    private var tintColorValue: Int by value(Color.TRANSPARENT, callOnChange = Event.COLOR_FILTER)


    /**
     * The ink color as ARGB int.
     */
    override fun setStickerInk(color: Int) {
        inkColorValue = color
        updateColorMatrix()
    }

    override fun getInkColor(): Int
        = inkColorValue

    /**
     * The internal ink color value
     */
    private var inkColorValue: Int by value(Color.TRANSPARENT, callOnChange = Event.COLOR_FILTER)


    /**
     * The text of the design.
     */
    var text: String by value("")

    /**
     * The color of the design.
     */
    var color: Int by value(-1, callOnChange = Event.COLOR)

    override fun getStickerX(): Double
        = normalizedX

    private var normalizedX: Double by value(0.5)

    override fun getStickerY(): Double
        = normalizedY


    private var normalizedY: Double by value(0.5)


    /**
     * The scaling multiplier for the sticker.
     */
    var stickerSize: Double
        get() = MathUtils.clamp(stickerSizeValue, MIN_STICKER_SCALING, MAX_STICKER_SCALING)
        set(value) {
            stickerSizeValue = value
            dispatchEvent(Event.POSITION)
            dispatchEvent(Event.PLACEMENT_INVALID)
        }

    private var stickerSizeValue: Double by value(0.75)

    private var stickerRotationValue: Float by value(0f)

    /**
     * Sticker rotation in degrees around its center. A rotation of `0 degrees` is upwards, with `90 degrees` to the right, `180 degrees` upside down and `270 degrees` to the left.
     */
    override fun getStickerRotation(): Float {
        return stickerRotationValue
    }

    override fun setStickerRotation(stickerRotation: Float): TextDesignLayerSettings {
        stickerRotationValue = stickerRotation
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }


    /**
     * The text design configuration of this layer.
     */
    private var stickerConfigValue: TextDesign? by value<TextDesign?>(null, RevertStrategy.CLONE_REVERT)

    var stickerConfig: TextDesign
        get() = stickerConfigValue!!
        set(value) {
            stickerConfigValue = value
            dispatchEvent(Event.CONFIG)
        }

    /**
     * The horizontalMirrored.
     */
    private var horizontalMirrored: Boolean by value(false)


    /**
     * Flips the design vertically.
     */
    override fun flipVertical(): TextDesignLayerSettings {
        // A vertical flip is a 180 degree rotation plus a horizontal mirror. Example: 270 becomes
        // 90. Negative rotations stay negative after %.
        stickerRotationValue = (stickerRotationValue + 180) % 360
        horizontalMirrored = !isHorizontalFlipped
        dispatchEvent(Event.FLIP_VERTICAL)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    /**
     * Flips the design horizontally.
     */
    override fun flipHorizontal(): TextDesignLayerSettings {
        horizontalMirrored = !horizontalMirrored
        dispatchEvent(Event.FLIP_HORIZONTAL)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    /**
     * Flag to store if the sticker object has a initial position
     */
    private var hasInitialPosition: Boolean by value(false)

    fun hasInitialPosition(): Boolean {
        return hasInitialPosition
    }


    /**
     * Set the initial position for the sticker.
     *
     * @param stickerX the normalized x position
     * @param stickerY the normalized y position
     */
    override fun setPosition(stickerX: Double, stickerY: Double, stickerAngle: Float, stickerSize: Double): TextDesignLayerSettings {
        // None of these values are clamped. Both POSITION and PLACEMENT_INVALID are sent, once,
        // after all fields are written.
        normalizedX = stickerX
        normalizedY = stickerY
        stickerSizeValue = stickerSize
        stickerRotationValue = stickerAngle
        hasInitialPosition = true
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    /**
     * Creates the settings for the given text design.
     * @param stickerConfig the text design configuration.
     */
    constructor(stickerConfig: TextDesign) : super() {
        stickerConfigValue = stickerConfig
    }

    /**
     * Constructor called from the [CREATOR].
     * @param source The Parcel to read the object from.
     */
    protected constructor(source: Parcel) : super(source) {
        // Rebuilds the derived colour matrix from the tint and ink values read from the parcel.
        updateColorMatrix()
    }

    override fun createLayer(): LayerI {
        // Requires settingsHandler to be attached first, otherwise this throws.
        return TextDesignGlLayer(settingsHandler!!, this)
    }

    /**
     * Always reports non default values.
     */
    override fun hasNonDefaults() = true

    /**
     * The ColorMatrix to apply.
     */
    private val colorMatrixValue: ColorMatrix by value(ColorMatrix(), persistent = false)

    override fun getColorMatrix(): ColorMatrix
        = colorMatrixValue

    /**
     * Optional ColorMatrix that is concatenated to the [colorMatrix] after the tint or ink color.
     */
    var preConcatColorMatrix: ColorMatrix? = null
        set(value) {
            // Setting this rebuilds colorMatrix.
            field = value
            updateColorMatrix()
        }

    /**
     * Optional ColorMatrix that is concatenated to the [colorMatrix] last.
     */
    var postConcatColorMatrix: ColorMatrix? = null
        set(value) {
            field = value
            updateColorMatrix()
        }

    @Deprecated("", ReplaceWith("preConcatColorMatrix = filter"))
    override fun setColorMatrix(filter: ColorMatrix): TextDesignLayerSettings {
        // Stores the matrix as preConcatColorMatrix, whose setter rebuilds colorMatrix.
        preConcatColorMatrix = filter
        return this
    }

    protected fun updateColorMatrix() {
        // Rebuilt from scratch on every call: reset first, then the tint or ink branch, then
        // preConcatColorMatrix, then postConcatColorMatrix, so each result depends only on the
        // current values and nothing builds up across calls.
        colorMatrix.reset()
        // Tint takes priority: when tintColor is not transparent, inkColor is ignored entirely.
        if (tintColor != Color.TRANSPARENT) {
            val red = Color.red(tintColor).toFloat()
            val green = Color.green(tintColor).toFloat()
            val blue = Color.blue(tintColor).toFloat()
            val alpha = Color.alpha(tintColor) / 255f
            val remapColorMatrix = ColorMatrix()
            // Saturation 0 first collapses the source to grey, so the tint result doesn't depend
            // on the source hue.
            remapColorMatrix.setSaturation(0F)
            // RGB columns are zero and the offsets are the raw 0..255 channel values, so every
            // pixel becomes the flat tint colour; only source alpha is kept, scaled by the tint
            // alpha. Example: tint 0x80FF0000 gives offsets 255, 0, 0 and alpha factor 128/255 ≈
            // 0.5.
            remapColorMatrix.postConcat(ColorMatrix(floatArrayOf(
                    0f, 0f, 0f, 0f, red,
                    0f, 0f, 0f, 0f, green,
                    0f, 0f, 0f, 0f, blue,
                    0f, 0f, 0f, /*a*/alpha, 0f
            ))
            )
            colorMatrix.postConcat(remapColorMatrix)

        } else if (inkColor != Color.TRANSPARENT) {
            val remapColorMatrix = ColorMatrix()
            // The ink branch writes straight into colorMatrix, greying it and then scaling each
            // channel by ink/255, so light source pixels take the ink colour and dark ones stay
            // dark. Example: ink 0xFF00FF00 keeps only green, at full strength.
            colorMatrix.setSaturation(0F)
            colorMatrix.postConcat(ColorMatrix(floatArrayOf(
                    /*r*/ Color.red(inkColor) / 255f, 0f, 0f, 0f, 0f,
                    0f, /*g*/Color.green(inkColor) / 255f, 0f, 0f, 0f,
                    0f, 0f, /*b*/Color.blue(inkColor) / 255f, 0f, 0f,
                    0f, 0f, 0f, /*a*/Color.alpha(inkColor) / 255f, 0f
            ))
            )
            // remapColorMatrix here is a fresh identity, so this concat leaves the result
            // unchanged.
            colorMatrix.postConcat(remapColorMatrix)
        }
        preConcatColorMatrix?.also {
            colorMatrix.postConcat(it)
        }
        postConcatColorMatrix?.also {
            colorMatrix.postConcat(it)
        }

        // Sent after every rebuild, including those from the parcel constructor and revertState.
        dispatchEvent(Event.COLOR_FILTER)
    }


    override fun revertState(saveState: Settings.SaveState) {
        super.revertState(saveState)
        // The delegated colour values are restored by super, but the matrix is derived from them,
        // so it has to be rebuilt here as well.
        updateColorMatrix()
    }

    override fun revertState() {
        super.revertState()
        updateColorMatrix()
    }


    override fun getScaleDownFactor(): Float
        = 1f

    /**
     * This layer is not a singleton within its layer group.
     */
    override fun isSingleton() = false

    private val layerWeakReference = WeakReference<LayerI>(null)

    companion object {

        /**
         * This is the minimal scaling of the sticker.
         */
        @JvmField
        var MIN_STICKER_SCALING = .05


        /**
         * This is the maximal scaling of the sticker.
         */

        @JvmField
        var MAX_STICKER_SCALING = 2.5

        /**
         * Provides the parcelable interface.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TextDesignLayerSettings> = object : Parcelable.Creator<TextDesignLayerSettings> {

            /**
             * Instantiate an object from a Parcel.
             */
            override fun createFromParcel(source: Parcel): TextDesignLayerSettings {
                return TextDesignLayerSettings(source)
            }

            /**
             * Build an Array of settings.
             */
            override fun newArray(size: Int): Array<TextDesignLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All emitted events of [TextDesignLayerSettings].
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "TextDesignLayerSettings"

        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        /**
         * The `POSITION` event is invoked whenever the position, size or rotation gets changed.
         */
        const val POSITION = "$CLASS.POSITION"

        /**
         * The `FLIP_HORIZONTAL` event is invoked whenever the horizontal flip is changed with `flipHorizontal()`.
         */
        const val FLIP_HORIZONTAL = "$CLASS.FLIP_HORIZONTAL"

        /**
         * The `FLIP_VERTICAL` event is invoked whenever the vertical flip is changed with `flipVertical()`.
         */
        const val FLIP_VERTICAL = "$CLASS.FLIP_VERTICAL"

        /**
         * The `PLACEMENT_INVALID` event is invoked whenever the position needs to be recomputed.
         */
        const val PLACEMENT_INVALID = "$CLASS.PLACEMENT_INVALID"

        const val EDIT_MODE = "$CLASS.EDIT_MODE"

        /**
         * The `COLOR` event is invoked whenever the color gets changed.
         */
        const val COLOR = "$CLASS.COLOR"

        const val TEXT = "$CLASS.TEXT"

        /**
         * The `COLOR_FILTER` event is invoked whenever the color filter gets changed. (`tintColor`, `inkColor`)
         */
        const val COLOR_FILTER = "$CLASS.COLOR_FILTER"

        /**
         * The `PADDING` event is invoked whenever the padding gets changed.
         */
        const val PADDING = "$CLASS.PADDING"

        /**
         * The `CONFIG` event is invoked whenever the config gets replaced.
         */
        const val CONFIG = "$CLASS.CONFIG"


        /**
         * The `SEED` event is invoked whenever the seed gets changed.
         */
        const val SEED = "$CLASS.SEED"

        /**
         * The `INVERT` event is invoked whenever the inversion gets changed.
         */
        const val INVERT = "$CLASS.INVERT"

    }

    /**
     * Whether the text design is inverted.
     */
    private var isTextDesignInverted: Boolean by value(false)

    var isInverted: Boolean
        get() = isTextDesignInverted
        set(value) {
            isTextDesignInverted = value
            dispatchEvent(Event.INVERT)
        }
}
