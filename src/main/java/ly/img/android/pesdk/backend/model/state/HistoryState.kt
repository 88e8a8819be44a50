/*
 * Keeps undo and redo stacks, one per level number. save appends the current save states of the
 * given settings and drops any redo branch. undo and redo move a cursor and revert every save
 * state of the entry it lands on. A level is created the first time it is saved to.
 */
package ly.img.android.pesdk.backend.model.state

import android.util.SparseArray
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.Settings

/**
 * Undo and redo history, one per level (a tool can keep its own level beside the main one).
 * Each entry holds the save states of the settings that were stored together.
 */
class HistoryState : ImglyState() {

    private class Level {
        val entries = ArrayList<List<Settings.SaveState>>()
        /**
         * Index of the entry the settings currently match; -1 before the first save.
         */
        var current = -1
    }

    private val levels = SparseArray<Level>()

    private fun level(level: Int): Level = levels[level] ?: Level().also {
        levels.put(level, it)
        dispatchEvent(Event.HISTORY_LEVEL_LIST_CREATED)
    }

    /**
     * Stores the current values of the settings as the newest entry of the level; entries that were
     * undone are dropped.
     */
    fun save(level: Int, settingsClasses: Array<Class<out Settings<*>>>) {
        val history = level(level)
        // Drops the entries past the cursor. For example, four entries with current at 1 lose
        // entries 3 and 2, and the new entry becomes entry 2.
        while (history.entries.size > history.current + 1) {
            history.entries.removeAt(history.entries.size - 1)
        }
        history.entries.add(settingsClasses.map { getSettingsModel(it).createSaveState() })
        history.current = history.entries.size - 1
        dispatchEvent(if (history.current == 0) Event.HISTORY_CREATED else Event.CURRENT_STATE_UPDATED)
    }

    /**
     * Entry 0 is the first saved state, so undo stops there rather than going back to nothing.
     * Unknown levels have neither undo nor redo.
     */
    fun hasUndoState(level: Int): Boolean = levels[level]?.let { it.current > 0 } ?: false

    fun hasRedoState(level: Int): Boolean = levels[level]?.let { it.current < it.entries.size - 1 } ?: false

    fun undo(level: Int) {
        if (hasUndoState(level)) {
            moveTo(levels[level], -1)
            dispatchEvent(Event.UNDO)
        }
    }

    fun redo(level: Int) {
        if (hasRedoState(level)) {
            moveTo(levels[level], 1)
            dispatchEvent(Event.REDO)
        }
    }

    private fun moveTo(history: Level, step: Int) {
        history.current += step
        // Save states are reverted in the order the settings classes were passed to save.
        history.entries[history.current].forEach { it.revertState() }
        dispatchEvent(Event.CURRENT_STATE_UPDATED)
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "HistoryState."
        const val CURRENT_STATE_UPDATED = CLASS + "CURRENT_STATE_UPDATED"
        const val HISTORY_CREATED = CLASS + "HISTORY_CREATED"
        const val HISTORY_LEVEL_LIST_CREATED = CLASS + "HISTORY_LEVEL_LIST_CREATED"
        const val UNDO = CLASS + "UNDO"
        const val REDO = CLASS + "REDO"
    }
}
