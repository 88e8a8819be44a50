package ly.img.android.pesdk.ui.model.state

import android.util.Log

import androidx.annotation.MainThread

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/**
 * Container to save panel hierarchy and to represent it.
 */
class UiStateMenu : ImglyState() {

    lateinit var toolStack: ToolStack
        private set

    class StackData(
        @JvmField val panelData: PanelData,
        @JvmField val toolPanel: AbstractToolPanel
    )

    class ToolStack(
        private val stateHandler: StateHandler
    ) : ArrayList<StackData>() {
        /**
         * A panel whose class cannot be created is logged and not pushed, so the stack and its
         * events stay unchanged and false is returned.
         */
        fun add(panelData: PanelData): Boolean = panelData.createPanel(stateHandler)?.let {
            add(StackData(panelData, it))
        } ?: run {
            Log.e("PESDK", "Panel class not found, you may not have included the package")
            false
        }
    }

    /**
     * Reads the top of the stack; onBind always pushes the main menu first, so this holds an entry
     * once bound.
     */
    @get:MainThread
    val currentTool: AbstractToolPanel
        get() = toolStack[toolStack.size - 1].toolPanel

    @get:MainThread
    val currentPanelData: PanelData
        get() = toolStack[toolStack.size - 1].panelData

    @get:MainThread
    val currentStackData: StackData
        get() = toolStack[toolStack.size - 1]

    private val progressState by lazy { getStateModel(ProgressState::class.java) }

    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        // A fresh stack on every bind, so panels from an earlier binding are dropped without being
        // detached.
        toolStack = ToolStack(stateHandler)

