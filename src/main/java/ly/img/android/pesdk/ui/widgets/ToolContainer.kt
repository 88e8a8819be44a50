/*
 * Listens to the state handler while attached to a window; each tool stack event attaches the
 * current tool's panel once and toggles the views of all stack panels.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.MainThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/**
 * Holds the panels of the editor's tool stack: the panel on top of the stack is attached here,
 * over the panels below it, which stay attached but hidden until the stack comes back to them.
 */
class ToolContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val stateHandler: StateHandler = StateHandler.findInViewContext(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler.registerSettingsEventListener(this)
        // Catches up on stack changes made while detached, when no event was received.
        onToolStackChanged()
    }

    override fun onDetachedFromWindow() {
        stateHandler.unregisterSettingsEventListener(this)
        super.onDetachedFromWindow()
    }

    @MainThread
    fun onToolStackChanged() {
        val menu = stateHandler.getStateModel(UiStateMenu::class.java)
        val panel = menu.currentTool
        // The event repeats for every stack change, so a panel that is already attached is not
        // attached again.
        if (!panel.isAttached) {
            panel.attach(this)
        }
        // A panel whose view is null is skipped.
        menu.toolStack.forEach { it.toolPanel.view?.visibility = if (it.toolPanel === panel) VISIBLE else INVISIBLE }
    }
}
