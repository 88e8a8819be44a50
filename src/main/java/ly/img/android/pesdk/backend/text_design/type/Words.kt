/*
 * A mutable list of one line's words, with helpers for letter counts and case-changed copies.
 */
package ly.img.android.pesdk.backend.text_design.type

/**
 * The words of one line of a text design.
 */
class Words(words: List<String>) : ArrayList<String>(words) {

    constructor(size: Int, init: (Int) -> String) : this(List(size, init))

    /**
     * Spaces between the words are not counted.
     */
    fun countNumberOfCharacters() = sumOf { it.length }

    fun copyInUpperCase() = Words(map { it.uppercase() })

    fun copyInLowerCase() = Words(map { it.lowercase() })
}
