/*
 * Holds the three guide colors used by SnappingHelper, loaded once from app resources with the app
 * theme. The fields can be reassigned, but each SnappingHelper copies the colors into its Paints
 * when it is built, so later changes reach only helpers created afterwards.
 */
package ly.img.android.pesdk.backend.model.state.layer

import androidx.core.content.res.ResourcesCompat

import kotlin.jvm.JvmField

import ly.img.android.PESDK
import ly.img.android.R

object SnappingStyle {

    @JvmField
    var posSnapLineColor: Int = ResourcesCompat.getColor(
        PESDK.getAppResource(),
        R.color.imgly_editor_position_snap_indicator_color,
        PESDK.getAppContext().theme
    )

    @JvmField
    var rotationSnapLineColor: Int = ResourcesCompat.getColor(
        PESDK.getAppResource(),
        R.color.imgly_editor_rotation_snap_indicator_color,
        PESDK.getAppContext().theme
    )

    @JvmField
    var boundingBoxSnapLineColor: Int = ResourcesCompat.getColor(
        PESDK.getAppResource(),
        R.color.imgly_editor_bounding_snap_indicator_color,
        PESDK.getAppContext().theme
    )

}