        // Throws if no panel is registered under MAIN_TOOL_ID, so the main menu must be registered
        // before binding.
        toolStack.add(UiState.getPanelData(MAIN_TOOL_ID)!!)
        dispatchEvent(Event.TOOL_STACK_CHANGED)
        dispatchEvent(Event.ENTER_TOOL)
    }

    /**
     * Call this method to internal notify the SAVE button was clicked.
     */
    fun notifySaveClicked() {
        // Save and close are ignored while an export runs.
        if (!progressState.isExportRunning) {
            dispatchEvent(Event.SAVE_CLICKED)
        }
    }

    /**
     * Call this method to internal notify the CLOSE button was clicked.
     */
    fun notifyCloseClicked() {
        if (!progressState.isExportRunning) {
            dispatchEvent(Event.CLOSE_CLICKED)
        }
    }

    /**
     * Call this method to internal notify the ACCEPT button was clicked.
     */
    fun notifyAcceptClicked() {
        dispatchEvent(Event.ACCEPT_CLICKED)
    }

    /**
     * Call this method to internal notify the CANCEL button was clicked.
     */
    fun notifyCancelClicked() {
        dispatchEvent(Event.CANCEL_CLICKED)
    }

    /**
     * @param revert Whether the changes of the current tool should be reverted
     */
    @MainThread
    fun goBackwards(revert: Boolean) {
        // The main menu at index 0 is never removed, so going back from it does nothing.
        if (toolStack.size > 1) {

            // Sent before the panel leaves, so listeners still see the tool being left as the
            // current one.
            dispatchEvent(
                if (revert) {
                    Event.CANCEL_AND_LEAVE
                } else {
                    Event.ACCEPT_AND_LEAVE
                }
            )

            val oldStackData = currentStackData
            // The panel is taken off the stack before detach, so during detach and revert the
            // current tool is already its parent.
            toolStack.remove(oldStackData)
            oldStackData.toolPanel.detach(revert)
            if (revert) {
                // Reverting happens after detach and before onDetach.
                oldStackData.toolPanel.revertChanges()
            }
            oldStackData.toolPanel.onDetach()

            dispatchEvent(Event.TOOL_STACK_CHANGED)

            dispatchEvent(
                if (revert) {
                    Event.LEAVE_AND_REVERT_TOOL
                } else Event.LEAVE_TOOL
            )

            // Only the main menu remains, so ENTER_GROUND follows LEAVE_TOOL.
            if (toolStack.size == 1) {
                dispatchEvent(Event.ENTER_GROUND)
            }
        }
    }

    @MainThread
    fun openMainMenu() {
        if (toolStack.size > 1) {
            // The loop always runs when size is greater than one, so this ends false and
            // LEAVE_TOOL is sent.
            var willEnterATool = true
            for (idx in toolStack.size - 1 downTo 1) {
                // Removed from the top down; these panels are detached without revert and get no
                // onDetach call.
                toolStack.removeAt(idx).toolPanel.detach(false)
                willEnterATool = false
            }

            dispatchEvent(Event.TOOL_STACK_CHANGED)

            dispatchEvent(if (willEnterATool) Event.ENTER_TOOL else Event.LEAVE_TOOL)
            dispatchEvent(Event.ENTER_GROUND)
        }
    }

    /**
     * Call this method if you change something of the [LayerListSettings].
     *
     * @param listSettings The [LayerListSettings] according to this [UiStateMenu]
     */
    @MainThread
    fun onLayerListSettingsChanged(listSettings: LayerListSettings) {
        val selected = listSettings.selected
        if (selected != null) {
            // A selected layer without a tool id leaves the stack unchanged.
            selected.layerToolId?.let {
                openMainTool(it)
            }
        } else {
            openMainMenu()
        }
    }

    /**
     * Open a [PanelData] as Main Tool. (e.g. filter or transform)
     * You will jump back to the main menu and leave the previous open Main Tool.
     *
     * @param toolId The new Main Tool
     */
    @MainThread
    fun openMainTool(toolId: String) {
        // An unknown id falls back to the main menu instead of failing.
        UiState.getPanelData(toolId)?.let { openMainTool(it) } ?: run {
            openMainMenu()
        }
    }

    /**
     * Open a [PanelData] as sub menu (e.g. brightness filter option or edit text style menu)
     * You stay in the Main Tool and set a sub window.
     *
     * @param toolId The new sub tool
     */
    fun openSubTool(toolId: String) {
        UiState.getPanelData(toolId)?.let { openSubTool(it) } ?: run {
            openMainMenu()
        }
    }

    /**
     * Open a [PanelData] as sub menu (e.g. brightness filter option or edit text style menu)
     * You stay in the Main Tool and set a sub window.
     *
     * @param newTool The new sub tool with a valid id.
     */
    @MainThread
    fun openSubTool(newTool: PanelData) {
        // Reopening the current top panel only refreshes it; a different panel is pushed on top
        // even if it is already deeper in the stack.
        if (newTool != currentStackData.panelData) {
            // If the panel cannot be created nothing is pushed, yet both events are still sent.
            toolStack.add(newTool)
            dispatchEvent(Event.TOOL_STACK_CHANGED)
            dispatchEvent(Event.ENTER_TOOL)
        } else {
            dispatchEvent(Event.REFRESH_PANEL)
        }
    }

    /**
     * Open a [PanelData] as Main Tool. (e.g. filter or transform)
     * You will jump back to the main menu and leave the previous open Main Tool.
     *
     * @param newTool The new Main Tool with a valid id.
     */
    @MainThread
    fun openMainTool(newTool: PanelData) {
        val oldTool = currentStackData
        // Opening the tool that is already current only refreshes it.
        if (oldTool.panelData != newTool) {
            // leave all tool down to the main menu
            var willEnterATool = true
            for (idx in toolStack.size - 1 downTo 1) {
                // detach and cancel all panel to the main menu with out dispatch LEAVE_TOOL event
                // the last call should be the first tool panel to call ENTER_TOOL
                toolStack.removeAt(idx).toolPanel.detach(false)
                // Becomes false once any tool is removed, so ENTER_TOOL is sent only when starting
                // from the main menu.
                willEnterATool = false
            }
            // If the new panel cannot be created, the stack ends at the main menu alone.
            toolStack.add(newTool)
            dispatchEvent(Event.TOOL_STACK_CHANGED)

            // if the main menu was open before you will not fire a ENTER_TOOL
            dispatchEvent(if (willEnterATool) Event.ENTER_TOOL else Event.LEAVE_TOOL)
        } else {
            oldTool.toolPanel.refresh()
        }
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "UiStateMenu"

        /**
         * A event to indicate that the save button where clicked
         */
        const val SAVE_CLICKED = "$CLASS.SAVE_CLICKED"

        /**
         * A event to indicate that the close button where clicked
         */
        const val CLOSE_CLICKED = "$CLASS.CLOSE_CLICKED"

        /**
         * A event to indicate that the accept button where clicked
         */
        const val ACCEPT_CLICKED = "$CLASS.ACCEPT_CLICKED"

        /**
         * A event to indicate that the cancel button where clicked
         */
        const val CANCEL_CLICKED = "$CLASS.CANCEL_CLICKED"

        /**
         * Indicator to refresh a bounds of a panel
         */
        const val REFRESH_PANEL = "$CLASS.REFRESH_PANEL"

        /**
         * Event about the stack status
         */
        const val TOOL_STACK_CHANGED = "$CLASS.TOOL_STACK_CHANGED"

        /**
         * Only the main menu is left on the stack
         */
        const val ENTER_GROUND = "$CLASS.ENTER_GROUND"

        /**
         * A tool was entered
         */
        const val ENTER_TOOL = "$CLASS.ENTER_TOOL"

        /**
         * A tool was left
         */
        const val LEAVE_TOOL = "$CLASS.LEAVE_TOOL"

        /**
         * A tool was left and its changes reverted
         */
        const val LEAVE_AND_REVERT_TOOL = "$CLASS.LEAVE_AND_REVERT_TOOL"

        /**
         * Revert the changes
         */
        const val CANCEL_AND_LEAVE = "$CLASS.CANCEL_AND_LEAVE"

        /**
         * Apply the changes
         */
        const val ACCEPT_AND_LEAVE = "$CLASS.ACCEPT_AND_LEAVE"
    }

    companion object {
        /**
         * Menu which will be shown when all sub tools have been left
         */
        const val MAIN_TOOL_ID = "imgly_tool_mainmenu"
    }
}
