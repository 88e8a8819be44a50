/*
 * Pairs a tool id with a panel class and builds that panel on demand by reflection. As a data
 * class, two entries with the same id and class are equal.
 */
package ly.img.android.pesdk.ui.model.data

import java.lang.reflect.InvocationTargetException
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/**
 * A tool id and the panel class that shows it. Each module registers its panels with
 * [ly.img.android.pesdk.ui.model.state.UiState.addPanel].
 */
data class PanelData(
    val id: String,
    @JvmField val panelClass: Class<out AbstractToolPanel>
) {
    /**
     * Creates the panel through its (StateHandler) constructor, or null when the class has no such
     * public constructor or can't be created; a failure inside the constructor is thrown on.
     */
    fun createPanel(stateHandler: StateHandler): AbstractToolPanel? = try {
        // Only a public constructor whose single parameter is a StateHandler is found.
        panelClass.getConstructor(StateHandler::class.java).newInstance(stateHandler)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    } catch (e: ReflectiveOperationException) {
        null
    }
}
