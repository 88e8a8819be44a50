/*
 * Three spellings of one call, each forwarding to recycleAfter: a plain extension, an infix form,
 * and one whose block takes the object as its receiver.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.recycleAfter

/**
 * Runs block with the pooled object and recycles the object after block returns, so the result
 * must not keep a reference to it.
 */
inline fun <T : Recyclable, R> T.use(block: (T) -> R): R = recycleAfter(block)

inline infix fun <T : Recyclable, R> T.recycleAfterUse(block: (T) -> R): R = recycleAfter(block)

inline fun <T : Recyclable, R> T.useInside(block: T.() -> R): R = recycleAfter(block)
