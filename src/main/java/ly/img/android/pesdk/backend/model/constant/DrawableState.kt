/*
 * Links each look an image can have to a platform state set, and chooses a look from a view's
 * current states or from the looks that exist.
 */
package ly.img.android.pesdk.backend.model.constant

import android.util.StateSet

/**
 * The view states an image can have its own look for, each with the state set that a
 * StateListDrawable matches it by.
 */
enum class DrawableState(@JvmField val stateList: IntArray) {
    DEFAULT(StateSet.WILD_CARD),
    PRESSED(intArrayOf(android.R.attr.state_pressed)),
    SELECTED(intArrayOf(android.R.attr.state_selected)),
    /**
     * The minus sign requires state_enabled to be absent, so this matches views that are not
     * enabled.
     */
    DISABLED(intArrayOf(-android.R.attr.state_enabled));

    companion object {
        /**
         * @param viewStates the drawable state of a view, as View.getDrawableState gives it
         * @return the first state that the view is in, DEFAULT if none
         */
        @JvmStatic
        fun findBestMatch(viewStates: IntArray?): DrawableState = values().firstOrNull {
            // Constants are tried in declaration order, so a view that is both pressed and
            // selected gets PRESSED. A null array counts as no states, and that still matches
            // DISABLED because enabled is missing.
            it != DEFAULT && StateSet.stateSetMatches(it.stateList, viewStates ?: StateSet.NOTHING)
        } ?: DEFAULT

        /**
         * @return the wanted state if the list has it, else DEFAULT if the list has that, else null
         */
        @JvmStatic
        fun findBestMatch(wanted: DrawableState?, available: Array<DrawableState>?): DrawableState? = when {
            available == null -> null
            wanted != null && wanted in available -> wanted
            DEFAULT in available -> DEFAULT
            else -> null
        }
    }
}
