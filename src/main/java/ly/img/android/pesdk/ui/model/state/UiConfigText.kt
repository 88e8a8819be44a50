package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.TextStickerQuickOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * [ImglySettings] class to configure the text tool.
 *
 * @throws RuntimeException if default color / font was not initialised from the fontList, colorList or manually.
 */
class UiConfigText @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  /**
   * Returns the option list of the text tool.
   *
   * You can override this list to remove some options or change the order.
   */
  var optionList by createDataSourceArrayList<OptionItem> {
    // The panel tells the options apart by their option ids. The two color options share the
    // second argument 0.
    add(TextStickerOption(TextOptionToolPanel.OPTION_FONT))
    add(TextStickerColorOption(TextOptionToolPanel.OPTION_COLOR_FOREGROUND, 0))
    add(TextStickerColorOption(TextOptionToolPanel.OPTION_COLOR_BACKGROUND, 0))
    add(TextStickerAlignOption(TextOptionToolPanel.OPTION_ALIGN, Paint.Align.CENTER))
  }

  /**
   * Returns the quick option list of the text tool.
   *
   * You can override this list to change the order or remove some options.
   */
  var quickOptionsList by createDataSourceArrayList<OptionItem> {
    add(TextStickerQuickOption(TextOptionToolPanel.OPTION_ADD))
    add(TextStickerQuickOption(TextOptionToolPanel.OPTION_DELETE))
    // The two SpaceFillItem entries split the row into groups: quick options, the to-front toggle,
    // and the undo/redo pair.
    add(SpaceFillItem(1))
    add(ToggleOption(TextOptionToolPanel.OPTION_TO_FRONT, R.string.pesdk_text_button_bringToFront, R.drawable.imgly_icon_to_front))
    add(SpaceFillItem(1))
    // The false argument is passed the same way to both the undo and redo entries.
    add(HistoryOption(TextOptionToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false))
    add(HistoryOption(TextOptionToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false))
  }

  var fontList by createDataSourceIdItemList<FontItem> {
    // Every change of the font list rebuilds the font preview list
    addCallback(object : DataSourceArrayList.Callback {
      override fun listItemAdded(data: List<*>, index: Int) {
        // Each callback clears fontPreviewList and rebuilds it from the whole font list rather
        // than applying the single change. This keeps both lists in the same order and length
        // whatever kind of change happened.
        convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
      }

      override fun listItemsRemoved(data: List<*>,
                                    from: Int, to: Int) {
        convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
      }

      override fun listInvalid(data: List<*>) {
        convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
      }

      override fun listItemChanged(data: List<*>, index: Int) {
        convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
      }

      override fun listItemsAdded(data: List<*>, from: Int, to: Int) {
        convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
      }

      override fun listItemRemoved(data: List<*>, index: Int) {
        convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
      }

      // The before-removal hooks do nothing because the rebuild happens once the removal has
      // finished, in listItemRemoved and listItemsRemoved.
      override fun beforeListItemRemoved(data: List<*>?, index: Int) {}

      override fun beforeListItemsRemoved(data: List<*>?, from: Int, to: Int) {}
    })
  }
    private set

  /**
   * Filled only by the fontList callback and has no public setter. Direct edits are overwritten on
   * the next change to fontList.
   */
  var fontPreviewList by createDataSourceIdItemList<FontPreviewItem>()
    private set

  var textColorList by createDataSourceArrayList<ColorItem> {
    add(ColorPipetteItem(R.string.pesdk_common_title_pipettableColor))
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
    private set
  var textBackgroundColorList by createDataSourceArrayList<ColorItem> {
    add(ColorPipetteItem(R.string.pesdk_common_title_pipettableColor))
    // The transparent entry appears only in the background list, placed directly after the
    // pipette.
    add(ColorItem(R.string.pesdk_common_title_transparentColor, ColorAsset(0x00000000)))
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
    private set

  /**
   * These values start as null, meaning "not chosen yet". The getters below fill them lazily from
   * the lists.
   */
  private var defaultTextColorRaw by ValueImp<Int?>(null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf())
  private var defaultTextBackgroundColor by ValueImp<Int?>(null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf())
  private var defaultFontIdValue by ValueImp<String?>(null, String::class.java, RevertStrategy.PRIMITIVE, true, *arrayOf())
  /**
   * Alignment is not derived from any list. It falls back to CENTER unless setDefaultTextAlignment
   * is called.
   */
  private var defaultTextAlignmentValue by ValueImp<Paint.Align>(Paint.Align.CENTER, Paint.Align::class.java, RevertStrategy.PRIMITIVE, true, *arrayOf())

  /**
   * Sets [FontItem]s as fonts list
   */
  fun setFontList(fontList: ArrayList<FontItem>?): UiConfigText {
    this.fontList.set(fontList)
    return this
  }

  /**
   * Sets multiple [ArrayList] of [FontItem]s as fonts list
   */
  fun setFontList(vararg fontLists: ArrayList<FontItem>): UiConfigText {
    // The lists are appended in argument order. Calling this with no arguments leaves the font
    // list empty, which makes defaultFontId throw until setDefaultFontId is used.
    fontList.clear()
    fontLists.forEach {
        fontList.addAll(it)
    }
    return this
  }

  /**
   * Sets multiple [FontItem]s as fonts list
   */
  fun setFontList(vararg fontList: FontItem): UiConfigText {
    // set replaces the whole content, which triggers the callback that rebuilds fontPreviewList.
    this.fontList.set(listOf(*fontList))
    return this
  }

  /**
   * Sets [ColorItem]s as background colors list
   */
  fun setTextBackgroundColorList(textBackgroundColorList: ArrayList<ColorItem>?): UiConfigText {
    this.textBackgroundColorList.set(textBackgroundColorList)
    return this
  }

  /**
   * Sets [ColorItem]s as background colors list
   */
  fun setTextBackgroundColorList(vararg textBackgroundColorList: ColorItem): UiConfigText {
    this.textBackgroundColorList.set(listOf(*textBackgroundColorList))
    return this
  }

  /**
   * Sets [ColorItem]s as text colors list
   */
  fun setTextColorList(textColorList: ArrayList<ColorItem>?): UiConfigText {
    this.textColorList.set(textColorList)
    return this
  }

  /**
   * Sets [ColorItem]s as text colors list
   */
  fun setTextColorList(vararg textColorList: ColorItem): UiConfigText {
    this.textColorList.set(listOf(*textColorList))
    return this
  }

  /**
   * Returns the default font id
   *
   * If the value was not set before, the id of the first [FontItem]
   * in the [fontList] is used and stored.
   *
   * @throws RuntimeException if no font id could be found
   */
  val defaultFontId: String
    get() {
      // The font from fontList is written back into defaultFontIdValue on first read, so later
      // changes to fontList no longer move the default. With an empty list, null is stored and the
      // next read scans the list again.
      val defaultFontId = defaultFontIdValue ?: fontList.firstOrNull()?.id.also { this.defaultFontIdValue = it }
      return defaultFontId ?: throw RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)")
    }

  /**
   * Sets the default font id
   */
  fun setDefaultFontId(defaultFont: String): UiConfigText {
    this.defaultFontIdValue = defaultFont
    return this
  }

  /**
   * Sets the default text color
   */
  fun setDefaultTextColor(defaultColor: Int): UiConfigText {
    this.defaultTextColorRaw = defaultColor
    return this
  }

  /**
   * Returns the default color as Int
   *
   * If the raw value was not initialised before this class uses the
   * first [ColorItem] in the [textColorList] (except [ColorPipetteItem]).
   *
   * This method uses the first color from [textColorList], sets the variable
   * and returns the color.
   *
   * @throws RuntimeException if both mentioned options fail
   */
  val defaultTextColor: Int
    get() {
      val defaultColor = defaultTextColorRaw
      if (defaultColor != null) {
        return defaultColor
      }
      if (textColorList.size > 0) {
        var colorItem: ColorItem? = null
        for (item in textColorList) {
          colorItem = item
          if (item !is ColorPipetteItem) break
        }
        // The loop stops at the first item that is not a ColorPipetteItem. If every item is a
        // ColorPipetteItem, the last one is used, so a list holding only a pipette still yields a
        // color instead of throwing. For the default list this picks the white 0xFFFFFFFF, the
        // second entry.
        val color = colorItem!!.data.color
        // The resolved color is cached here, so reordering textColorList afterwards does not
        // change an already read default.
        defaultTextColorRaw = color
        return color
      } else {
        throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextColor(int color)")
      }
    }

  /**
   * Sets the default background color
   */
  fun setDefaultTextBackgroundColor(defaultColor: Int): UiConfigText {
    this.defaultTextBackgroundColor = defaultColor
    return this
  }

  /**
   * Sets the default text alignment
   */
  fun setDefaultTextAlignment(defaultAlignment: Paint.Align): UiConfigText {
    this.defaultTextAlignmentValue = defaultAlignment
    return this
  }


  /**
   * Returns the default background color as Int
   *
   * If the field was not initialised before this class uses the
   * first [ColorItem] in the [textBackgroundColorList] (except [ColorPipetteItem]).
   *
   * This method uses the first color from [textBackgroundColorList], sets the variable
   * and returns the color.
   *
   * @throws RuntimeException if both mentioned options fail
   */
  fun getDefaultTextBackgroundColor(): Int {
    val defaultColor = defaultTextBackgroundColor
    if (defaultColor != null) {
      return defaultColor
    }
    if (textBackgroundColorList.size > 0) {
      var colorItem: ColorItem? = null
      for (item in textBackgroundColorList) {
        colorItem = item
        if (item !is ColorPipetteItem) break
      }
      // Same rule as for the text color. For the default background list the first non-pipette
      // entry is the transparent 0x00000000, so the default background stays fully transparent
      // unless it is set.
      val color = colorItem!!.data.color
      defaultTextBackgroundColor = color
      return color
    } else {
      throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextBackgroundColor(int color)")
    }
  }

  /**
   * Returns the default alignment, from [setDefaultTextAlignment] or
   * Paint.Align.CENTER
   */
  val defaultTextAlignment: Paint.Align
    get() = defaultTextAlignmentValue

  /**
   * This always reports false, whatever values have been set on this configuration.
   */
  override fun hasNonDefaults(): Boolean = false

  /**
   * Appends one FontPreviewItem per FontItem, reusing its id and name, so a preview id always
   * matches a font id. Callers clear the target first, otherwise entries would be duplicated.
   */
  private fun convertToFontPreviewItemList(
      fontItems: DataSourceIdItemList<FontItem>,
      fontPreviewItems: DataSourceIdItemList<FontPreviewItem>): DataSourceIdItemList<FontPreviewItem> {
    fontItems.forEach {
      fontPreviewItems.add(FontPreviewItem(it.id, it.name))
    }
    return fontPreviewItems
  }

  @Suppress("MemberVisibilityCanPrivate")
  companion object {
    @JvmField
    @Suppress("unused")
    val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
      // Restores the settings from the parcel through the same constructor that creates the
      // defaults.
      override fun createFromParcel(source: Parcel): UiConfigText = UiConfigText(source)
      override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
    }
  }
}
