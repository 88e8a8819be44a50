/*
 * Holds the editable state of one image sticker layer: which asset and variant it shows, its
 * normalized position, size, rotation and mirroring, and its color adjustments. Most values live
 * in ValueImp-delegated properties. Each public setter writes them and dispatches string events
 * from the Event object. Color-related setters also call updateColorMatrix, which rebuilds the
 * single shared ColorMatrix that the layer reads. Switching the asset between a GIF and a non-GIF
 * source detaches and resets the rendering layer, so createLayer can pick the matching layer
 * class, and variantCount is recomputed after construction, parceling and reverts.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.layer.StickerGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ColorMatrixUtils
import ly.img.android.pesdk.utils.MathUtils

/**
 * This [Settings] represents the state of an image sticker.
 */
open class ImageStickerLayerSettings : SpriteLayerSettings {
    /**
     * Tint modes with string ids; the mode in effect is not stored but derived by tintMode from
     * the two stored colors.
     */
    enum class TintMode(val id: String) {
        NONE("none"),
        SOLID("solid"),
        COLORIZED("colorized")
    }

    /**
     * Solid takes precedence over colorized when both colors are set, and both being transparent
     * gives NONE. Each color setter clears the other color, so normally at most one of them is
     * non-transparent.
     */
    val tintMode: TintMode
        get() {
            if (tintColorValue != Color.TRANSPARENT) {
                return TintMode.SOLID
            } else if (inkColorValue != Color.TRANSPARENT) {
                return TintMode.COLORIZED
            } else {
                return TintMode.NONE
            }
        }

    /**
     * @hide
     *
     */
    @ImglyEvents
    object Event {
        /**
         * Every event key is prefixed with this class name, so CONFIG becomes
         * "ImageStickerLayerSettings.CONFIG", which keeps the keys distinct from those of other
         * settings.
         */
        private const val CLASS = "ImageStickerLayerSettings"

        const val CONFIG = "$CLASS.CONFIG"
        const val EDIT_MODE = "$CLASS.EDIT_MODE"
        const val SOLID_COLOR = "$CLASS.SOLID_COLOR"
        const val COLORIZE_COLOR = "$CLASS.COLORIZE_COLOR"
        const val COLOR_FILTER = "$CLASS.COLOR_FILTER"
        const val POSITION = "$CLASS.POSITION"
        const val PLACEMENT_INVALID = "$CLASS.PLACEMENT_INVALID"
        const val FLIP_HORIZONTAL = "$CLASS.FLIP_HORIZONTAL"
        const val FLIP_VERTICAL = "$CLASS.FLIP_VERTICAL"
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        @Deprecated("Use SOLID_COLOR instead.", ReplaceWith("SOLID_COLOR"))
        const val TINT_COLOR = SOLID_COLOR

        /**
         * @see ImageStickerLayerSettings.getInkColor
         * @see ImageStickerLayerSettings.setStickerColorizeColor
         */
        @Deprecated("Use COLORIZE_COLOR instead.", ReplaceWith("COLORIZE_COLOR"))
        const val INK_COLOR = COLORIZE_COLOR
    }

    /**
     * Optional caller-supplied matrices, applied before and after the built-in adjustments in
     * updateColorMatrix; null means the step is skipped. Unlike most state here, they are plain
     * fields rather than ValueImp-delegated ones.
     */
    private var preConcatColorMatrix: ColorMatrix? = null
    private var postConcatColorMatrix: ColorMatrix? = null


    /**
     * The longer side equals the raw, unclamped stickerSizeValue. With size 0.75 and aspect 0.5,
     * width is 0.375 and height 0.75; with aspect 2.0, width is 0.75 and height 0.375.
     */
    fun getRelativeWidth(): Double = if (serializeAspect < 1f) stickerSizeValue * serializeAspect else stickerSizeValue

    fun getRelativeHeight(): Double = if (serializeAspect < 1f) stickerSizeValue else stickerSizeValue / serializeAspect

    private var stickerRotationValue: Float by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    /**
     * Position is normalized and starts at the center (0.5, 0.5); size starts at 0.75 and rotation
     * at 0 degrees.
     */
    private var normalizedX: Double by ValueImp(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())
    private var normalizedY: Double by ValueImp(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())
    private var stickerSizeValue: Double by ValueImp(0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())
    private var horizontalMirrored: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    /**
     * The stored asset, which for a variant is its parent MultiImageStickerAsset; read
     * stickerConfig to get the asset actually shown.
     */
    protected open var stickerConfigValue: ImageStickerAsset? by ValueImp(null, ImageStickerAsset::class.java, RevertStrategy.CLONE_REVERT, true, *arrayOf<String>())

