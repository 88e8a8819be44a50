/*
 * Keeps which sticker category is open and announces every change to it through the state event
 * system.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * State of the sticker tool: the sticker category the user has open.
 */
class UiStateSticker : ImglyState() {

    /**
     * Index of the open category in the category list; the first entry until the user picks one.
     */
    var selectedCategory: Int = 0
        set(value) {
            field = value
            // Dispatched after the field is written, so listeners read the new index; it fires on
            // every assignment, even one that repeats the current value.
            dispatchEvent(Event.SELECTED_CATEGORY_CHANGED)
        }

    @ImglyEvents
    object Event {
        private const val CLASS = "UiStateSticker"
        const val SELECTED_CATEGORY_CHANGED = "$CLASS.SELECTED_CATEGORY_CHANGED"
    }
}
