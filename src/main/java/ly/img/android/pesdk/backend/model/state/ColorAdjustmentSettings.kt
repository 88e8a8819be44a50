/*
 * Holds twelve Float color adjustment values as a settings object that can be written to and
 * rebuilt from a Parcel. Each value is a delegated property backed by ValueImp, which is given its
 * default, the boxed Float type, the PRIMITIVE revert strategy and two event names. Those names
 * are the value's own key in Event plus the shared PREVIEW_DIRTY key. setDefaultValues assigns
 * every default back through the same delegates, and CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class ColorAdjustmentSettings : ImglySettings {

    constructor() : super()

    /**
     * Only reached through CREATOR.createFromParcel; reading the stored values is left to the
     * ImglySettings constructor.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Float::class.javaObjectType is java.lang.Float rather than the primitive float class. Every
     * property below follows this same pattern, changing only its default and its own event key.
     */
    var gamma: Float by ValueImp(
        DEFAULT_GAMMA, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.GAMMA, Event.PREVIEW_DIRTY
    )
    var blacks: Float by ValueImp(
        DEFAULT_BLACKS, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.BLACKS, Event.PREVIEW_DIRTY
    )
    var whites: Float by ValueImp(
        DEFAULT_WHITES, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.WHITES, Event.PREVIEW_DIRTY
    )
    var shadow: Float by ValueImp(
        DEFAULT_SHADOW, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.SHADOW, Event.PREVIEW_DIRTY
    )
    var clarity: Float by ValueImp(
        DEFAULT_CLARITY, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.CLARITY, Event.PREVIEW_DIRTY
    )
    var exposure: Float by ValueImp(
        DEFAULT_EXPOSURE, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.EXPOSURE, Event.PREVIEW_DIRTY
    )
    var contrast: Float by ValueImp(
        DEFAULT_CONTRAST, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.CONTRAST, Event.PREVIEW_DIRTY
    )
    var highlight: Float by ValueImp(
        DEFAULT_HIGHLIGHT, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.HIGHLIGHT, Event.PREVIEW_DIRTY
    )
    var sharpness: Float by ValueImp(
        DEFAULT_SHARPNESS, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.SHARPNESS, Event.PREVIEW_DIRTY
    )
    var saturation: Float by ValueImp(
        DEFAULT_SATURATION, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.SATURATION, Event.PREVIEW_DIRTY
    )
    var brightness: Float by ValueImp(
        DEFAULT_BRIGHTNESS, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.BRIGHTNESS, Event.PREVIEW_DIRTY
    )
    var temperature: Float by ValueImp(
        DEFAULT_TEMPERATURE, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        Event.TEMPERATURE, Event.PREVIEW_DIRTY
    )

    /**
     * Marked final so subclasses cannot change the rule: the settings are allowed only when
     * hasFeature reports Feature.ADJUSTMENTS.
     */
    final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.ADJUSTMENTS)

    /**
     * Assigns through the property setters rather than bypassing the delegates, so each of the
     * twelve assignments goes through ValueImp with that property's event names.
     */
    fun setDefaultValues() {
        gamma = DEFAULT_GAMMA
        blacks = DEFAULT_BLACKS
        whites = DEFAULT_WHITES
        shadow = DEFAULT_SHADOW
        clarity = DEFAULT_CLARITY
        exposure = DEFAULT_EXPOSURE
        contrast = DEFAULT_CONTRAST
        highlight = DEFAULT_HIGHLIGHT
        sharpness = DEFAULT_SHARPNESS
        saturation = DEFAULT_SATURATION
        brightness = DEFAULT_BRIGHTNESS
        temperature = DEFAULT_TEMPERATURE
    }

    /**
     * All defaults are 0f except gamma, which is 1f, so a reset puts gamma back to 1 and every
     * other value to 0.
     */
    companion object {
        const val DEFAULT_CLARITY = 0f
        const val DEFAULT_TEMPERATURE = 0f
        const val DEFAULT_BRIGHTNESS = 0f
        const val DEFAULT_HIGHLIGHT = 0f
        const val DEFAULT_SATURATION = 0f
        const val DEFAULT_SHADOW = 0f
        const val DEFAULT_BLACKS = 0f
        const val DEFAULT_SHARPNESS = 0f
        const val DEFAULT_CONTRAST = 0f
        const val DEFAULT_EXPOSURE = 0f
        const val DEFAULT_WHITES = 0f
        const val DEFAULT_GAMMA = 1f
        @JvmField
        val CREATOR: Parcelable.Creator<ColorAdjustmentSettings> =
            object : Parcelable.Creator<ColorAdjustmentSettings> {
                override fun createFromParcel(source: Parcel) =
                    ColorAdjustmentSettings(source)

                // Returns an array of the requested size filled with nulls, for example three null
                // slots when size is 3.
                override fun newArray(size: Int): Array<ColorAdjustmentSettings?> =
                    arrayOfNulls(size)
            }
    }

    @ImglyEvents
    object Event {
        /**
         * Each key is prefixed with this name, so GAMMA becomes "ColorAdjustmentSettings.GAMMA".
         * No property here uses STATE_REVERTED.
         */
        private const val CLASS = "ColorAdjustmentSettings"
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        const val PREVIEW_DIRTY = "$CLASS.PREVIEW_DIRTY"
        const val TEMPERATURE = "$CLASS.TEMPERATURE"
        const val BRIGHTNESS = "$CLASS.BRIGHTNESS"
        const val SHARPNESS = "$CLASS.SHARPNESS"
        const val SATURATION = "$CLASS.SATURATION"
        const val HIGHLIGHT = "$CLASS.HIGHLIGHT"
        const val CONTRAST = "$CLASS.CONTRAST"
        const val EXPOSURE = "$CLASS.EXPOSURE"
        const val CLARITY = "$CLASS.CLARITY"
        const val SHADOW = "$CLASS.SHADOW"
        const val WHITES = "$CLASS.WHITES"
        const val BLACKS = "$CLASS.BLACKS"
        const val GAMMA = "$CLASS.GAMMA"
    }
}
