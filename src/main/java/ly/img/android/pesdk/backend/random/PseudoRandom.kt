/*
 * Seeded random sources: each subclass draws from the shared random field, which setSeed replaces.
 * alsoAddTo collects the sources in a pool so they can be seeded together.
 */
package ly.img.android.pesdk.backend.random

import kotlin.random.Random

/**
 * A seeded source of random values: after the same [setSeed] it draws the same sequence, so a text
 * design laid out again with its seed looks the same.
 */
abstract class PseudoRandom<T> {
    /**
     * The seed is 0 until setSeed runs, so even an unseeded source repeats its sequence.
     */
    protected var random = Random(0)

    fun setSeed(seed: Long) {
        random = Random(seed)
    }

    abstract fun get(): T
}

/**
 * Adds the random source to the pool whose seeding it follows, and returns it.
 */
fun <T : PseudoRandom<*>> alsoAddTo(item: T, pool: MutableCollection<in T>): T {
    pool.add(item)
    return item
}

@JvmName("alsoAddToPool")
infix fun <T : PseudoRandom<*>> T.alsoAddTo(pool: MutableCollection<in T>): T = alsoAddTo(this, pool)

/**
 * Draws an element of the array the provider gives.
 */
class PseudoArrayRandom<T>(private val provider: () -> Array<T>) : PseudoRandom<T>() {
    // The provider is called on every draw, and an empty array makes nextInt throw.
    override fun get(): T = provider().let { it[random.nextInt(it.size)] }
}

/**
 * Draws an element of the list the provider gives.
 */
class PseudoListRandom<T>(private val provider: () -> List<T>) : PseudoRandom<T>() {
    override fun get(): T = provider().let { it[random.nextInt(it.size)] }
}

/**
 * Draws a number of the range the provider gives, both ends included.
 */
class PseudoRangeRandom(private val provider: () -> IntRange) : PseudoRandom<Int>() {
    /**
     * nextInt excludes its upper bound, hence last + 1: for 1..6 it calls nextInt(1, 7).
     */
    override fun get(): Int = provider().let { random.nextInt(it.first, it.last + 1) }
}

class PseudoBoolRandom : PseudoRandom<Boolean>() {
    override fun get() = random.nextBoolean()
}
