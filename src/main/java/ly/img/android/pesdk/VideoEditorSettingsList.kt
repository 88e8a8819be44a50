package ly.img.android.pesdk

import android.os.Build
import androidx.annotation.RequiresApi
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The annotation restricts callers to API level 18 and above.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
/**
 * The VideoEditorSettingsList is a SettingsList for the video editor (VESDK).
 *
 * Each settings model can be configured through [configure], which returns this list
 * so that calls can be chained.
 */
class VideoEditorSettingsList : SettingsList(IMGLYProduct.VESDK) {

    /**
     * Returns this list rather than the model so several configure calls can be chained.
     */
    inline fun <reified T : Settings<*>> configure(block: (T) -> Unit): VideoEditorSettingsList {
        val settingsModel = getSettingsModel(T::class.java)
        block(settingsModel)
        return this
    }

}
