/*
 * Holds the state of one overlay layer: the chosen overlay asset, blend mode and intensity. Each
 * value is kept in a ValueImp delegate that is given a default, a type, a primitive revert
 * strategy and the Event name that matches it. Intensity is stored privately and can only be
 * reached through a public wrapper that clamps writes to 0..1. The class reports itself as a
 * singleton layer that is allowed only with the overlay feature, and it builds an OverlayGlLayer
 * from the settings handler. CREATOR rebuilds instances from a Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel

import androidx.annotation.FloatRange

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.OverlayGlLayer
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils

/**
 * Extends LayerSettings, so the overlay is handled as an entry in the layer list like other layer
 * settings.
 */
open class OverlaySettings : LayerListSettings.LayerSettings {
    /** OverlaySettings.BACKDROP */
    private val overlayAssetDelegate = ValueImp(
        OverlayAsset.NONE_BACKDROP, OverlayAsset::class.java,
        RevertStrategy.PRIMITIVE, true, Event.BACKDROP
    )
    /** OverlaySettings.BLEND_MODE */
    private val blendModeDelegate = ValueImp<BlendMode?>(
        BlendMode.NORMAL, BlendMode::class.java,
        RevertStrategy.PRIMITIVE, true, Event.BLEND_MODE
    )
    /** OverlaySettings.INTENSITY */
    private val overlayIntensityDelegate = ValueImp(
        0.5f, Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE, true, Event.INTENSITY
    )

    constructor() : super()

    /**
     * Reached through CREATOR when a Parcel is restored; it is protected so subclasses can chain
     * to it.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * The selected overlay filter asset
     */
    var overlayAsset: OverlayAsset by overlayAssetDelegate

    /**
     * The selected overlay blend mode
     */
    var blendMode: BlendMode? by blendModeDelegate

    /**
     * Raw backing value, defaulting to 0.5. It is private so that outside writes must pass through
     * intensity and get clamped.
     */
    private var overlayIntensity: Float by overlayIntensityDelegate

    /**
     * The scaled amount of the filter applied and visible.
     *
     */
    var intensity: Float
        get() = overlayIntensity
        set(@FloatRange(from = 0.0, to = 1.0) value) {
            // Out-of-range input is clamped, not rejected: 1.3 is stored as 1.0 and -0.2 as 0.0.
            // The FloatRange annotation only hints the range and enforces nothing at runtime.
            overlayIntensity = MathUtils.clamp(value, 0f, 1f)
        }

    /**
     * The body is empty, so calling this on an overlay has no effect from this class.
     */
    override fun bringToFront() {}

    /**
     * @inheritDoc
     */
    override fun createLayer(): OverlayGlLayer = OverlayGlLayer(settingsHandler!!, this)

    /**
     * @inheritDoc
     */
    final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.OVERLAY)

    /**
     * @inheritDoc
     */
    override fun isSingleton(): Boolean = true

    /**
     * @inheritDoc
     */
    override fun getScaleDownFactor(): Float = 1f

    /**
     * @inheritDoc
     */
    override fun getLayerToolId(): String? = null

    /**
     * @inheritDoc
     */
    public override fun layerCanvasMode(): Int = EditorShowState.DEFAULT_CANVAS_MODE

    /**
     * @suppress
     */
    @ImglyEvents
    internal object Event {
        /**@suppress**/
        private const val CLASS = "OverlaySettings"
        /** Fires when the state of settings is changed by revert in the history. */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        /** Event fires when the overlay placement is invalid. */
        const val PLACEMENT_INVALID = "$CLASS.PLACEMENT_INVALID"
        /** OverlaySettings.POSITION */
        const val POSITION = "$CLASS.POSITION"
        /** OverlaySettings.BACKDROP */
        const val BACKDROP = "$CLASS.BACKDROP"
        /** OverlaySettings.INTENSITY */
        const val INTENSITY = "$CLASS.INTENSITY"
        /** OverlaySettings.BLEND_MODE */
        const val BLEND_MODE = "$CLASS.BLEND_MODE"
    }

    /**
     * The Parcel CREATOR that Android uses to rebuild OverlaySettings instances.
     */
    companion object {
        /**
         * @suppress
         */
        @JvmField
        val CREATOR = creator {
            // it is the incoming Parcel, which is handed to the protected constructor.
            OverlaySettings(it)
        }
    }
}
