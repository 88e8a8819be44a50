/*
 * Builds one filter entry in a list: a label, a lock marker, a FilterPreviewView rendered with the
 * item's filter asset, and an intensity percentage. bindData sets isLock and showValue, and the
 * click handler and setSelectedState read them, so an item must be bound before those flags are
 * correct. A locked entry opens the purchase screen through Utils instead of dispatching
 * selection. onValueChanged refreshes the percentage text from FilterSettings on the main thread.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.MainThread

import com.altedor.videoleap.Utils

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.camera.R
import ly.img.android.pesdk.ui.panels.FilterPreviewView
import ly.img.android.pesdk.ui.panels.item.FilterItem

@Keep
open class ImageFilterViewHolder @Keep constructor(view: View) : DataSourceListAdapter.DataSourceViewHolder<FilterItem, Void?>(view),
    View.OnClickListener {

    protected val contentHolder: View = view.findViewById<View>(ly.img.android.pesdk.ui.all.R.id.contentHolder)!!
    protected val labelTextView: TextView?
    protected val valueTextView: TextView?
    protected val filterPreviewView: FilterPreviewView?
    @JvmField
    protected val imageViewLock: ImageView?

    private val assetConfig: AssetConfig
    /**
     * True only for filters whose asset is a FilterAsset.FilterConfigIntensity; it gates the value
     * label.
     */
    private var showValue: Boolean = false
    /**
     * Copied from the bound item and read on click.
     */
    private var isLock: Boolean = false

    init {
        labelTextView = view.findViewById(ly.img.android.pesdk.ui.all.R.id.label)
        valueTextView = view.findViewById(R.id.value)
        filterPreviewView = view.findViewById(R.id.filterPreview)

        contentHolder.setOnClickListener(this)
        imageViewLock = view.findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.image_lock)

        assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
    }

    override fun bindData(item: FilterItem) {
        isLock = item.isLock
        // INVISIBLE rather than GONE keeps the lock icon's space in the layout.
        if (isLock) {
            imageViewLock?.visibility = View.VISIBLE
        } else {
            imageViewLock?.visibility = View.INVISIBLE
        }
        val data = item.getData(assetConfig.getAssetMap(FilterAsset::class.java))

        labelTextView?.text = item.name

        // Without asset data the preview is neither given a filter nor re-rendered.
        if (data != null) {
            filterPreviewView?.apply {
                setFilter(data)
                render()
            }
        }

        showValue = item.getData(assetConfig.getAssetMap(FilterAsset::class.java)) is FilterAsset.FilterConfigIntensity

    }

    override fun setSelectedState(selected: Boolean) {
        // The percentage appears only on a selected entry whose filter has an intensity.
        valueTextView?.visibility = if (selected && showValue) View.VISIBLE else View.INVISIBLE
        contentHolder.isSelected = selected
    }

    override fun onClick(view: View) {
        // A locked filter is never selected; the click only opens the purchase screen.
        if (isLock){
            Utils.gotoPurchaseActivity(contentHolder.context)
        } else {
            dispatchSelection()
            dispatchOnItemClick()
        }
    }

    @MainThread
    fun onValueChanged(filterSettings: FilterSettings) {
        // Layouts without a value view ignore intensity updates.
        if (valueTextView != null) {
            // Intensity is scaled to a percentage and rounded, e.g. 0.755 gives 75.5, which rounds
            // to 76.
            val string = PESDK.getAppResource().getString(R.string.pesdk_filter_text_intensityValue, Math.round(filterSettings.intensity * 100.0f))
            valueTextView.text = string
        }
    }
}
