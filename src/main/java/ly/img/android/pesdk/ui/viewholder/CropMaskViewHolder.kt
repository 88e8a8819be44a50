/*
 * Builds one crop-mask entry in a list: bindData shows the item's name only when it is a
 * CropMaskItem, while createAsyncData renders a thumbnail bitmap sized from the UI density. A
 * click on the content holder reports the selection first and then the item click to the adapter,
 * and the selected state is mirrored on the content holder view.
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
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropMaskView

@Keep
open class CropMaskViewHolder @Keep constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v),
        View.OnClickListener {


  val contentHolder: View = v.findViewById<View>(R.id.contentHolder)!!
  private val textView: TextView?
  private val maskImage: CropMaskView?

  private val assetConfig: AssetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
  private val cropAspectAssets: ConfigMap<CropAspectAsset> = assetConfig.getAssetMap(CropAspectAsset::class.java)


  init {
    contentHolder.setOnClickListener(this)

    textView = v.findViewById(R.id.label)
    maskImage = v.findViewById(R.id.aspectImage)
  }



  override fun setSelectedState(selected: Boolean) {
    contentHolder.isSelected = selected
  }

  override fun onClick(v: View) {
    dispatchSelection()
    dispatchOnItemClick()
  }

  protected override fun createAsyncData(item: CropAspectItem?): Bitmap? {
    // The thumbnail edge is 64 density-independent units in pixels, e.g. a uiDensity of 2.5 gives
    // 160; a null item yields a null bitmap.
    return item?.getThumbnailBitmap((64 * uiDensity).roundToInt())
  }

  override fun bindData(rawItem: CropAspectItem) {
    currentItemData = rawItem
    // Any other CropAspectItem leaves realData null, so the label text is set to null.
    val realData = if (rawItem is CropMaskItem) rawItem else null


    textView?.text = realData?.getName(cropAspectAssets)
    // The mask image is shown for every bound item, whatever its type.
    maskImage?.visibility = View.VISIBLE
  }

  private var currentItemData: CropAspectItem? = null

}
