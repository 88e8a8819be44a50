/*
 * Base asset for filters, identified by id. It gives an intensity default of 1 and a neutral start
 * of 0, which subclasses may override. The FilterConfigIntensity marker decides whether a filter
 * has an intensity setting. NONE_FILER is a plain instance.
 */
package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.kotlin_extension.parcelableCreator

/**
 * A filter the filter tool offers. The plain filter is the "none" filter, which leaves the image as it is.
 */
open class FilterAsset : AbstractAsset {

    constructor(id: String) : super(id)

    protected constructor(parcel: Parcel) : super(parcel)

    open fun getDefaultIntensityValue() = 1f

    open fun getNeutralStartPoint() = 0f

    /**
     * DuotoneFilterAsset and LutColorFilterAsset give true; a plain FilterAsset such as NONE_FILER
     * gives false.
     */
    fun hasIntensityConfig() = this is FilterConfigIntensity

    /**
     * Filters with an intensity: the tool shows its intensity slider and value for them.
     */
    interface FilterConfigIntensity

    companion object {
        @JvmField
        val NONE_FILER = FilterAsset("imgly_filter_none")

        @JvmField
        val CREATOR = parcelableCreator { FilterAsset(this) }
    }
}