    /**
     * Returns the [ImageStickerAsset]
     *
     * @return The [ImageStickerAsset] image representation
     */
    open var stickerConfig: ImageStickerAsset
        get() {
            // For a multi asset, this returns the asset of the current variant. If getVariantAsset
            // gives null, or the asset is not a multi asset, the stored value is returned, and a
            // null stored value throws.
            val multiStickerAsset = stickerConfigValue as? MultiImageStickerAsset
            multiStickerAsset?.getVariantAsset(variant)?.let {
                return it
            }
            return stickerConfigValue!!
        }
        set(rawAsset) {
            // Replaces a child variant with its parent asset and may set variant as a side effect.
            val newStickerConfig = unwrapChildToParent(rawAsset)

            //We need to rebuild if we have switched between animated and still stickers
            val needsRecreate = stickerConfigValue?.let {
                // When no old asset is stored, the let block is skipped and no rebuild is forced.
                val oldIsGIF = it.stickerSource?.imageFormat === ImageFileFormat.GIF
                val newIsGIF = newStickerConfig.stickerSource.imageFormat === ImageFileFormat.GIF
                //check if the layer type has changed
                //noinspection SimplifiableIfStatement
                if (oldIsGIF != newIsGIF) {
                    true
                } else {
                    false
                }
            } ?: false

            // The old layer is detached and reset, and layerCreationLock stays held until the new
            // asset is stored. Only then does onAttached build a layer of the new type.
            if (needsRecreate) {
                onDetached()

                layerCreationLock.lock()
                resetLayer()
            }

            stickerConfigValue = newStickerConfig

            // Brings variant back into the new range; for example, variant 3 with a new count of 2
            // becomes 1.
            variantCount = newStickerConfig.variantCount
            variant %= newStickerConfig.variantCount

            if (needsRecreate) {
                layerCreationLock.unlock()
                onAttached()
            }

            dispatchEvent(Event.CONFIG)
        }

    /**
     * Looks up the asset named by parentId in AssetConfig. If that asset is a
     * MultiImageStickerAsset with a variant of the same id, variant is set to that index and the
     * parent is returned. Otherwise the input is returned unchanged, including when it has no
     * parent or no variant matches. Needs settingsHandler whenever parentId is set.
     */
    private fun unwrapChildToParent(rawAsset: ImageStickerAsset): ImageStickerAsset {
        rawAsset.parentId
            ?.let { parentId ->
                val config = settingsHandler!![AssetConfig::class].getAssetById(ImageStickerAsset::class.java, parentId)

                if (config is MultiImageStickerAsset) {
                    for (it in 0 until config.variantCount) {
                        if (config.getVariantAsset(it).id == rawAsset.id) {
                            variant = it
                            return config
                        }
                    }
                }
            }
        return rawAsset
    }

    fun hasVariants(): Boolean = variantCount > 1

    /**
     * Cycles through the variants, so variant 2 of 3 wraps to 0. CONFIG is dispatched so the new
     * variant is shown.
     */
    fun nextVariant() {
        variant = (variant + 1) % variantCount
        dispatchEvent(Event.CONFIG)
    }

