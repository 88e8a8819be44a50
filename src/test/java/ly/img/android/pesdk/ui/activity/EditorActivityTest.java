/*
 * Drives the editor activity as a user would, starting from the start screen. A picture is picked,
 * the editor opens on its main menu, and tools are reached by tapping list items with
 * dispatchOnItemClick. The helpers find the topmost panel in the tool container and read item ids
 * from its option list. Each step waits with Editors.waitFor before UiStateMenu or the settings
 * are checked. The tests cover choosing a filter, accepting it, undoing through the history,
 * cancelling, and opening a file that is not an image.
 */
package ly.img.android.pesdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.altedor.videoleap.Editors;
import com.altedor.videoleap.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.FilterToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.R;

/**
 * The editor screen: a picture picked on the start screen opens in the editor with the
 * main menu, whose tools open their panels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * Picks the image on the given start screen and returns the controller for the editor that the
     * resulting intent opens; callers take the activity from it with get().
     */
    private static ActivityController<EditorActivity> openPicked(MainActivity start, Uri picked) {
        return Editors.open(Editors.pickImage(start, picked));
    }

    /**
     * Reads the last child of the tool container, so the same lookup gives the main menu when no
     * tool is open and the tool's panel once one is open.
     */
    private static DataSourceListAdapter optionsOf(EditorActivity editor) {
        ViewGroup container = editor.findViewById(R.id.toolContainer);
        RecyclerView list = container.getChildAt(container.getChildCount() - 1).findViewById(R.id.optionList);
        return (DataSourceListAdapter) list.getAdapter();
    }

    /**
     * Ids in adapter order; every entity is cast to AbstractIdItem, so any other item type fails
     * with a ClassCastException.
     */
    private static List<String> idsOf(DataSourceListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(((AbstractIdItem) adapter.getEntityAt(i)).getId());
        }
        return ids;
    }

    @Test
    public void mainMenuListsThePhotoToolsAndOpensTheFilterPanel() throws Exception {
        EditorActivity editor = openPicked(Editors.startScreen(), Editors.picture("picked.jpg", 64, 48)).get();
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        assertTrue(menu.getCurrentTool() instanceof MenuToolPanel);
        // The ten tools in display order; the filter sits at position 1, which the tap below
        // depends on.
        assertEquals(Arrays.asList("imgly_tool_transform", "imgly_tool_filter", "imgly_tool_adjustment",
                "imgly_tool_sticker_selection", "imgly_tool_text", "imgly_tool_overlay", "imgly_tool_frame",
                "imgly_tool_text_design", "imgly_tool_brush", "imgly_tool_focus"), idsOf(optionsOf(editor)));

        optionsOf(editor).dispatchOnItemClick(1);
        // The condition is already true, and the check that follows expects the panel change from
        // the tap to be in place.
        Editors.waitFor(() -> true);
        assertTrue(menu.getCurrentTool() instanceof FilterToolPanel);
        DataSourceListAdapter filters = optionsOf(editor);
        List<String> expected = new ArrayList<>();
        // The expected ids come straight from UiConfigFilter, so the panel has to show that list
        // item for item and in the same order.
        for (Object item : editor.getStateHandler().getSettingsModel(UiConfigFilter.class).getFilterList()) {
            expected.add(((AbstractIdItem) item).getId());
        }
        assertEquals(expected, idsOf(filters));

        // The choice reaches the filter settings, which keep their default without a licence.
        FilterSettings filterSettings = editor.getStateHandler().getSettingsModel(FilterSettings.class);
        String before = filterSettings.getFilter().getId();
        // Scans for the first folder entry, so the test assumes the filter list holds at least one
        // folder.
        int folder = 0;
        while (!(filters.getEntityAt(folder) instanceof FolderItem)) {
            folder++;
        }
        // After the folder is tapped, the next assertion expects the entry right after it to be a
        // filter.
        filters.dispatchOnItemClick(folder);
        assertTrue(filters.getEntityAt(folder + 1) instanceof FilterItem);
        // Robolectric's captured log is emptied here, so anything logged afterwards comes from the
        // steps that follow.
        ShadowLog.clear();
        filters.dispatchOnItemClick(folder + 1);
        // The id is compared with the one read before the taps, so the check does not depend on
        // which filter is the default.
        assertEquals(before, filterSettings.getFilter().getId());
        assertTrue(Editors.refused("FilterSettings"));

        // Accepting closes the filter tool and leaves only the main menu on the tool stack.
        editor.findViewById(R.id.acceptButton).performClick();
        Editors.waitFor(() -> true);
        assertTrue(menu.getCurrentTool() instanceof MenuToolPanel);
        assertEquals(1, menu.getToolStack().size());

        // The accepted tool is a step of the main history, which the menu's undo walks back.
        HistoryState history = editor.getStateHandler().getStateModel(HistoryState.class);
        assertTrue(history.hasUndoState(0));
        ViewGroup container = editor.findViewById(R.id.toolContainer);
        // Child 0 of the container is the main menu; its quick option at position 1 is the one
        // tapped to undo, after which a redo step exists.
        RecyclerView quickOptions = container.getChildAt(0).findViewById(R.id.quickOptionList);
        ((DataSourceListAdapter) quickOptions.getAdapter()).dispatchOnItemClick(1);
        assertTrue(history.hasRedoState(0));
    }

    @Test
    public void cancelClosesTheEditorAndTheStartScreenStays() throws Exception {
        // The start screen is kept so that the editor's result can be handed back to it below.
        MainActivity start = Editors.startScreen();
        Intent editorIntent = Editors.pickImage(start, Editors.picture("cancelled.jpg", 32, 32));
        EditorActivity editor = Editors.open(editorIntent).get();

        editor.findViewById(R.id.cancelButton).performClick();
        // The test waits until the editor is finishing rather than checking right after the click.
        Editors.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        // Hands the editor's result code and intent back to the start screen for the same request
        // intent; the start screen must stay open after a cancelled edit.
        shadowOf(start).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertFalse(start.isFinishing());
    }

    @Test
    public void aFileThatIsNoImageShowsTheLoadErrorAndConfirmingClosesTheEditor() throws Exception {
        // The file has a .jpg name but holds plain text, so only an attempt to decode it can show
        // that it is not an image.
        File notAnImage = new File(Editors.app().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("no picture here".getBytes());
        }
        EditorActivity editor = openPicked(Editors.startScreen(), Uri.fromFile(notAnImage)).get();
        // Waits until the confirm dialog's view exists in the editor before tapping its button.
        Editors.waitFor(() -> editor.findViewById(R.id.confirmDialogId) != null);

        editor.findViewById(R.id.agreeButton).performClick();
        // Checked without waiting: agreeing is expected to finish the editor at once, with a
        // cancelled result.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
