/*
 * Implementers must restore every field a previous user may have changed.
 */
package ly.img.android.pesdk.backend.model.chunk

/**
 * An object that a [Recycler] puts back into its initial state before it hands it out again.
 */
interface Resettable {
    fun reset()
}
