/*
 * Headroom: the heap's maximum size minus what is in use now.
 */
package ly.img.android.pesdk.ui.utils

object MemoryUtility {
    /** The bytes the heap can still grow by. */
    fun getMaxFreeMemory(): Long = Runtime.getRuntime().let { it.maxMemory() - (it.totalMemory() - it.freeMemory()) }
}
