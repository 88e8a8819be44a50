/*
 * The contract for an item that cycles among several member items, each addressed by a string id.
 */
package ly.img.android.pesdk.ui.panels.item

/**
 * An item that stands for one of several items at a time and steps through them.
 */
interface ToggleableItem<T> {
    val ids: Set<String>
    fun setById(id: String)
    fun includesId(id: String?): Boolean
    fun next()
    fun getCurrentItem(): T
}
