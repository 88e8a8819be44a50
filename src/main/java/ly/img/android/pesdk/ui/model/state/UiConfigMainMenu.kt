/*
 * Holds the editor's main-menu configuration: which tools appear, in what order, which quick
 * options sit beside them, and which tool opens first. The tool list starts empty and is filled in
 * onCreate, with one entry per enabled feature, unless it already holds items at that point.
 * getInitialTool combines the stored initial tool with the aspect and transform state models to
 * decide whether the editor must open in the transform tool. The transform id constant is shared
 * by both paths, so a forced opening points at the same id the default list uses. Instances are
 * rebuilt from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This setting class specifies which tools are available in the editor
 * and in which order they are displayed
 */
class UiConfigMainMenu @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel), Parcelable {

  /**
   * The initial tool id of the editor.
   */
  private var initialToolValue: String? by ValueImp(
    null,
    String::class.java,
    RevertStrategy.NONE,
    true,
    *arrayOf<String>()
  )

  /**
   * The tool list. If it is empty on creation, it is filled with the default tools.
   */
  var toolList: DataSourceIdItemList<ToolItem> by ValueImp(
    DataSourceIdItemList<ToolItem>(),
    DataSourceIdItemList::class.java,
    RevertStrategy.NONE,
    true,
    *arrayOf<String>()
  )
    /**
     * Callers cannot replace the list object itself and change its contents through setToolList
     * instead.
     */
    private set

  /**
   * Quick options of the main menu.
   * By default this list contains a space fill item and the Undo and Redo [HistoryOption].
   */
  var quickOptionsList: DataSourceArrayList<OptionItem> by ValueImp(
    DataSourceArrayList<OptionItem>()
      .also {
        // The space fill item is added first, so it comes before the undo and redo buttons in the
        // quick-option row.
        it.add(SpaceFillItem(1))
        // 0 = undo, 1 = redo
        it.add(HistoryOption(0, ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_undo, false))
        it.add(HistoryOption(1, ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_redo, false))
      },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    *arrayOf<String>()
  )

  /**
   * This helps you to set a list a tools.
   */
  fun setToolList(vararg toolList: ToolItem) {
    // The varargs are spread into a list and passed to the existing list's set method, rather than
    // assigning a new list to the property.
    this.toolList.set(listOf(*toolList))
  }

  /**
   * This helps you to set a list a tools.
   */
  fun setToolList(toolList: ArrayList<ToolItem>) {
    // Works like the vararg overload but takes a list that is already built.
    this.toolList.set(toolList)
  }

  /**
   * Get the initial tool id. Returns the stored initial tool or, if none is set,
   * the transform tool when [UiConfigAspect] forces a crop.
   * If the [UiConfigAspect] class is not available, the [NoClassDefFoundError] is caught
   * and the stored initial tool is returned.
   */
  fun getInitialTool(): String? {
    // Worked case: with no stored tool, TRANSFORM enabled, mode SHOW_TOOL_WHEN_CROP_UNMATCHED and
    // needForceCrop false, the stored value is returned, which here is null; with needForceCrop
    // true, the transform id is returned.
    return try {
      // The aspect config is only consulted when no tool was set explicitly, so a value from
      // setInitialTool always wins over any forced crop.
      if (initialToolValue == null && hasFeature(Feature.TRANSFORM)) {
        val uiConfigAspect = getStateModel(UiConfigAspect::class.java)

        when (uiConfigAspect.forceCropMode) {
          // Forces the transform tool whatever the current crop is.
          UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS -> TRANSFORM_TOOL_ID
          UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED -> {
            // Forces transform only when the transform settings report that the current crop needs
            // forcing.
            if (getStateModel(TransformSettings::class.java).needForceCrop()) {
              TRANSFORM_TOOL_ID
            } else {
              initialToolValue
            }
          }
          else -> {
            initialToolValue
          }
        }
      } else {
        initialToolValue
      }
    } catch (e: NoClassDefFoundError) {
      initialToolValue
    }
  }

