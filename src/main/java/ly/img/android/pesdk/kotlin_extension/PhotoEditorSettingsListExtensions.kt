/*
 * Looks up the settings model of type T, applies the block to it, and returns the photo editor
 * list for chaining.
 */
package ly.img.android.pesdk.kotlin_extension

import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

inline fun <reified T : Settings<*>> PhotoEditorSettingsList.configure(
    block: T.() -> Unit
): SettingsList = apply {
    getSettingsModel<T>(T::class.java).apply(block)
}
