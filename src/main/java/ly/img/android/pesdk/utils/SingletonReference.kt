/*
 * Creates a value lazily on the first read of value, under the object's lock, and caches it until
 * destroy clears it; the next read then calls factory again. The getValue operator lets it serve
 * as a Kotlin property delegate. destroy hands the dropped instance to an optional block, while
 * forceDestroy releases it with the function given to the constructor.
 */
package ly.img.android.pesdk.utils

import kotlin.reflect.KProperty

/**
 * Holds one instance that factory creates on first use. After destroy the next use creates a new one.
 *
 * @param destroy releases the instance on [forceDestroy]
 */
class SingletonReference<T>(private val destroy: ((T) -> Unit)? = null, private val factory: () -> T) {

    private var instance: T? = null
    /**
     * Tracked apart from instance, so a factory that returns null is not called again on every
     * read.
     */
    private var created = false

    val value: T
        @Synchronized get() {
            if (!created) {
                instance = factory()
                created = true
            }
            // The cast is unchecked, so a null stored for a nullable T comes back as null.
            @Suppress("UNCHECKED_CAST")
            return instance as T
        }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    @Synchronized
    fun getIfExists(): T? = instance

    @Synchronized
    fun exists() = created

    /**
     * Drops the instance and hands it to block, or to the caller, to release it.
     *
     * @return the dropped instance, null if none existed
     */
    @Synchronized
    fun destroy(block: ((T) -> Unit)? = null): T? {
        val dropped = instance
        instance = null
        created = false
        // block runs while the lock is held; when there is no instance, it does not run at all.
        if (dropped != null) block?.invoke(dropped)
        return dropped
    }

    /**
     * Drops the instance and releases it with the destroy function of this reference.
     */
    fun forceDestroy() {
        // destroy() here is the member function with no block. The constructor's destroy function
        // then runs on the dropped instance after the lock is released; with no instance, nothing
        // runs.
        destroy()?.let { destroy?.invoke(it) }
    }
}
