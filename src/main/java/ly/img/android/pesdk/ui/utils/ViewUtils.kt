/*
 * View helpers written as member extensions, so callers bring ViewUtils into scope to use them.
 */
package ly.img.android.pesdk.ui.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /** Runs block for each direct child; a view that is no group has none. */
    fun View.eachChild(block: (View) -> Unit) {
        if (this is ViewGroup) {
            for (i in 0 until childCount) block(getChildAt(i))
        }
    }
}
