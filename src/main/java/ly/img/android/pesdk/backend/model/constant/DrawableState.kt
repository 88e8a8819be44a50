package ly.img.android.pesdk.backend.model.constant

/**
 * The view states an image can have its own look for, each with the state attribute of the view.
 */
enum class DrawableState(private val stateAttribute: Int) {
    DEFAULT(0),
    PRESSED(android.R.attr.state_pressed),
    SELECTED(android.R.attr.state_selected),
    DISABLED(-android.R.attr.state_enabled);

    companion object {
        /**
         * @param viewStates the drawable state of a view, as View.getDrawableState gives it
         * @return the first state that the view is in, DEFAULT if none
         */
        @JvmStatic
        fun findBestMatch(viewStates: IntArray?): DrawableState = values().firstOrNull {
            it != DEFAULT && viewStates != null &&
                    if (it.stateAttribute < 0) -it.stateAttribute !in viewStates else it.stateAttribute in viewStates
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
