/*
 * Acts as the head of a singly linked chain of recyclables, with last pointing at the tail so each
 * add appends in constant time. Recycling the head releases its wrapped Rect or Bitmap and then,
 * through the companion pool, every object chained after it.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

class RecyclerMark : Recyclable {

    var wrappedObj: Any? = null

    /**
     * A Rect or Bitmap cannot carry a chain link, so it is wrapped in its own pooled mark.
     */
    fun add(obj: Rect): Rect {
        RecyclerMark.obtain().also {
            it.wrappedObj = obj
            last.alsoRecyclable = it
            last = it
        }

        return obj
    }

    fun add(obj: Bitmap): Bitmap {
        RecyclerMark.obtain().also {
            it.wrappedObj = obj
            last.alsoRecyclable = it
            last = it
        }

        return obj
    }

    fun <T : Recyclable> add(obj: T): T {
        last.alsoRecyclable = obj
        last = obj
        return obj
    }

    /** Chains the object to this mark and returns it; the same as [add]. */
    fun <T : Recyclable> appendTracking(obj: T): T = add(obj)

    fun <T : Recyclable> keep(obj: T): T = add(obj)

    fun <T : Recyclable> recycleAndNext(obj: T): T = add(obj)

    infix fun <T : Recyclable> toRecycle(obj: T): T = add(obj)

    override fun recycle() {
        when (val obj = wrappedObj) {
            is Rect -> {
                RectRecycler.recycle(obj)
            }
            is Bitmap -> {
                obj.recycle()
            }
        }
        wrappedObj = null

        RecyclerMark.recycle(this)
    }

    override var alsoRecyclable: Recyclable? = null
    /**
     * Tail of the chain; it points at this mark itself while nothing has been added.
     */
    var last: Recyclable = this

    companion object : Recycler<RecyclerMark>(10000, { RecyclerMark() }) {
        /** Runs block with a new mark and recycles everything added to it afterwards. */
        inline fun <R> mark(block: (RecyclerMark) -> R): R = recyclePool(block)
    }

    /**
     * Resets the tail so a reused mark starts with an empty chain.
     */
    override fun onRecycle() {
        wrappedObj = null
        last = this
    }
}
