/*
 * Opens the editor on a 64 by 48 picture before every test, then reaches each whole-image tool
 * through the main menu's option list. Each test checks that the tool's lists mirror their
 * UiConfig models, and that a tap or drag on a value leaves the settings at their defaults while
 * Editors.refused reports the settings class. openTool finds a tool by id, taps it, waits, clears
 * the captured log and asserts that the expected panel class is the current tool. The list helpers
 * then read adapters from the panel on top.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altedor.videoleap.Editors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.CropAspectItem;
import ly.img.android.pesdk.ui.panels.item.CropMaskItem;
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.panels.item.ToolItem;

/**
 * The tools that change the whole image, each opened from the photo editor's main menu.
 * Without a licence their settings refuse the user's choice and keep their defaults.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolPanelsTest {
    /**
     * Both are set again by openEditor before each test; handler is the editor's own StateHandler,
     * so the settings the panels change are the ones read through it.
     */
    private EditorActivity editor;
    private StateHandler handler;

    @Before
    public void openEditor() throws Exception {
        editor = Editors.open(Editors.pickImage(Editors.startScreen(), Editors.picture("tools.jpg", 64, 48))).get();
        handler = editor.getStateHandler();
    }

    private View openTool(String toolId, Class<? extends AbstractToolPanel> panelClass) {
        DataSourceListAdapter tools = list(panelView(), R.id.optionList);
        for (int i = 0; i < tools.getItemCount(); i++) {
            // The loop carries on after a match, so a duplicated id would tap each copy.
            if (toolId.equals(((ToolItem) tools.getEntityAt(i)).getId())) {
                tools.dispatchOnItemClick(i);
            }
        }
        Editors.waitFor(() -> true);
        // The log is cleared after the panel has opened, so entries written while opening the tool
        // are gone before the test's own tap.
        ShadowLog.clear();
        assertTrue(panelClass.isInstance(handler.getStateModel(UiStateMenu.class).getCurrentTool()));
        // Read after the wait, this is the new top panel and not the main menu the tap came from.
        return panelView();
    }

    private View panelView() {
        ViewGroup container = editor.findViewById(R.id.toolContainer);
        // The last child of the tool container is the panel on top, while child 0 is the main
        // menu.
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static DataSourceListAdapter list(View panel, int id) {
        // The cast is unchecked, so the view with this id must be a RecyclerView whose adapter is
        // a DataSourceListAdapter.
        return (DataSourceListAdapter) ((RecyclerView) panel.findViewById(id)).getAdapter();
    }

    private static List<String> ids(Iterable<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(((AbstractIdItem) item).getId());
        }
        return ids;
    }

    private static List<String> ids(DataSourceListAdapter adapter) {
        // Copies the adapter's entities in order so that the Iterable overload can read their ids.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getEntityAt(i));
        }
        return ids(items);
    }

    private static void drag(View slider) {
        long now = SystemClock.uptimeMillis();
        // Sends a single down event at 90 percent of the slider's width, near its right end, at y
        // 1, with no move or up event after it.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.9f, 1, 0));
    }

    @Test
    public void transformListsTheAspectsAndRefusesARotation() {
        View panel = openTool("imgly_tool_transform", TransformToolPanel.class);
        // The panel must show UiConfigAspect's aspect list, with the same ids in the same order.
        assertEquals(ids(handler.getSettingsModel(UiConfigAspect.class).getAspectList()), ids(list(panel, R.id.optionList)));
        // The transform panel has exactly two quick options.
        assertEquals(2, list(panel, R.id.quickOptionList).getItemCount());

        // Quick option 0 is tapped as a rotation, and the orientation rotation stays at 0.
        list(panel, R.id.quickOptionList).dispatchOnItemClick(0);
        assertTrue(Editors.refused("TransformSettings"));
        assertEquals(0, handler.getSettingsModel(TransformSettings.class).getOrientationRotation());
    }

    @Test
    public void aTappedToggleAspectStepsToItsNextAspectAndTheCropKeepsTheFreeAspect() {
        // The assets and the aspect list are set before openTool, so the panel builds its list
        // from them.
        handler.getSettingsModel(AssetConfig.class).addAsset(new CropAspectAsset("4_3", 4, 3),
                new CropAspectAsset("3_4", 3, 4), new CropAspectAsset("round", 1, 1, false, true));
        // Position 0 becomes a toggle between 4_3 and 3_4, and position 1 a round crop mask.
        handler.getSettingsModel(UiConfigAspect.class).getAspectList().set(Arrays.asList(
                new ToggleAspectItem(new CropAspectItem("4_3"), new CropAspectItem("3_4")), new CropMaskItem("round")));
        RecyclerView aspects = openTool("imgly_tool_transform", TransformToolPanel.class).findViewById(R.id.optionList);
        // Waits until row 0 has been laid out, because its view holder is read right after.
        Editors.waitFor(() -> aspects.findViewHolderForAdapterPosition(0) != null);
        View toggle = aspects.findViewHolderForAdapterPosition(0).itemView;
        // Before any tap, the toggle shows its first aspect as 4 : 3.
        assertEquals("4 : 3", ((TextView) toggle.findViewById(R.id.label)).getText().toString());
        ShadowLog.clear();

        toggle.performClick();
        Editors.waitFor(() -> true);
        assertTrue(Editors.refused("TransformSettings"));
        // Row 0 is looked up again for the second tap rather than reusing the view tapped before.
        aspects.findViewHolderForAdapterPosition(0).itemView.performClick();
        Editors.waitFor(() -> true);
        ToggleAspectItem item = (ToggleAspectItem) ((DataSourceListAdapter) aspects.getAdapter()).getEntityAt(0);
        // After the taps, the item's id and its label both show the second aspect of the toggle.
        assertEquals("3_4", item.getId());
        assertEquals("3 : 4", ((TextView) aspects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label)).getText().toString());
        // The crop itself is not changed: TransformSettings still holds the free aspect.
        assertEquals(CropAspectAsset.FREE_CROP.getId(), handler.getSettingsModel(TransformSettings.class).getAspectConfig().getId());
    }

    @Test
    public void theFilterPanelSitsBelowThePreviewAndTheTopBar() {
        openTool("imgly_tool_filter", FilterToolPanel.class);
        for (int i = 0; i < 3; i++) {
            // Three idle passes of 100 ms each let layout run before heights and positions are
            // read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(editor.findViewById(R.id.editorImageView).getHeight() > 0);
        // The tool container starts at or below the bottom of the top bar, so the two do not
        // overlap.
        assertTrue(editor.findViewById(R.id.toolContainer).getTop() >= editor.findViewById(R.id.topBar).getBottom());
    }

    @Test
    public void adjustmentsListTheValuesAndTheSliderIsRefused() {
        View panel = openTool("imgly_tool_adjustment", AdjustmentToolPanel.class);
        assertEquals(12, list(panel, R.id.optionList).getItemCount());

        // Entry 0 is opened before the drag; the check below reads brightness.
        list(panel, R.id.optionList).dispatchOnItemClick(0);
        drag(panel.findViewById(R.id.seekBar));
        assertTrue(Editors.refused("ColorAdjustmentSettings"));
        assertEquals(ColorAdjustmentSettings.DEFAULT_BRIGHTNESS, handler.getSettingsModel(ColorAdjustmentSettings.class).getBrightness(), 0f);
    }

    @Test
    public void focusListsTheModesAndRefusesOne() {
        View panel = openTool("imgly_tool_focus", FocusToolPanel.class);
        // The list has one entry per FocusSettings.MODE value.
        assertEquals(FocusSettings.MODE.values().length, list(panel, R.id.optionList).getItemCount());

        // The test takes RADIAL's ordinal as its list position, so it treats the list as following
        // the enum order.
        list(panel, R.id.optionList).dispatchOnItemClick(FocusSettings.MODE.RADIAL.ordinal());
        assertTrue(Editors.refused("FocusSettings"));
        assertEquals(FocusSettings.MODE.NO_FOCUS, handler.getSettingsModel(FocusSettings.class).getFocusMode());
    }

    @Test
    public void overlayListsTheOverlaysAndBlendModesAndRefusesAnOverlay() {
        View panel = openTool("imgly_tool_overlay", OverlayToolPanel.class);
        assertEquals(ids(handler.getSettingsModel(UiConfigOverlay.class).getOverlayList()), ids(list(panel, R.id.optionList)));
        // Only two blend modes are listed, normal and screen, in that order.
        assertEquals(Arrays.asList("normal", "screen"), ids(list(panel, R.id.blendModeList)));

        list(panel, R.id.optionList).dispatchOnItemClick(1);
        assertTrue(Editors.refused("OverlaySettings"));
        // After the tap on position 1, the overlay stays imgly_overlay_none.
        assertEquals("imgly_overlay_none", handler.getSettingsModel(OverlaySettings.class).getOverlayAsset().getId());
    }

    @Test
    public void frameListsTheFramesAndOptionsAndRefusesAFrame() {
        View panel = openTool("imgly_tool_frame", FrameToolPanel.class);
        UiConfigFrame config = handler.getSettingsModel(UiConfigFrame.class);
        List<String> frames = ids(config.getFrameList());
        assertEquals(frames, ids(list(panel, R.id.optionList)));
        // The option list has as many entries as UiConfigFrame's option list.
        assertEquals(config.getOptionList().size(), list(panel, R.id.frameOptionList).getItemCount());

        // The position is found by id in the config list, so the tap does not depend on where that
        // frame sits in the list.
        list(panel, R.id.optionList).dispatchOnItemClick(frames.indexOf("img_frame_00065"));
        assertTrue(Editors.refused("FrameSettings"));
        assertEquals("imgly_frame_none", handler.getSettingsModel(FrameSettings.class).getFrameConfig().getId());
    }

    @Test
    public void theFrameQuickToggleBringsTheFrameAboveTheLayerOnTop() {
        DataSourceListAdapter quick = list(openTool("imgly_tool_frame", FrameToolPanel.class), R.id.quickOptionList);
        LayerListSettings layers = handler.getSettingsModel(LayerListSettings.class);
        FrameSettings frame = handler.getSettingsModel(FrameSettings.class);
        // The brush layer is added above the frame.
        assertFalse(layers.isLayerAtTop(frame));
        // Taps every ToggleOption in the quick list, in list order.
        for (int i = 0; i < quick.getItemCount(); i++) {
            if (quick.getEntityAt(i) instanceof ToggleOption) {
                quick.dispatchOnItemClick(i);
            }
        }
        // After the toggle, the frame is the top layer.
        assertTrue(layers.isLayerAtTop(frame));
    }
}
