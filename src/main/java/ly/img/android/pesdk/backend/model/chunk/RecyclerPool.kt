/*
 * Provides top-level helpers around the recyclers: scoped marks whose contents are released when a
 * block ends, extension functions that attach Rects, Bitmaps and Recyclables to a mark, and
 * shortcuts to obtain Rects or to recycle an object right after use.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

private const val DEBUG_DOUBLE_RECYCLING = false
private const val DEBUG_DOUBLE_RECYCLING_ORIGIN = false
private const val DEBUG_RECYCLER_WASTED_OBJECTS = false
private val recycleHashMap = HashMap<Int, String>()
private val recycleTwiceHashMap = HashMap<Int, String>()

/**
 * The mark is recycled only after block returns, so everything added to it stays usable inside
 * block, and the result is handed back after release.
 */
inline fun <R> recyclePool(block: (pool: RecyclerMark) -> R): R {
    val resetPool = RecyclerMark.obtain()

    val result = block(resetPool)
    resetPool.recycle()

    return result
}


fun Rect.recycle() {
    RectRecycler.recycle(this)
}

fun Rect.setRecycler(b: RecyclerMark): Rect {
    return b.add(this)
}

fun Bitmap.setRecycler(b: RecyclerMark): Bitmap {
    return b.add(this)
}

fun <A : Recyclable> A.setRecycler(b: RecyclerMark): A {
    return b.add(this)
}


fun RectObtain(): Rect {
    return RectRecycler.obtain()
}

fun RectObtain(r: Rect): Rect {
    return RectRecycler.obtain(r)
}

fun RectObtain(left: Int, top: Int, right: Int, bottom: Int): Rect {
    return RectRecycler.obtain(left, top, right, bottom)
}


/**
 * Recycles b and passes the receiver through, so a value can be returned in the same expression
 * that frees a temporary.
 */
fun <A > A.andRecycle(b: Rect): A {
    RectRecycler.recycle(b)
    return this
}

fun <A > A.andRecycle(b: Bitmap): A {
    b.recycle()
    return this
}

fun <A > A.andRecycle(b: Recyclable): A {
    b.recycle()
    return this
}


inline fun <R> Rect.recycleAfter(block: (obj: Rect) -> R): R {
    val result = block(this)
    RectRecycler.recycle(this)
    return result
}

inline fun <R> Bitmap.recycleAfter(block: (obj: Bitmap) -> R): R {
    val result = block(this)
    this.recycle()
    return result
}

inline fun <T : Recyclable, R> T.recycleAfter(block: (obj: T) -> R): R {
    val result = block(this)
    this.recycle()
    return result
}