    /**
     * One matrix instance, reset and rebuilt in place by updateColorMatrix and returned by
     * getColorMatrix. Anyone holding the reference therefore sees later changes.
     */
    private val colorMatrixValue: ColorMatrix by ValueImp(ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    /**
     * Solid color; Color.TRANSPARENT means it is unset, and tintMode and updateColorMatrix test
     * for exactly that value.
     */
    private var tintColorValue: Int by ValueImp(Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    private var inkColorValue: Int by ValueImp(Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    private var contrastValue: Float by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    private var brightnessValue: Float by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    private var saturationValue: Float by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    /**
     * Each adjustment setter stores its value and then rebuilds the whole color matrix, which also
     * dispatches COLOR_FILTER.
     */
    var contrast: Float
        get() = contrastValue
        set(contrast) {
            contrastValue = contrast
            updateColorMatrix()
        }

    var brightness: Float
        get() = brightnessValue
        set(brightness) {
            brightnessValue = brightness
            updateColorMatrix()
        }

    var saturation: Float
        get() = saturationValue
        set(saturation) {
            saturationValue = saturation
            updateColorMatrix()
        }

    /**
     * Returns the opacity of this sticker
     *
     * @return The opacity of this sticker
     */
    /**
     * Set the opacity
     *
     * @param opacity
     */
    var opacity: Float
        get() = opacityValue
        set(opacity) {
            this.opacityValue = opacity
            updateColorMatrix()
        }

    private var opacityValue: Float by ValueImp(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    /**
     * Set to true only by setPosition, which separates a placed sticker from one still at the
     * default values.
     */
    private var hasInitialPosition: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())

    var serializeAspect: Double by ValueImp(1.0, Double::class.javaObjectType, RevertStrategy.NONE, true, *arrayOf<String>())
    private var variant: Int by ValueImp(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf<String>())
    /**
     * Not delegated, so it is derived from the asset in both constructors and in
     * revertState(saveState).
     */
    private var variantCount : Int = 1

    override fun isSingleton(): Boolean {
        return false
    }

    /**
     * Allowed only when the license has the sticker feature.
     */
    override fun isAllowedWithLicensed(): Boolean
        = hasFeature(Feature.STICKER)
    override fun getLayerToolId(): String
        = "imgly_tool_sticker_options"

    constructor(stickerConfig: ImageStickerAsset) : super() {
        stickerConfigValue = stickerConfig
        variantCount = stickerConfig.variantCount
    }

    /**
     * Once the parent has restored the delegated values from the parcel, variantCount is taken
     * from the restored asset (1 when there is none). The color matrix is then rebuilt from the
     * restored adjustments.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        variantCount = stickerConfigValue?.variantCount ?: 1
        updateColorMatrix()
    }

    override fun hasNonDefaults(): Boolean {
        return true
    }

    fun refreshContent() {
        dispatchEvent(Event.CONFIG)
    }

    /**
     * Return true if this sticker is flipped horizontally
     *
     * @return true if this sticker is flipped horizontally
     */
    override fun isHorizontalFlipped(): Boolean {
        return horizontalMirrored
    }

    /**
     * PLACEMENT_INVALID is sent along with the specific event, as in every placement change in
     * this class.
     */
    override fun flipHorizontal(): ImageStickerLayerSettings {
        horizontalMirrored = !isHorizontalFlipped()
        dispatchEvent(Event.FLIP_HORIZONTAL)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    override fun flipVertical(): ImageStickerLayerSettings {
        // A vertical flip is done as a 180 degree turn plus a horizontal mirror, which yields the
        // same image. For example, rotation 270 becomes 90 and the mirror flag toggles.
        stickerRotationValue = (stickerRotationValue + 180) % 360
        horizontalMirrored = !isHorizontalFlipped()

        dispatchEvent(Event.FLIP_VERTICAL)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    /**
     * @hide
     */
    fun hasInitialPosition(): Boolean {
        return hasInitialPosition
    }

    /**
     * Sets the color by which the sticker should be colorized.
     * Opacity will be defined by the alpha channel of the sticker.
     *
     * @param color The color
     * @see Color
     */
    @Deprecated("please use setStickerColorizeColor instead.", ReplaceWith("setStickerColorizeColor"))
    override fun setStickerInk(color: Int) {
        setStickerColorizeColor(color)
    }

    /**
     * Sets the color by which the sticker should be colorized.
     * Opacity will be defined by the alpha channel of the sticker.
     *
     * @param color The color
     * @see Color
     */
    fun setStickerColorizeColor(color: Int) {
        // Clears the solid color, so tintMode becomes COLORIZED, or NONE if color is transparent.
        this.inkColorValue = color
        this.tintColorValue = Color.TRANSPARENT
        dispatchEvent(Event.COLORIZE_COLOR)
        dispatchEvent(Event.COLORIZE_COLOR)

        updateColorMatrix()
    }

    /**
     * Sets the tint color.
     * Opacity will be defined by the alpha channel of the sticker.
     *
     * @param color The color
     * @see Color
     */
    @Deprecated("please use setStickerSolidColor instead.", ReplaceWith("setStickerSolidColor"))
    override fun setStickerTint(color: Int) {
        setStickerSolidColor(color)
    }

    /**
     * Sets the tint color.
     * Opacity will be defined by the alpha channel of the sticker.
     *
     * @param color The color
     * @see Color
     */
    fun setStickerSolidColor(color: Int) {
        // Clears the colorize color, so tintMode becomes SOLID, or NONE if color is transparent.
        this.tintColorValue = color
        this.inkColorValue = Color.TRANSPARENT
        dispatchEvent(Event.SOLID_COLOR)
        dispatchEvent(Event.SOLID_COLOR)

        updateColorMatrix()
    }

    override fun layerCanvasMode(): Int {
        return 4
    }

    /**
     * Returns the current configured solid-color/tint color.
     */
    override fun getTintColor(): Int = tintColorValue

    /**
     * Returns the current configured colorize/ink color.
     */
    override fun getInkColor(): Int = inkColorValue

    /**
     * Returns the x position of this sticker
     *
     * @return The x position of this sticker
     */
    override fun getStickerX(): Double = normalizedX

    /**
     * Returns the y position of this sticker
     *
     * @return The y position of this sticker
     */
    override fun getStickerY(): Double = normalizedY

    /**
     * Returns the relative size to the screen of this sticker
     *
     * @return The relative size to the screen of this sticker
     */
    val stickerSize: Double get() = MathUtils.clamp(stickerSizeValue, MIN_STICKER_SCALING, MAX_STICKER_SCALING)

    /**
     * Returns the rotation of this sticker in degrees
     *
     * @return The rotation of this sticker
     */
    override fun getStickerRotation(): Float = stickerRotationValue

    /**
     * Set the rotation
     *
     * @param stickerRotation The new rotation of the sticker
     */
    override fun setStickerRotation(stickerRotation: Float): ImageStickerLayerSettings {
        stickerRotationValue = stickerRotation
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    /**
     * Set the position
     *
     * @param stickerX
     * @param stickerY
     * @param stickerAngle
     * @param stickerSize
     */
    override fun setPosition(stickerX: Double, stickerY: Double, stickerAngle: Float, stickerSize: Double): ImageStickerLayerSettings {
        // Writes all four placement values together and marks the sticker as placed. The size is
        // stored unclamped and is clamped only when read through stickerSize.
        normalizedX = stickerX
        normalizedY = stickerY
        stickerSizeValue = stickerSize
        stickerRotationValue = stickerAngle
        hasInitialPosition = true
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    override fun createLayer(): LayerI {

        // A child variant is stored as its parent asset
        val newStickerConfig = stickerConfigValue?.let { unwrapChildToParent(it) }
        // If the stored asset is a child variant, its parent is stored through the stickerConfig
        // setter, which also sets variant and variantCount.
        if (newStickerConfig != null && newStickerConfig != stickerConfigValue) {
            stickerConfig = newStickerConfig
        }

        val imageSource = stickerConfig.stickerSource
        // Animated rendering applies only to GIF sources for the product checked here. Its layer
        // class is loaded by reflection, so this code needs no compile-time dependency on it. If
        // the class is missing, a warning is logged and the static StickerGlLayer below is used
        // instead.
        if (imageSource.imageFormat == ImageFileFormat.GIF && product == IMGLYProduct.VESDK) {
            try {
                val clazz = Class.forName("ly.img.android.pesdk.backend.layer.AnimatedStickerGlLayer")
                val constructor = clazz.getConstructor(
                    StateHandler::class.java,
                    ImageStickerLayerSettings::class.java
                )
                val layer = constructor.newInstance(settingsHandler!!, this)
                return layer as LayerI
            } catch (e : ClassNotFoundException) {
                Log.w("IMGLY", "We have detected a GIF sticker but the module `backend:sticker-animated` is not included, the sticker will be displayed without animation.")
            }
        }
        return StickerGlLayer(settingsHandler!!, this)
    }

    /**
     * Kept for compatibility; the given filter becomes the pre-concat matrix.
     */
    @Deprecated("")
    override fun setColorMatrix(filter: ColorMatrix): ImageStickerLayerSettings {
        setPreConcatColorMatrix(filter)
        return this
    }

    override fun getColorMatrix(): ColorMatrix = colorMatrixValue

    /**
     * You can add your own [android.graphics.ColorMatrix] before the saturation, contrast,
     * brightness and opacity adjustments.
     *
     * @param preConcatColorMatrix
     */
    fun setPreConcatColorMatrix(preConcatColorMatrix: ColorMatrix?) {
        // The matrix is rebuilt at once, so the new filter takes effect.
        this.preConcatColorMatrix = preConcatColorMatrix
        updateColorMatrix()
    }

    /**
     * You can add your own [android.graphics.ColorMatrix] at the very end of the matrix.
     *
     * @param postConcatColorMatrix
     */
    fun setPostConcatColorMatrix(postConcatColorMatrix: ColorMatrix?) {
        // Like the pre-concat matrix, this rebuilds the matrix at once.
        this.postConcatColorMatrix = postConcatColorMatrix
        updateColorMatrix()
    }

    /**
     * Rebuilds colorMatrixValue from scratch in this order: solid or colorize color, pre-concat
     * matrix, saturation, contrast, brightness, opacity, post-concat matrix. Each postConcat
     * applies its matrix after the steps already in place.
     */
    protected fun updateColorMatrix() {
        colorMatrixValue.reset()

        // Solid mode first removes all color. A matrix with zero coefficients then uses the tint
        // channels as offsets, setting every pixel's RGB to the tint and scaling alpha by the tint
        // alpha; a tint alpha of 128 keeps about 50% of each pixel's alpha.
        if (tintColorValue != Color.TRANSPARENT) {

            val r = Color.red(tintColorValue).toFloat()
            val g = Color.green(tintColorValue).toFloat()
            val b = Color.blue(tintColorValue).toFloat()
            val alpha = Color.alpha(tintColorValue) / 0xFF.toFloat()
            val brightnessTransformation = ColorMatrix()
            brightnessTransformation.setSaturation(0f)
            brightnessTransformation.postConcat(
                    ColorMatrix(floatArrayOf(0f, 0f, 0f, 0f, r, 0f, 0f, 0f, 0f, g, 0f, 0f, 0f, 0f, b, 0f, 0f, 0f, alpha, 0f)))

            colorMatrixValue.postConcat(brightnessTransformation)
        } else if (inkColorValue != Color.TRANSPARENT) {
            val brightnessTransformation = ColorMatrix()
            colorMatrixValue.setSaturation(0f)

            brightnessTransformation.set(floatArrayOf(
                    Color.red(inkColorValue) / 255f, 0f, 0f, 0f, 0f,
                    0f, Color.green(inkColorValue) / 255f, 0f, 0f, 0f,
                    0f, 0f, Color.blue(inkColorValue) / 255f, 0f, 0f,
                    0f, 0f, 0f, Color.alpha(inkColorValue) / 255f, 0f))

            colorMatrixValue.postConcat(brightnessTransformation)
        }

        preConcatColorMatrix?.let {
            colorMatrixValue.postConcat(it)
        }

        colorMatrixValue.postConcat(ColorMatrixUtils.generateSaturationMatrix(saturationValue))
        colorMatrixValue.postConcat(ColorMatrixUtils.generateContrastMatrix(contrastValue))
        colorMatrixValue.postConcat(ColorMatrixUtils.generateBrightnessMatrix(brightnessValue))
        colorMatrixValue.postConcat(ColorMatrixUtils.generateOpacityMatrix(opacityValue))

        postConcatColorMatrix?.let {
            colorMatrixValue.postConcat(it)
        }

        // Sent on every rebuild, including those triggered by setters that already sent their own
        // event.
        dispatchEvent(Event.COLOR_FILTER)
    }

    /**
     * The matrix is derived from the restored values, so it is rebuilt after the parent reverts
     * them.
     */
    override fun revertState() {
        super.revertState()
        updateColorMatrix()
    }

    /**
     * The parent does not restore variantCount, so it is derived again from the restored asset.
     */
    override fun revertState(saveState: Settings.SaveState) {
        super.revertState(saveState)
        variantCount = stickerConfigValue?.variantCount ?: 1
        updateColorMatrix()
    }

    override fun getScaleDownFactor(): Float {
        return 1f
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Clamp limits for stickerSize. They are mutable static fields, so a change affects every
         * instance; with the defaults, a stored size of 3.0 reads as 2.5 and 0.01 reads as 0.05.
         */
        @JvmField
        var MIN_STICKER_SCALING = 0.05

        @JvmField
        var MAX_STICKER_SCALING = 2.5

        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerLayerSettings> = object : Parcelable.Creator<ImageStickerLayerSettings> {
            // Rebuilds settings through the protected Parcel constructor, which also restores
            // variantCount and the color matrix.
            override fun createFromParcel(source: Parcel): ImageStickerLayerSettings {
                return ImageStickerLayerSettings(source)
            }

            override fun newArray(size: Int): Array<ImageStickerLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
