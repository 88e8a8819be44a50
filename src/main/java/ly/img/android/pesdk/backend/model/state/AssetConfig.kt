/*
 * Keeps the editor's assets grouped by base type and sends them through a Parcel. addAsset finds
 * each asset's base type and files it in that type's map, which getAssetMap creates on first use.
 * The parcel holds one flat list, which the constructor feeds back through addAsset.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.linker.ConfigMap

/**
 * The assets (filters, fonts, frames, stickers, ...) the editor can use, one [ConfigMap] per asset
 * type. The type of an asset is its class right below [AbstractAsset], so a subclass such as a LUT
 * filter is found in the map of its base type.
 */
class AssetConfig @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * This must stay above the init block, because Kotlin runs initializers from top to bottom and
     * init fills this map.
     */
    private val assetMaps = HashMap<Class<*>, ConfigMap<*>>()

    init {
        parcel?.readArrayList(AbstractAsset::class.java.classLoader)?.forEach { addAsset(it as AbstractAsset) }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : AbstractAsset> getAssetMap(type: Class<T>): ConfigMap<T> =
        assetMaps.getOrPut(type) { ConfigMap(type) } as ConfigMap<T>

    fun <T : AbstractAsset> getAssetById(type: Class<T>, id: String?): T? = id?.let { getAssetMap(type)[it] }

    @Suppress("UNCHECKED_CAST")
    fun addAsset(vararg assets: AbstractAsset) {
        assets.forEach { asset ->
            var type: Class<*> = asset.javaClass
            // Climbs one superclass at a time. For example, an asset of class C whose parent B
            // extends AbstractAsset is filed under B.
            while (type.superclass != AbstractAsset::class.java) {
                type = type.superclass
            }
            (getAssetMap(type as Class<AbstractAsset>)).add(asset)
        }
        // Sent once per call, even when no asset was passed.
        dispatchEvent(Event.CONFIG_DIRTY)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(synchronized(this) { assetMaps.values.flatMap { it.toList() } })
    }

    @ImglyEvents
    object Event {
        const val CONFIG_DIRTY = "AssetConfig_CONFIG_DIRTY"
    }

    companion object {
        @JvmField
        val CREATOR = creator { AssetConfig(it) }
    }
}