  /**
   * Change the initial tool id of the editor.
   */
  fun setInitialTool(initialTool: String) {
    // The parameter is non-null, so once this is called, the forced-crop branch in getInitialTool
    // is skipped.
    this.initialToolValue = initialTool
  }

  override fun onCreate() {
    super.onCreate()

    // Defaults are added only to an empty list, so a non-empty list is kept as it is.
    if (toolList.size == 0) {

      // Trim needs both the feature and the VESDK product; the feature alone is not enough.
      if (hasFeature(Feature.TRIM) && getProduct() == IMGLYProduct.VESDK) {
        toolList.add(
          ToolItem(
            "imgly_tool_trim", ly.img.android.pesdk.ui.all.R.string.vesdk_video_trim_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_trim)
          )
        )
      }

      // The following blocks append in a fixed order: trim, transform, filter, adjustments, focus,
      // sticker, text, text design, overlay, frame, brush, skipping any disabled feature. For
      // example, with only TRANSFORM and TEXT enabled, the list is transform then text.
      if (hasFeature(Feature.TRANSFORM)) {
        toolList.add(
          ToolItem(
            TRANSFORM_TOOL_ID,
            ly.img.android.pesdk.ui.all.R.string.pesdk_transform_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_transform)
          )
        )
      }
      if (hasFeature(Feature.FILTER)) {
        toolList.add(
          ToolItem(
            "imgly_tool_filter", ly.img.android.pesdk.ui.all.R.string.pesdk_filter_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_filters)
          )
        )
      }
      if (hasFeature(Feature.ADJUSTMENTS)) {
        toolList.add(
          ToolItem(
            "imgly_tool_adjustment", ly.img.android.pesdk.ui.all.R.string.pesdk_adjustments_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_adjust)
          )
        )
      }

      if (hasFeature(Feature.FOCUS)) {
        toolList.add(
          ToolItem(
            "imgly_tool_focus", ly.img.android.pesdk.ui.all.R.string.pesdk_focus_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_focus)
          )
        )
      }

      if (hasFeature(Feature.STICKER)) {
        toolList.add(
          ToolItem(
            "imgly_tool_sticker_selection", ly.img.android.pesdk.ui.all.R.string.pesdk_sticker_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_sticker)
          )
        )
      }

      if (hasFeature(Feature.TEXT)) {
        toolList.add(
          ToolItem("imgly_tool_text", ly.img.android.pesdk.ui.all.R.string.pesdk_text_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_text))
        )
      }

      if (hasFeature(Feature.TEXT_DESIGN)) {
        toolList.add(ToolItem("imgly_tool_text_design",
          ly.img.android.pesdk.ui.all.R.string.pesdk_textDesign_title_name,
          ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_text_design)))
      }

      if (hasFeature(Feature.OVERLAY)) {
        toolList.add(
          ToolItem("imgly_tool_overlay", ly.img.android.pesdk.ui.all.R.string.pesdk_overlay_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_overlay))
        )
      }

      if (hasFeature(Feature.FRAME)) {
        toolList.add(
          ToolItem("imgly_tool_frame",
            ly.img.android.pesdk.ui.all.R.string.pesdk_frame_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_frame))
        )
      }

      if (hasFeature(Feature.BRUSH)) {
        toolList.add(
          ToolItem("imgly_tool_brush", ly.img.android.pesdk.ui.all.R.string.pesdk_brush_title_name,
            ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_tool_brush))
        )
      }
    }
  }

  /**
   * Always returns false whatever the lists contain; hasNonDefaults below does the same.
   */
  override fun hasChanges(): Boolean = false

  override fun hasNonDefaults(): Boolean = false

  companion object {
    /**
     * Shared by getInitialTool and the default transform ToolItem, so both refer to the same id.
     */
    private var TRANSFORM_TOOL_ID = "imgly_tool_transform"

    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
      // Used by the Parcelable machinery to rebuild an instance through the parcel constructor.
      override fun createFromParcel(source: Parcel): UiConfigMainMenu = UiConfigMainMenu(source)
      override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
    }
  }

}
