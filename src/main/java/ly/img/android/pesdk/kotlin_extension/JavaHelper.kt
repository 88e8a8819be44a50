/*
 * Runs a block on the layer settings list under the read lock, and releases the lock even if the
 * block throws.
 */
package ly.img.android.pesdk.kotlin_extension

import ly.img.android.pesdk.backend.model.state.LayerListSettings

inline fun LayerListSettings.layerReadLock(block: List<LayerListSettings.LayerSettings>.() -> Unit) {
    acquireLayerReadLock()
    try {
        block(layerSettingsList)
    } finally {
        releaseLayerReadLock()
    }
}
