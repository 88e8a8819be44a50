/*
 * Builds one crop-aspect entry in a list. Items with a static thumbnail show their icon source.
 * Other items show their ratio in a CropAspectView, which is hidden for free crop, and get a
 * bitmap from createAsyncData that bindData(item, bitmap) places in the icon view. Clicking a
 * ToggleAspectItem that is already selected advances it with next() before the selection and the
 * click are dispatched.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropAspectView
import ly.img.android.pesdk.ui.widgets.ImageSourceView

@Keep
open class CropViewHolder @Keep constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v),
        View.OnClickListener {


  val contentHolder: View = v.findViewById<View>(R.id.contentHolder)!!
  private val textView: TextView?
  private val iconView: ImageSourceView?
  private val aspectImage: CropAspectView?

  private val assetConfig: AssetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
  private val cropAspectAssets: ConfigMap<CropAspectAsset> = assetConfig.getAssetMap(CropAspectAsset::class.java)


  init {
    contentHolder.setOnClickListener(this)

    textView = v.findViewById(R.id.label)
    iconView = v.findViewById(R.id.icon)
    aspectImage = v.findViewById(R.id.aspectImage)
  }


  override fun setSelectedState(selected: Boolean) {
    contentHolder.isSelected = selected
  }

  override fun onClick(v: View) {
    // Only a second click on a selected entry toggles; the first click just selects it.
    if (contentHolder.isSelected) {
      val currentItemData = this.currentItemData

      if (currentItemData is ToggleAspectItem) {
        currentItemData.next()
        // After the toggled item changes, dispatchInvalidate runs before the selection is
        // reported.
        dispatchInvalidate()
      }
    }

    dispatchSelection()
    dispatchOnItemClick()
  }

  protected override fun createAsyncData(item: CropAspectItem): Bitmap? {
    // Items with a static thumbnail get their image from thumbnailSource in bindData, so no bitmap
    // is rendered for them and null is returned.
    if (!item.hasStaticThumbnail()) {
      return item.getThumbnailBitmap((64 * uiDensity).roundToInt())
    }
    return null
  }

  override fun bindData(rawItem: CropAspectItem) {
    currentItemData = rawItem
    val realData = rawItem ?: (rawItem as ToggleAspectItem).getCurrentItem()

    textView?.text = realData.getName(cropAspectAssets)

    if (realData.hasStaticThumbnail()) {
      iconView?.setImageSource(realData.thumbnailSource)
      aspectImage?.visibility = View.INVISIBLE
    } else if (aspectImage != null) {
      // When the asset map has no data for the item, it is treated as FREE_CROP, which hides the
      // aspect view.
      val data = realData.getData(cropAspectAssets) ?: CropAspectAsset.FREE_CROP
      if (data.isFreeCrop) {
        aspectImage.visibility = View.INVISIBLE
      } else {
        // The asset's aspect value is handed to the view as a float, and the view is shown.
        aspectImage.setAspect(data.aspect.toFloat())
        aspectImage.visibility = View.VISIBLE
      }
    }
  }

  override fun bindData(item: CropAspectItem, bitmap: Bitmap) {
    // Receives the bitmap produced by createAsyncData.
    iconView?.setImageBitmap(bitmap)
  }

  private var currentItemData: CropAspectItem? = null

}
