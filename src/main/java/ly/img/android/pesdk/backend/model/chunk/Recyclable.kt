/*
 * Lets objects return to a pool and chain further recyclables behind them.
 */
package ly.img.android.pesdk.backend.model.chunk

interface Recyclable {

    fun recycle()

    fun onRecycle() {}

    var alsoRecyclable: Recyclable?
}
