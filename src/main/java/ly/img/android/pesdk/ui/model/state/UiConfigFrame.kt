package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.frame.R
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Main config class to edit the [FrameTool]
 */
class UiConfigFrame : ImglySettings {

  private val frameListValue: DataSourceIdItemList<FrameItem> by ValueImp(
      DataSourceIdItemList<FrameItem>(),
      DataSourceIdItemList::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      *arrayOf<String>()
  )

  /**
   * Gets the current frame list.
   */
  val frameList: DataSourceIdItemList<FrameItem>
    get() = frameListValue

  /**
   * Sets the frame list.
   */
  fun setFrameList(vararg frameList: FrameItem) {
    // The vararg items replace the whole list in call order, so passing nothing empties it.
    this.frameList.set(listOf(*frameList))
  }

  /**
   * Sets the frame list.
   */
  fun setFrameList(frameList: ArrayList<FrameItem>?) {
    // The given list replaces the current frame list rather than being appended to it.
    this.frameList.set(frameList)
  }

  /**
   * This is the option list in the Frame tool.
   * By default it will contain the frame item width, the frame item opacity and the replace frame feature.
   * You can add your own [OptionItem] to the list.
   */
  var optionList: DataSourceArrayList<OptionItem> by ValueImp(
      DataSourceArrayList<OptionItem>()
          .also { optionList ->
            // Option ids: 5 = replace, 3 = width, 4 = opacity
            optionList.add(FrameOption(
                5, R.string.pesdk_frame_button_replace,
                ImageSource.create(R.drawable.imgly_icon_tool_sticker)))
            // Options are shown in insertion order, so replace comes first, then width, then
            // opacity.
            optionList.add(FrameOption(
                3, R.string.pesdk_frame_button_width,
                ImageSource.create(R.drawable.imgly_icon_option_align_resize)))
            optionList.add(FrameOption(
                4, R.string.pesdk_frame_button_opacity,
                ImageSource.create(R.drawable.imgly_icon_tool_overlay)
            ))
          },
      DataSourceArrayList::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      *arrayOf<String>()
  )

  /**
   * These are the quick options on the Frame tool.
   * By default it will contain the bring to front toggle.
   */
  var quickOptionsList: DataSourceArrayList<OptionItem> by ValueImp(
      DataSourceArrayList<OptionItem>()
          .also { list ->
            list.add(SpaceFillItem(1))
            // Space fill items on both sides of the toggle keep the bring-to-front option centred
            // in the quick option bar.
            list.add(ToggleOption(
                0,
                R.string.pesdk_frame_button_bringToFront,
                ImageSource.create(R.drawable.imgly_icon_to_front)
            ))
            list.add(SpaceFillItem(1))
          },
      DataSourceArrayList::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      *arrayOf<String>()
  )

  /**
   * Clears the frame list and adds the items of all given lists.
   */
  fun setFrameList(vararg frameLists: ArrayList<FrameItem>?) {
    // Clearing first means calling this with no arguments leaves an empty frame list.
    frameList.clear()
    for (list in frameLists) {
      // Every list passed in must be non-null, since a null entry throws a NullPointerException
      // after the frame list has already been cleared and partly refilled.
      frameList.addAll(list!!)
    }
  }

  /**
   * Parcel constructor
   */
  @JvmOverloads
  constructor(parcel: Parcel? = null) : super(parcel)

  /**
   * Always reporting no changes means edits to this UI config never count as changes to the
   * editing state.
   */
  override fun hasChanges(): Boolean = false

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
      override fun createFromParcel(source: Parcel): UiConfigFrame = UiConfigFrame(source)
      override fun newArray(size: Int): Array<UiConfigFrame?> = arrayOfNulls(size)
    }
  }

}
