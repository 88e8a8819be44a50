/*
 * Keeps the UI theme as one Int in parcelable settings. The public constructor starts from the
 * default of 0, and CREATOR restores a saved value through the protected Parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Ui configuration for changing the UI theme
 */
open class UiConfigTheme : ImglySettings {

    /**
     * Reads 0 until a theme is assigned.
     */
    var theme: Int by ValueImp(0, Int::class.javaObjectType, RevertStrategy.NONE, false, *arrayOf())

    constructor() : super()

    /**
     * @suppress for internal
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> = object : Parcelable.Creator<UiConfigTheme> {
            override fun createFromParcel(source: Parcel): UiConfigTheme {
                return UiConfigTheme(source)
            }

            override fun newArray(size: Int): Array<UiConfigTheme?> {
                return arrayOfNulls(size)
            }
        }
    }
}
