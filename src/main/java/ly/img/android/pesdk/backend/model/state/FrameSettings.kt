package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.AnyThread

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.FrameGlLayer
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The Setting to store all Frame Settings
 */
open class FrameSettings : LayerListSettings.LayerSettings {

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    /**
     * The frame id asset.
     */
    var frameConfig: FrameAsset
        get() = frameConfigValue
        set(value) {
            frameConfigValue = value
            // Keeps the current scale unless the asset fixes one, so switching to a free-scaling
            // frame keeps the user's last scale.
            frameScale = if (value.hasFixedRelativeScale()) value.fixedRelativeScale else frameScale
            // The group id is stored so onAspectInvalidate can later pick a frame from the same
            // group for a new aspect.
            groupId = value.groupId
            dispatchEvent(Event.FRAME_CONFIG)
        }

    /**
     * The frame id asset.
     */
    private var frameConfigValue: FrameAsset
            by ValueImp(FrameAsset.NONE_FRAME, FrameAsset::class.java,
                    RevertStrategy.PRIMITIVE, true)

    /**
     * The group id of the frame asset.
     */
    private var groupId: Int
            by ValueImp(-1, Int::class.javaObjectType,
                    RevertStrategy.PRIMITIVE, true)

    /**
     * The frame scale in relation to the crop.
     */
    var frameScale: Float
            by ValueImp(0.2F, Float::class.javaObjectType,
                    RevertStrategy.PRIMITIVE, true, Event.FRAME_SCALE)

    /**
     * The frame opacity.
     */
    var frameOpacity: Float by ValueImp(1F, Float::class.javaObjectType,
            RevertStrategy.PRIMITIVE, true, Event.FRAME_OPACITY)

    /**
     * Frame settings are usable only when the license includes the frame feature.
     */
    final override fun isAllowedWithLicensed() = hasFeature(Feature.FRAME)

    override fun layerCanvasMode(): Int {
        return 0
    }

    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        // The state right after binding is recorded as the initial one, which later revert and
        // change checks compare against.
        saveInitState()
    }

    @AnyThread
    fun onAspectInvalidate(transformSettings: TransformSettings, config: AssetConfig) {
        val aspectConfig = transformSettings.aspectConfig
        // Returns early when the frame fits any aspect or already matches the current crop aspect,
        // so no replacement is needed.
        val isFrameNotInAspect = frameConfigValue.isAspectFittingFrame || frameConfigValue.hasEqualAspect(transformSettings.aspectConfig)
        if (isFrameNotInAspect) return

        val configMap = config.getAssetMap(FrameAsset::class.java)

        // Find a frame of the same group with the same aspect or use the first one
        frameConfigValue = configMap.firstOrNull { frameAsset ->
            frameAsset.groupId == groupId && frameAsset.hasEqualAspect(aspectConfig)
        } ?: configMap.first()
        dispatchEvent(Event.FRAME_CONFIG)
    }

    /**
     * The hash depends only on the group id, so frames of one group hash alike whatever asset is
     * selected.
     */
    override fun hashCode() = groupId

    /**
     * While a frame is shown, content is scaled by this factor. For example, with 1.1 a 1000 px
     * wide image gets 1100 px of room, leaving space for the frame border.
     */
    override fun getScaleDownFactor() = DOWN_SCALE_FACTOR_IN_FRAME_MODE
    override fun createLayer() = FrameGlLayer(settingsHandler!!, this)
    override fun getLayerToolId() = "imgly_tool_frame"
    /**
     * Only one frame layer exists in the layer list at a time.
     */
    override fun isSingleton() = true

    companion object {

        /**
         * Set the default down scale value. Defines how much the content must be scaled to fit for
         * the complete frame. This can be changed if a new frame shape requires more scale.
         */
        @JvmField
        var DOWN_SCALE_FACTOR_IN_FRAME_MODE: Float = 1.1f

        @JvmField
        val CREATOR: Parcelable.Creator<FrameSettings> = object : Parcelable.Creator<FrameSettings> {
            override fun newArray(size: Int) = arrayOfNulls<FrameSettings>(size)

            @Suppress("UNUSED_ANONYMOUS_PARAMETER")
            override fun createFromParcel(source: Parcel) = FrameSettings(source)
        }
    }

    @Suppress("PublicApiImplicitType")
    @ImglyEvents
    object Event {
        private const val CLASS = "FrameSettings"

        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        const val FRAME_CONFIG = "$CLASS.FRAME_CONFIG"

        const val FRAME_SCALE = "$CLASS.FRAME_SCALE"

        const val FRAME_OPACITY = "$CLASS.FRAME_OPACITY"
    }
}
