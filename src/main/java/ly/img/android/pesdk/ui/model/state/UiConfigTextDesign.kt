/*
 * Holds the text design tool's UI settings as parcelable settings: the quick option toolbar, the
 * selectable text design layouts and the text color palette, each starting from a built-in default
 * list. The default text color and default layout are worked out on first read: a value set
 * through setDefaultTextColor or setDefaultLayoutId wins, otherwise the getter takes it from the
 * current list and stores it. Once stored, later list changes don't alter it. If a list is
 * emptied, the matching default must be set first or its getter throws. The Parcel constructor and
 * CREATOR rebuild the settings from a Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.text_design.layout.TextDesignBlocks
import ly.img.android.pesdk.backend.text_design.layout.TextDesignBlocksCondensed
import ly.img.android.pesdk.backend.text_design.layout.TextDesignBlocksLight
import ly.img.android.pesdk.backend.text_design.layout.TextDesignCelebrate
import ly.img.android.pesdk.backend.text_design.layout.TextDesignCelebrateSimple
import ly.img.android.pesdk.backend.text_design.layout.TextDesignEqualWidth
import ly.img.android.pesdk.backend.text_design.layout.TextDesignEqualWidthFat
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMasked
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMaskedBadge
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMaskedSpeechBubble
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMaskedSpeechBubbleComic
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMultiline
import ly.img.android.pesdk.backend.text_design.layout.TextDesignParticles
import ly.img.android.pesdk.backend.text_design.layout.TextDesignRotated
import ly.img.android.pesdk.backend.text_design.layout.TextDesignSunshine
import ly.img.android.pesdk.backend.text_design.layout.TextDesignWatercolor
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextDesignColorItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.panels.item.TextDesignQuickOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigTextDesign @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Toolbar order is add, delete, invert, bring-to-front, undo and redo, with the two
     * SpaceFillItem entries placed between the first, middle and last groups.
     */
    var quickOptionList: DataSourceArrayList<OptionItem> by ValueImp(DataSourceArrayList<OptionItem>().apply {
        add(TextDesignQuickOption(TextDesignOptionToolPanel.OPTION_ADD))
        add(TextDesignQuickOption(TextDesignOptionToolPanel.OPTION_DELETE))
        add(SpaceFillItem(1))
        add(TextDesignInvertOption(TextDesignOptionToolPanel.OPTION_INVERT))
        add(ToggleOption(TextDesignOptionToolPanel.OPTION_TO_FRONT, R.string.pesdk_textDesign_button_bringToFront, R.drawable.imgly_icon_to_front))
        add(SpaceFillItem(1))
        add(HistoryOption(TextDesignOptionToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false))
        add(HistoryOption(TextDesignOptionToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, *arrayOf())

    /**
     * Sixteen layouts, each pairing a layout ID with its title string and icon; order matters
     * because the first entry (TextDesignBlocks.ID here) becomes defaultLayout when no layout ID
     * is set.
     */
    val textDesignList: DataSourceIdItemList<TextDesignItem> by ValueImp(DataSourceIdItemList<TextDesignItem>().apply {
        add(TextDesignItem(TextDesignBlocks.ID, R.string.pesdk_textDesign_asset_blocks,
                ImageSource.create(R.drawable.imgly_icon_text_design_blocks)))
        add(TextDesignItem(TextDesignRotated.ID, R.string.pesdk_textDesign_asset_rotated,
                ImageSource.create(R.drawable.imgly_icon_text_design_rotated)))
        add(TextDesignItem(TextDesignBlocksLight.ID, R.string.pesdk_textDesign_asset_blocksLight,
                ImageSource.create(R.drawable.imgly_icon_text_design_blocks_light)))
        add(TextDesignItem(TextDesignEqualWidth.ID, R.string.pesdk_textDesign_asset_equalWidth,
                ImageSource.create(R.drawable.imgly_icon_text_design_equal_width)))
        add(TextDesignItem(TextDesignMasked.ID, R.string.pesdk_textDesign_asset_masked,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked)))
        add(TextDesignItem(TextDesignCelebrate.ID, R.string.pesdk_textDesign_asset_celebrate,
                ImageSource.create(R.drawable.imgly_icon_text_design_celebrate)))
        add(TextDesignItem(TextDesignSunshine.ID, R.string.pesdk_textDesign_asset_sunshine,
                ImageSource.create(R.drawable.imgly_icon_text_design_sunshine)))
        add(TextDesignItem(TextDesignMaskedBadge.ID, R.string.pesdk_textDesign_asset_maskedBadge,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked_badge)))
        add(TextDesignItem(TextDesignBlocksCondensed.ID, R.string.pesdk_textDesign_asset_blocksCondensed,
                ImageSource.create(R.drawable.imgly_icon_text_design_blocks_condensed)))
        add(TextDesignItem(TextDesignCelebrateSimple.ID, R.string.pesdk_textDesign_asset_celebrateSimple,
                ImageSource.create(R.drawable.imgly_icon_text_design_celebrate_simple)))
        add(TextDesignItem(TextDesignEqualWidthFat.ID, R.string.pesdk_textDesign_asset_equalWidthFat,
                ImageSource.create(R.drawable.imgly_icon_text_design_equal_width_fat)))
        add(TextDesignItem(TextDesignWatercolor.ID, R.string.pesdk_textDesign_asset_watercolor,
                ImageSource.create(R.drawable.imgly_icon_text_design_watercolor)))
        add(TextDesignItem(TextDesignParticles.ID, R.string.pesdk_textDesign_asset_particles,
                ImageSource.create(R.drawable.imgly_icon_text_design_particles)))
        add(TextDesignItem(TextDesignMaskedSpeechBubble.ID, R.string.pesdk_textDesign_asset_maskedSpeechBubble,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked_speech_bubble)))
        add(TextDesignItem(TextDesignMaskedSpeechBubbleComic.ID, R.string.pesdk_textDesign_asset_maskedSpeechBubbleComic,
                ImageSource.create(R.drawable.imgly_icon_text_design_masked_speech_bubble_comic)))
        add(TextDesignItem(TextDesignMultiline.ID, R.string.pesdk_textDesign_asset_multiline,
                ImageSource.create(R.drawable.imgly_icon_text_design_multiline)))
    }, DataSourceIdItemList::class.java, RevertStrategy.PRIMITIVE, true, *arrayOf())

    /**
     * Backing store for textColorList, holding fifteen colors; it has no ColorPipetteItem, so
     * defaultTextColor resolves to its first entry, Color.WHITE.
     */
    private val colorListValue: DataSourceArrayList<ColorItem> by ValueImp(DataSourceArrayList<ColorItem>().apply {
        add(TextDesignColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(Color.WHITE)))
        add(TextDesignColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(-0x828283)))
        add(TextDesignColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(Color.BLACK)))
        add(TextDesignColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(-0x993301)))
        add(TextDesignColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(-0x997901)))
        add(TextDesignColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(-0x799901)))
        add(TextDesignColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(-0x42981d)))
        add(TextDesignColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(-0x9a35)))
        add(TextDesignColorItem(R.string.pesdk_common_title_redColor, ColorAsset(-0x18afb0)))
        add(TextDesignColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(-0xd77ab)))
        add(TextDesignColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(-0x1339a)))
        add(TextDesignColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(-0x89d)))
        add(TextDesignColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(-0x34009b)))
        add(TextDesignColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(-0x63106a)))
        add(TextDesignColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(-0xab0016)))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, *arrayOf())

    /**
     * Boxed Int so it can hold null, which means no color has been set or resolved yet.
     */
    private var defaultTextColorValue: Int? by ValueImp(null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf())
    /**
     * Null means no layout ID has been set or resolved yet; setDefaultLayoutId(null) puts it back
     * in that state.
     */
    private var defaultLayoutIdValue: String? by ValueImp(null, String::class.java, RevertStrategy.PRIMITIVE, true, *arrayOf())

    /**
     * Reads the stored color if present, else resolves one from textColorList and stores it, so
     * every later read returns the same color even after the list changes.
     */
    val defaultTextColor: Int
        get() {
            // An explicitly set or earlier resolved color always wins over the list.
            defaultTextColorValue?.let {
                return it
            }
            // Example: with the default palette the first item is white and not a pipette, so
            // white is returned; with only a pipette in the list, last() returns that pipette and
            // its color is used.
            if (textColorList.size > 0) {
                // First item that is not a pipette, or the last item if every one is.
                val defaultColor = (textColorList.firstOrNull { it !is ColorPipetteItem } ?: textColorList.last()).data.color
                // Stored here so the choice is made only once per settings object.
                defaultTextColorValue = defaultColor
                return defaultColor
            } else {
                // Reached only when no color was ever set and the list is empty.
                throw RuntimeException("The UiConfigTextDesign.textColorList is empty, please provide at minimum one item or" +
                        " set UiConfigTextDesign.setDefaultTextColor(int color)")
            }
        }

    /**
     * Same pattern as defaultTextColor: stored ID first, else the first entry of textDesignList,
     * stored for later reads.
     */
    val defaultLayout: String
        get() {
            defaultLayoutIdValue?.let {
                return it
            }
            if (textDesignList.size > 0) {
                // Takes index 0 without scanning, so reordering textDesignList changes which
                // layout becomes the default.
                val defaultLayout = textDesignList[0]!!.id
                defaultLayoutIdValue = defaultLayout
                return defaultLayout
            } else {
                // Reached only when no layout ID was set and textDesignList is empty.
                throw RuntimeException("The UiConfigTextDesign.textDesignList is empty, please provide at minimum one item or" +
                        " set UiConfigTextDesign.setDefaultLayoutId((String id)")
            }
        }

    /**
     * The getter hands out the backing list itself, so edits made through it change the stored
     * palette. The setter passes the new items to that same list's set rather than replacing the
     * list object.
     */
    var textColorList: ArrayList<ColorItem>
        get() = colorListValue
        set(value) {
            colorListValue.set(value)
        }

    /**
     * Always reports no non-default values, whatever has been changed in this object.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * Replaces the layouts through the existing list's set; defaultLayout, once resolved, keeps
     * its earlier value.
     */
    fun setTextDesignList(textDesignList: ArrayList<TextDesignItem>?) {
        this.textDesignList.set(textDesignList)
    }

    /**
     * Vararg form for callers listing items directly; the items are wrapped into a list before
     * set.
     */
    fun setTextDesignList(vararg textDesignList: TextDesignItem) {
        this.textDesignList.set(listOf(*textDesignList))
    }
    /**
     * Writes to the same backing list as the textColorList setter; an already resolved
     * defaultTextColor is not recomputed.
     */
    fun setTextColorList(vararg textColorList: ColorItem) {
        colorListValue.set(listOf(*textColorList))
    }


    /**
     * Overrides any color taken from the list and returns this so calls can be chained.
     */
    fun setDefaultTextColor(defaultColor: Int): UiConfigTextDesign {
        defaultTextColorValue = defaultColor
        return this
    }

    /**
     * A non-null ID overrides the list's first entry; null makes the next defaultLayout read take
     * it from textDesignList again.
     */
    fun setDefaultLayoutId(layoutId: String?): UiConfigTextDesign {
        defaultLayoutIdValue = layoutId
        return this
    }

    companion object {
        /**
         * Lets Android rebuild this class from a Parcel through the Parcel constructor.
         */
        @JvmField val CREATOR: Parcelable.Creator<UiConfigTextDesign> = object : Parcelable.Creator<UiConfigTextDesign> {
            override fun createFromParcel(source: Parcel): UiConfigTextDesign {
                return UiConfigTextDesign(source)
            }

            override fun newArray(size: Int): Array<UiConfigTextDesign?> {
                return arrayOfNulls(size)
            }
        }
    }
}
