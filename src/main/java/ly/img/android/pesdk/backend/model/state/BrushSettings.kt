/*
 * Holds the brush tool's layer state: size, hardness, an optional color and the accumulated
 * painting. The size, hardness and color delegates each carry the Event name they report. Only the
 * painting is revertible. Binding to a state handler saves the initial state. createLayer then
 * builds a PaintGlLayer from that handler and these settings.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.PaintGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class BrushSettings : LayerListSettings.LayerSettings {

    /**
     * Defaults are 0.05 for size and 0.5 for hardness; these two values and the color use
     * RevertStrategy.NONE.
     */
    var brushSize: Float by ValueImp(0.05f, Float::class.javaObjectType, RevertStrategy.NONE, false, *arrayOf(Event.SIZE))
    var brushHardness: Float by ValueImp(0.5f, Float::class.javaObjectType, RevertStrategy.NONE, false, *arrayOf(Event.HARDNESS))
    /**
     * Kept nullable so that hasBrushColor can tell an unset color from one that was set, even one
     * set to DEFAULT_COLOR.
     */
    private var brushColorValue: Int? by ValueImp<Int?>(null, Int::class.javaObjectType, RevertStrategy.NONE, false, *arrayOf(Event.COLOR))

    /**
     * Only this property uses REVERTIBLE_INTERFACE, and its private setter means only this class
     * replaces the painting.
     */
    var painting: Painting by ValueImp(Painting(), Painting::class.java, RevertStrategy.REVERTIBLE_INTERFACE, true, *emptyArray<String>())
        private set

    var brushColor: Int
        get() {
            // DEFAULT_COLOR is a mutable companion field, so changing it affects every instance
            // with no color set.
            return brushColorValue ?: DEFAULT_COLOR
        }
        set(value) {
            brushColorValue = value
        }

    val brush: Brush
        get() = Brush(brushSize, brushHardness, brushColor)

    override fun getScaleDownFactor(): Float
        = 1f

    override fun isSingleton(): Boolean
        = true

    override fun getLayerToolId(): String
        = "imgly_tool_brush"

    override fun layerCanvasMode(): Int = 2

    /** @suppress */
    constructor() {
        painting = Painting()
    }

    /** @suppress */
    protected constructor(`in`: Parcel) : super(`in`)

    /** @suppress */
    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.BRUSH)
    }

    /** @suppress */
    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        // Saving after super.onBind captures the initial state once the handler is attached.
        saveInitState()
    }

    fun hasBrushColor(): Boolean {
        return brushColorValue != null
    }

    override fun createLayer(): LayerI {
        // Throws NullPointerException if the settings have no settingsHandler yet.
        return PaintGlLayer(settingsHandler!!, this)
    }

    override fun hasNonDefaults(): Boolean {
        val paintChunks = painting.paintChunks
        // The chunk list is locked around the size read and unlocked in finally, so the lock is
        // released even if the read throws.
        paintChunks.lock()
        try {
            // Any drawn chunk counts as a non-default state, even with default brush values.
            return paintChunks.size > 0
        } finally {
            paintChunks.unlock()
        }
    }

    @ImglyEvents object Event {
        private const val CLASS = "BrushSettings"

        const val SIZE = "$CLASS.SIZE"
        const val HARDNESS = "$CLASS.HARDNESS"
        const val COLOR = "$CLASS.COLOR"

        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    }

    companion object {

        @JvmField var DEFAULT_COLOR = Color.WHITE

        /** @suppress */
        @JvmField val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(source: Parcel): BrushSettings {
                return BrushSettings(source)
            }

            override fun newArray(size: Int): Array<BrushSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
