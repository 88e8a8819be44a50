package ly.img.android.pesdk.ui.model.state

import kotlin.jvm.JvmStatic

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

/**
 * Container to save ui state and to represent it.
 */
class UiState : ImglyState() {

    /**
     * Id of the currently displayed panel.
     */
    var toolState: String? = null

    /**
     * Null when no panel is shown or when no title is registered under the current panel id.
     */
    val title: TitleData? get() = toolState?.let { titles[it] }

    /**
     * @param menuState The menu state whose current panel id becomes the tool state.
     */
    fun setToolState(menuState: UiStateMenu) {
        // Takes the top of the menu's tool stack, so it throws if that stack is empty.
        toolState = menuState.currentPanelData.id
    }

    companion object {
        /**
         * Registries are shared by every UiState instance in the process, so adding or replacing
         * one affects all editors.
         */
        private var titles = ConfigMap(TitleData::class.java)
        private var panels = ConfigMap(PanelData::class.java)

        @JvmStatic
        fun addPanel(panel: PanelData) = panels.add(panel)

        @JvmStatic
        fun addTitle(title: TitleData) = titles.add(title)

        @JvmStatic
        fun setPanels(panels: ConfigMap<PanelData>) {
            this.panels = panels
        }

        @JvmStatic
        fun setTitles(titles: ConfigMap<TitleData>) {
            this.titles = titles
        }

        /**
         * Null when no panel was registered under this id; callers decide how to fall back.
         */
        @JvmStatic
        fun getPanelData(id: String) = panels[id]
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @ImglyEvents
    object Event {
        private const val CLASS = "UiState"

        /**
         * @see UiState.toolState
         */
        const val TOOL_MODE = "$CLASS.TOOL_MODE"
    }
}
