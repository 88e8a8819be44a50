/*
 * Holds one integer radius as parcelable settings. The radius starts at 0, and a Parcel given to
 * the constructor, as CREATOR does, is handed on to ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class CropMaskSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Backed by ValueImp with default 0 and RevertStrategy.PRIMITIVE, and registered with
     * Event.RADIUS, which resolves to "CropMaskSettings.RADIUS".
     */
    var radius: Int by ValueImp(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, *arrayOf(Event.RADIUS))

    object Event {
        private const val CLASS = "CropMaskSettings"
        const val RADIUS = "$CLASS.RADIUS"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel): CropMaskSettings = CropMaskSettings(source)

            override fun newArray(size: Int): Array<CropMaskSettings?> = arrayOfNulls(size)
        }
    }
}
