/*
 * Holds a video trim range as start and end times in nanoseconds. Each time is kept in a ValueImp
 * delegate that is given a default, a primitive revert strategy and its Event name. Start defaults
 * to 0 and end to -1. Nothing here checks that start comes before end or that either value is
 * non-negative. Use is gated on the trim feature license, and CREATOR rebuilds instances from a
 * Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class TrimSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /** TrimSettings.START_TIME */
    private val startTimeInNanosecondsDelegate = ValueImp(
            0L, Long::class.javaObjectType,
            RevertStrategy.PRIMITIVE, true, Event.START_TIME
    )

    /** TrimSettings.END_TIME */
    private val endTimeInNanosecondsDelegate = ValueImp(
            -1L, Long::class.javaObjectType,
            RevertStrategy.PRIMITIVE, true, Event.END_TIME
    )

    /**
     * Start time in nanoseconds
     */
    var startTimeInNanoseconds: Long by startTimeInNanosecondsDelegate
    /**
     * End time in nanoseconds
     */
    var endTimeInNanoseconds: Long by endTimeInNanosecondsDelegate

    /**
     * @inheritDoc
     */
    override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.TRIM)

    /**
     * @suppress
     */
    @ImglyEvents
    internal object Event {
        /**@suppress**/
        private const val CLASS = "TrimSettings"
        /** Fires when the state of the settings is changed by revert in the history. */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        /** [TrimSettings.getStartTimeInNanoseconds] */
        const val START_TIME = "$CLASS.START_TIME"
        /** [TrimSettings.getEndTimeInNanoseconds] */
        const val END_TIME = "$CLASS.END_TIME"
    }

    /**
     * The Parcel CREATOR that Android uses to rebuild TrimSettings instances.
     */
    companion object {
        /**
         * @suppress
         */
        @JvmField
        val CREATOR = creator {
            // it is the incoming Parcel, which is passed through the same constructor that new
            // instances use.
            TrimSettings(it)
        }
    }
}
