/*
 * Shares one pool of up to 80 Rect objects across callers; each obtain overwrites the coordinates
 * because a reused Rect still holds whatever values it had when it was recycled.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect
import kotlin.jvm.JvmStatic

object RectRecycler {

    private val recycler = Recycler(80) { Rect() }

    @JvmStatic
    fun obtain(left: Int, top: Int, right: Int, bottom: Int): Rect {
        return recycler.obtain().apply {
            set(left, top, right, bottom)
        }
    }

    @JvmStatic
    fun obtain(r: Rect): Rect {
        return recycler.obtain().apply {
            set(r)
        }
    }

    @JvmStatic
    fun obtain(): Rect {
        return recycler.obtain().apply {
            set(0, 0, 0, 0)
        }
    }

    /**
     * Hands the MultiRect to its own recycle method.
     */
    @JvmStatic
    @Synchronized
    fun recycle(rect: MultiRect) {
        rect.recycle()
    }

    @JvmStatic
    @Synchronized
    fun recycle(rect: Rect) {
        recycler.recycle(rect)
    }


}
