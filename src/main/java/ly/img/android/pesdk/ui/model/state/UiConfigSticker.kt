/*
 * Holds the sticker tool's UI settings as a parcelable ImglySettings: the sticker categories, the
 * sticker option tools, the quick-option toolbar and the color palette. Each one is a property
 * delegated to ValueImp and seeded with default items. The setter methods pass new items to the
 * `set` method of the list already held, so the property keeps the same list object. Lookups go by
 * id through `findById`. `addToPersonalStickerList` uses that lookup to create the personal
 * category the first time it is needed and then appends stickers to it.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.annotations.StateEvents
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.StickerColorOption
import ly.img.android.pesdk.ui.panels.item.StickerOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.sticker.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigSticker @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * This is a read-only view of the delegated backing field, so callers can change the list's
     * contents but cannot replace the list itself.
     */
    val stickerLists: DataSourceIdItemList<AbstractIdItem>
        get() = stickerListsValue


    /**
     * A class literal can only name the raw `DataSourceIdItemList` type, so it has to be cast to
     * the parameterized Class that ValueImp expects.
     */
    @Suppress("UNCHECKED_CAST")
    private var stickerListsValue: DataSourceIdItemList<AbstractIdItem> by ValueImp(
            DataSourceIdItemList<AbstractIdItem>(),
            DataSourceIdItemList::class.java as Class<DataSourceIdItemList<AbstractIdItem>>,
            RevertStrategy.PRIMITIVE,
            true,
            *arrayOf()
    )


    fun setStickerLists(stickerLists: List<AbstractIdItem>) {
        this.stickerLists.set(stickerLists)
    }

    /**
     * `listOf` copies the vararg array into a List so this overload shares the same `set` path as
     * the List overload.
     */
    fun setStickerLists(vararg stickerLists: AbstractIdItem) {
        this.stickerLists.set(listOf(*stickerLists))
    }

    /**
     * Returns null when no category carries this id; `addToPersonalStickerList` relies on that
     * null to decide whether to create the personal category.
     */
    fun getStickerList(id: String?): AbstractIdItem? {
        return stickerLists.findById(id)
    }

    /**
     * The property's setter is private, so code outside this class can only change the palette
     * through these two methods.
     */
    fun setStickerColorList(vararg stickerColorList: ColorItem) {
        this.stickerColorList.set(listOf(*stickerColorList))
    }

    fun setStickerColorList(stickerColorList: ArrayList<ColorItem>) {
        this.stickerColorList.set(stickerColorList)
    }

    /**
     * Seeded with seven tool entries: opacity, rotation, the two color modes, then brightness,
     * saturation and contrast.
     */
    @Suppress("UNCHECKED_CAST")
    var optionList: DataSourceArrayList<OptionItem> by ValueImp(
            DataSourceArrayList<OptionItem>().apply {
                add(StickerOption(R.id.stickerOpacity))
                add(StickerOption(R.id.stickerRotate))

                // These two entries are built from the panel's option ids, not from view ids like
                // the rest.
                add(StickerColorOption(StickerOptionToolPanel.OPTION_COLOR_COLORIZED, 0))
                add(StickerColorOption(StickerOptionToolPanel.OPTION_COLOR_SOLID, 0))
                add(StickerOption(R.id.stickerBrightness))
                add(StickerOption(R.id.stickerSaturation))
                add(StickerOption(R.id.stickerContrast))
            },
            DataSourceArrayList::class.java as Class<DataSourceArrayList<OptionItem>>,
            RevertStrategy.PRIMITIVE,
            true,
            *arrayOf()
    )

    /**
     * The toolbar is seeded as three groups separated by SpaceFillItem entries: add and delete,
     * then flip and bring-to-front, then the history buttons.
     */
    @Suppress("UNCHECKED_CAST")
    var quickOptionList: DataSourceArrayList<OptionItem> by ValueImp(
            DataSourceArrayList<OptionItem>().apply {
                add(QuickOptionItem(R.id.stickerActionAdd, R.string.pesdk_sticker_button_add, ImageSource.create(R.drawable.imgly_icon_add)))
                add(QuickOptionItem(R.id.delete, R.string.pesdk_sticker_button_delete, ImageSource.create(R.drawable.imgly_icon_delete)))


                add(SpaceFillItem(1))
                add(QuickOptionItem(R.id.stickerActionFlipH, R.string.pesdk_sticker_button_flipH, ImageSource.create(R.drawable.imgly_icon_horizontal_flip)))
                add(ToggleOption(R.id.stickerActionToFront, R.string.pesdk_sticker_button_bringToFront, ImageSource.create(R.drawable.imgly_icon_to_front)))

                add(SpaceFillItem(1))

                // Redo is given the redo icon and undo the undo icon, and both start as false.
                add(HistoryOption(R.id.stickerActionRedo, R.drawable.imgly_icon_redo, false))
                add(HistoryOption(R.id.stickerActionUndo, R.drawable.imgly_icon_undo, false))
            },
            DataSourceArrayList::class.java as Class<DataSourceArrayList<OptionItem>>,
            RevertStrategy.PRIMITIVE,
            true,
            *arrayOf()
    )

    /**
     * The palette starts with a pipette entry, followed by fixed colors that each pair a title
     * string resource with a ColorAsset.
     */
    @Suppress("UNCHECKED_CAST")
    var stickerColorList: DataSourceArrayList<ColorItem> by ValueImp(
            DataSourceArrayList<ColorItem>().apply {
                add(ColorPipetteItem(R.string.pesdk_common_title_pipettableColor))
                add(ColorItem(R.string.pesdk_common_title_transparentColor, ColorAsset(Color.TRANSPARENT)))
                add(ColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(Color.WHITE)))
                add(ColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(0xff7d7d7d.toInt())))
                add(ColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(Color.BLACK)))
                add(ColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(0xff66ccff.toInt())))
                add(ColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(0xff6686ff.toInt())))
                add(ColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(0xff8666ff.toInt())))
                add(ColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(0xffbd67e3.toInt())))
                add(ColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(0xffff65cb.toInt())))
                add(ColorItem(R.string.pesdk_common_title_redColor, ColorAsset(0xffe75050.toInt())))
                add(ColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(0xfff28855.toInt())))
                add(ColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(0xfffecc66.toInt())))
                add(ColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(0xfffff763.toInt())))
                add(ColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(0xffcbff65.toInt())))
                add(ColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(0xff9cef96.toInt())))
                add(ColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(0xff54ffea.toInt())))
            },
            DataSourceArrayList::class.java as Class<DataSourceArrayList<ColorItem>>,
            RevertStrategy.PRIMITIVE,
            true,
            *arrayOf()
    )
        /**
         * This private setter is why callers go through `setStickerColorList` instead of assigning
         * the property.
         */
        private set

    /**
     * Reports false whatever the current contents of these lists are.
     */
    override fun hasChanges(): Boolean {
        return false
    }

    /**
     * Events
     */
    @StateEvents
    enum class Event

    companion object {
        /**
         * This id is used both to look up and to create the personal category in
         * `addToPersonalStickerList`.
         */
        const val PERSONAL_STICKER_CATEGORY_ID = "imgly_sticker_category_personal"

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {
            // Rebuilds the settings through the Parcel constructor.
            override fun createFromParcel(source: Parcel): UiConfigSticker {
                return UiConfigSticker(source)
            }

            // Returns an array of the requested size in which every slot is null.
            override fun newArray(size: Int): Array<UiConfigSticker?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun addToPersonalStickerList(imageStickerItem: ImageStickerItem) {

        // `as StickerCategoryItem?` leaves a missing category as null, but it throws
        // ClassCastException if the item with this id is some other AbstractIdItem type.
        var stickerList = getStickerList(PERSONAL_STICKER_CATEGORY_ID) as StickerCategoryItem?
        if (stickerList == null) {
            // The new category is inserted at index 1, so it comes after the first entry. It takes
            // its thumbnail from the first sticker added and starts with an empty sticker list.
            stickerLists.add(1, StickerCategoryItem(PERSONAL_STICKER_CATEGORY_ID,
                    R.string.pesdk_sticker_category_name_custom,
                    imageStickerItem.thumbnailSource,
                    false, arrayListOf()))

            // The category is looked up again by id, so the code below works the same way whether
            // the category was just created or already existed.
            stickerList = getStickerList(PERSONAL_STICKER_CATEGORY_ID) as StickerCategoryItem?
        }

        // Each call appends one sticker. Adding the same item twice stores it twice, because
        // nothing here checks for duplicates.
        stickerList!!.stickerList.add(imageStickerItem)
    }
}
