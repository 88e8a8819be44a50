package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The PhotoEditorSettingsList is a SettingsList for the photo editor (PESDK).
 *
 * Each settings model can be configured through [configure], which returns this list
 * so that calls can be chained.
 */
class PhotoEditorSettingsList : SettingsList(IMGLYProduct.PESDK) {

    /**
     * The settings model is looked up by the class given as type argument, so the lambda always
     * receives the model of that exact type.
     */
    inline fun <reified T : Settings<*>> configure(block: (T) -> Unit) : PhotoEditorSettingsList {
        val settingsModel = getSettingsModel(T::class.java)
        block(settingsModel)
        return this
    }

}
