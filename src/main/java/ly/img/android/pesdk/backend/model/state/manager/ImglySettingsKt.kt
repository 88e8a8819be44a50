@file:JvmName("ImglySettingsKt")

package ly.img.android.pesdk.backend.model.state.manager

/**
 * Configure the Settings model in this scope
 */
inline fun <reified T : Settings<*>> SettingsList.configure(block: T.() -> Unit): SettingsList {
    // Looks up the model by its reified class and runs the block on it; the same list is returned
    // so calls can be chained.
    getSettingsModel(T::class.java).block()
    return this
}
