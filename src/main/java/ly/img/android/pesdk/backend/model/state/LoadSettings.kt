package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This Settings has one Job. Hold the Source URI for the Image or video PESDK should edit.
 */
open class LoadSettings : ImglySettings {

    /**
     * Reports no non-default values, so a changed source alone never counts as an edit.
     */
    override fun hasNonDefaults() = false

    /** Set of Settings for saving the Image Source
     *
     * @param source The uri which will be decoded in the engine
     * @param deleteProtectedSource Whether the source uri is protected from deletion.
     * @return [LoadSettings]
     */
    fun setSource(source: Uri, deleteProtectedSource: Boolean): LoadSettings {
        // Both values are set together, so the protection flag always belongs to the current
        // source.
        this.source = source
        isDeleteProtectedSource = deleteProtectedSource
        return this
    }

    /**
     * Set and get the source uri.
     */
    var source: Uri? by ValueImp(null, Uri::class.java, RevertStrategy.PRIMITIVE, false, Event.SOURCE)

    /**
     * Set and get the state of if this set [source] will be protected for deletion.
     */
    var isDeleteProtectedSource: Boolean by ValueImp(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadSettings> = object : Parcelable.Creator<LoadSettings> {
            override fun createFromParcel(source: Parcel): LoadSettings {
                return LoadSettings(source)
            }

            override fun newArray(size: Int) = arrayOfNulls<LoadSettings>(size)
        }
    }

    constructor() : super()
    /**
     * Parcel restore goes through CREATOR; subclasses can reuse this constructor.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    @ImglyEvents
    object Event {
        private const val CLASS = "LoadSettings"

        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        const val SOURCE = "$CLASS.SOURCE"
    }
}
