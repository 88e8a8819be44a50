/*
 * Keeps up to maxReuseCount spare objects in an atomic slot array and hands them out before
 * calling creator. Recycling a Recyclable first releases whatever is chained behind it, so one
 * call can free a whole chain built by obtainIn.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect
import java.util.concurrent.atomic.AtomicReferenceArray

open class Recycler<T> @JvmOverloads constructor(maxReuseCount: Int = 80, private val creator: () -> T) :
    StaticRecycleMethods<T> {

    private val reusePool = AtomicReferenceArray<T>(maxReuseCount)

    /**
     * Appends the object to the tail of the pool's chain; a Bitmap or Rect has no chain link, so
     * it is wrapped in a new RecyclerMark, and any other type throws.
     */
    fun obtainIn(pool: RecyclerMark): T {
        return obtain().also {
            when (it) {
                is Recyclable -> {
                    pool.last.alsoRecyclable = it
                    pool.last = it
                }
                is Bitmap -> {
                    with(RecyclerMark.obtain()) {
                        wrappedObj = it
                        pool.last.alsoRecyclable = this
                        pool.last = this
                    }
                }
                is Rect -> {
                    with(RecyclerMark.obtain()) {
                        wrappedObj = it
                        pool.last.alsoRecyclable = this
                        pool.last = this
                    }
                }
                else -> throw NotImplementedError("Obtain with pool not supported for class:" + (it ?: Unit)::class.java)
            }
        }
    }

    override fun obtain(): T {
        // getAndSet clears the slot as it takes the object, so no two callers receive the same
        // instance.
        for (i in 0 until reusePool.length()) {
            var t = reusePool.getAndSet(i, null)
            if (t != null) {
                if (t is Resettable) {
                    t.reset()
                }

                return t
            }
        }

        return creator()
    }

    fun wastedObjectDetected(obj: T) {}

    override fun recycle(obj: T) {
        (obj as? Recyclable)?.let {
            // The successor is detached before it is recycled, and its own recycle cascades down
            // the rest of the chain.
            val alsoRecyclable = it.alsoRecyclable
            it.alsoRecyclable = null
            alsoRecyclable?.recycle()
            it.onRecycle()
        }


        // Stores obj in the first empty slot; when every slot is full the object is simply not
        // kept.
        for (i in 0 until reusePool.length()) {
            if (reusePool.compareAndSet(i, null, obj)) {
                break
            }
        }
    }
}
