/*
 * Routes editor state events to an EditorActivity on the main thread. When an activity is added,
 * add replays the handler for each matching event name already recorded in initStates, posting
 * each call through ThreadUtils.runOnMainThread. Events that fire afterwards reach the
 * $callEvent_..._MAIN_TREAD methods, which call the same activity handlers directly. The accessor
 * declares every handled event as a main-thread event and reports no synchronous events. Both
 * LoadState error events lead to the same dialog method.
 */
package ly.img.android.pesdk.ui.activity;

import ly.img.android.events.$EventCall_EditorSaveSettings_EXPORT_START_IN_BACKGROUND;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.events.$EventCall_LoadState_IMAGE_IS_BROKEN;
import ly.img.android.events.$EventCall_LoadState_SOURCE_IS_UNSUPPORTED;
import ly.img.android.events.$EventCall_UiStateMenu_ACCEPT_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CANCEL_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CLOSE_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_GROUND;
import ly.img.android.events.$EventCall_UiStateMenu_SAVE_CLICKED;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * {@link ly.img.android.pesdk.backend.model.state.manager.$EventSet} Class for {@link ly.img.android.pesdk.ui.activity.EditorActivity}
 */
@SuppressWarnings({"unused", "SynchronizeOnNonFinalField"})
@Deprecated
public class $EditorActivity_EventAccessor extends $EventSet implements $EventCall_UiStateMenu_ACCEPT_CLICKED.MainThread<EditorActivity>,
        $EventCall_UiStateMenu_SAVE_CLICKED.MainThread<EditorActivity>,
        $EventCall_LoadState_SOURCE_IS_UNSUPPORTED.MainThread<EditorActivity>,
        $EventCall_UiStateMenu_ENTER_GROUND.MainThread<EditorActivity>,
        $EventCall_EditorSaveSettings_EXPORT_START_IN_BACKGROUND.MainThread<EditorActivity>,
        $EventCall_LoadState_IMAGE_IS_BROKEN.MainThread<EditorActivity>,
        $EventCall_UiStateMenu_CLOSE_CLICKED.MainThread<EditorActivity>,
        $EventCall_EditorShowState_IMAGE_RECT.MainThread<EditorActivity>,
        $EventCall_UiStateMenu_CANCEL_CLICKED.MainThread<EditorActivity> {
    @Override
    public synchronized void add(Object newInitScope) {
        // The cast comes before super.add, so an argument that is not an EditorActivity throws
        // ClassCastException and is never registered.
        final EditorActivity object = (EditorActivity) newInitScope;
        // The activity is registered first, and only then are the events already in initStates
        // replayed to it.
        super.add(object);

        // Both error states share one check, so if IMAGE_IS_BROKEN and SOURCE_IS_UNSUPPORTED are
        // both present, only one dialog call is posted. Live events would make two calls, one per
        // event.
        if (initStates.contains("LoadState.IMAGE_IS_BROKEN") || initStates.contains("LoadState.SOURCE_IS_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.showLoadingErrorDialogIfNecessary();
                        }
                    });
        }
        // Each replay is posted separately, and the calls are queued in the order of these checks
        // rather than the order in which the events first fired.
        if (initStates.contains("EditorShowState.IMAGE_RECT")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.openForceTool();
                        }
                    });
        }
        if (initStates.contains("UiStateMenu.ENTER_GROUND")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            // The LayerListSettings model is looked up inside run, so the main
                            // thread reads it when the runnable executes, not at the moment add is
                            // called.
                            object.onEnterMainMenu(getStateModel(LayerListSettings.class));
                        }
                    });
        }
        // Menu click states are replayed the same way, so an activity that joins after a click
        // still receives the matching handler call.
        if (initStates.contains("UiStateMenu.ACCEPT_CLICKED")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onAcceptClicked();
                        }
                    });
        }
        if (initStates.contains("UiStateMenu.CANCEL_CLICKED")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onCancelClicked();
                        }
                    });
        }
        if (initStates.contains("UiStateMenu.CLOSE_CLICKED")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onCloseClicked();
                        }
                    });
        }
        // Replaying this state lets an activity that joins while a background export is running
        // still run its export-start handling.
        if (initStates.contains("EditorSaveSettings.EXPORT_START_IN_BACKGROUND")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onExportRenderingStarts();
                        }
                    });
        }
        if (initStates.contains("UiStateMenu.SAVE_CLICKED")) {
            ThreadUtils.runOnMainThread(
                    new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            object.onSaveClicked();
                        }
                    });
        }
    }

    // This array is empty, so getSyncronEventNames reports no synchronous events for this
    // accessor.
    private static final String[] eventNames = new String[]{};

    @Override
    public String[] getSyncronEventNames() {
        return eventNames;
    }

    // These strings must match the names checked in add exactly. A name listed here but missing
    // from add would be delivered live but never replayed, and the reverse would be replayed but
    // never delivered live.
    private static final String[] mainThreadEventNames = new String[]{"UiStateMenu.ACCEPT_CLICKED", "UiStateMenu.SAVE_CLICKED", "LoadState.SOURCE_IS_UNSUPPORTED", "UiStateMenu.ENTER_GROUND", "EditorSaveSettings.EXPORT_START_IN_BACKGROUND", "LoadState.IMAGE_IS_BROKEN", "UiStateMenu.CLOSE_CLICKED", "EditorShowState.IMAGE_RECT", "UiStateMenu.CANCEL_CLICKED"};

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    // Each $callEvent method handles one event name from mainThreadEventNames and runs on the main
    // thread, so it calls the activity directly without posting.
    @Override
    public void $callEvent_UiStateMenu_ACCEPT_CLICKED_MAIN_TREAD(EditorActivity object) {
        object.onAcceptClicked();
    }

    @Override
    public void $callEvent_UiStateMenu_SAVE_CLICKED_MAIN_TREAD(EditorActivity object) {
        object.onSaveClicked();
    }

    @Override
    public void $callEvent_LoadState_SOURCE_IS_UNSUPPORTED_MAIN_TREAD(EditorActivity object) {
        // This event shares its handler with IMAGE_IS_BROKEN, so the dialog logic cannot tell
        // which load error occurred.
        object.showLoadingErrorDialogIfNecessary();
    }

    @Override
    public void $callEvent_UiStateMenu_ENTER_GROUND_MAIN_TREAD(EditorActivity object) {
        // The state model is fetched fresh on every call, so the handler always gets the model
        // that getStateModel returns at that moment.
        object.onEnterMainMenu(getStateModel(LayerListSettings.class));
    }

    @Override
    public void $callEvent_EditorSaveSettings_EXPORT_START_IN_BACKGROUND_MAIN_TREAD(EditorActivity object) {
        object.onExportRenderingStarts();
    }

    @Override
    public void $callEvent_LoadState_IMAGE_IS_BROKEN_MAIN_TREAD(EditorActivity object) {
        // This is the same call as SOURCE_IS_UNSUPPORTED. If one handler is changed, the other
        // must be changed too, or the two error paths will behave differently.
        object.showLoadingErrorDialogIfNecessary();
    }

    @Override
    public void $callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(EditorActivity object) {
        object.onCloseClicked();
    }

    @Override
    public void $callEvent_EditorShowState_IMAGE_RECT_MAIN_TREAD(EditorActivity object) {
        // The IMAGE_RECT event calls openForceTool, both here and in the replay in add.
        object.openForceTool();
    }

    @Override
    public void $callEvent_UiStateMenu_CANCEL_CLICKED_MAIN_TREAD(EditorActivity object) {
        object.onCancelClicked();
    }
}
