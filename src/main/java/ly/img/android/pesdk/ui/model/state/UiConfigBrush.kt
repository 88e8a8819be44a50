/*
 * Holds the brush tool's configuration as ImglySettings: three lists of panel items (main options,
 * quick options and the colour palette) and five values for the default stroke colour and the size
 * and hardness bounds. Every property is backed by an ImglySettings delegate rather than a plain
 * field, so it is read, written and parcelled through that base class. The no-argument constructor
 * that @JvmOverloads generates gives the defaults below, and CREATOR rebuilds an instance from a
 * Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.creator
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.brush.R
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.item.BrushColorOption
import ly.img.android.pesdk.ui.panels.item.BrushOption
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption

/**
 * Configuration of the brush tool: its options, colors and the ranges of size and hardness.
 */
class UiConfigBrush @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Options of the brush tool, by the option ids of the brush panel.
     */
    val optionList by createDataSourceArrayList<BrushOption> {
        // Options appear in the order they are added: size, then colour, then hardness.
        add(BrushOption(BrushToolPanel.OPTION_SIZE))
        // The colour option is created with white, the same value defaultBrushColor starts with,
        // so both agree until one of them is changed.
        add(BrushColorOption(BrushToolPanel.OPTION_COLOR, Color.WHITE))
        add(BrushOption(BrushToolPanel.OPTION_HARDNESS))
    }

    /**
     * Quick actions in the order they are shown: delete, bring to front as a toggle, then undo and
     * redo side by side, with a SpaceFillItem between the groups.
     */
    val quickOptionList by createDataSourceArrayList<OptionItem> {
        add(QuickOptionItem(BrushToolPanel.OPTION_DELETE, R.string.pesdk_brush_button_delete, ImageSource.create(R.drawable.imgly_icon_delete)))
        add(SpaceFillItem(1))
        add(ToggleOption(BrushToolPanel.OPTION_BRING_TO_FRONT, R.string.pesdk_brush_button_bringToFront, R.drawable.imgly_icon_to_front))
        add(SpaceFillItem(1))
        add(HistoryOption(BrushToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false))
        add(HistoryOption(BrushToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false))
    }

    /**
     * The pipette entry comes first, then the fixed swatches; each one pairs a title string with a
     * ColorAsset built from a packed colour int.
     */
    val brushColorList by createDataSourceArrayList<ColorItem> {
        add(ColorPipetteItem(R.string.pesdk_common_title_pipettableColor))
        // Kotlin reads a literal such as 0xFFFFFFFF as a Long because it exceeds Int.MAX_VALUE;
        // toInt() keeps the low 32 bits, which gives the negative Int that Android uses for a
        // colour with full alpha.
        add(ColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(0xFFFFFFFF.toInt())))
        add(ColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(0xFF7D7D7D.toInt())))
        add(ColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(0xFF000000.toInt())))
        add(ColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(0xFF66CCFF.toInt())))
        add(ColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(0xFF6686FF.toInt())))
        add(ColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(0xFF8666FF.toInt())))
        add(ColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(0xFFBD67E3.toInt())))
        add(ColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(0xFFFF65CB.toInt())))
        add(ColorItem(R.string.pesdk_common_title_redColor, ColorAsset(0xFFE75050.toInt())))
        add(ColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(0xFFF28855.toInt())))
        add(ColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(0xFFFECC66.toInt())))
        add(ColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(0xFFFFF763.toInt())))
        add(ColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(0xFFCBFF65.toInt())))
        add(ColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(0xFF9CEF96.toInt())))
        add(ColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(0xFF54FFEA.toInt())))
    }

    /** Color of a new brush stroke. */
    var defaultBrushColor: Int by value(Color.WHITE, RevertStrategy.NONE)

    /** Brush size relative to the shorter image side. */
    var minimumSize: Float by value(0.001f, RevertStrategy.NONE)
    var maximumSize: Float by value(0.25f, RevertStrategy.NONE)

    /**
     * The hardness bounds default to the whole 0 to 1 range.
     */
    var minimumHardness: Float by value(0f, RevertStrategy.NONE)
    var maximumHardness: Float by value(1f, RevertStrategy.NONE)

    companion object {
        @JvmField
        val CREATOR = creator { UiConfigBrush(it) }
    }
}
