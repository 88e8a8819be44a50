/*
 * Every object taken with obtain is meant to go back through recycle once its user is done.
 */
package ly.img.android.pesdk.backend.model.chunk

/**
 * The two calls of an object pool: take an object out, give it back.
 */
interface StaticRecycleMethods<T> {
    fun obtain(): T

    fun recycle(obj: T)
}
