/*
 * Each test opens the editor on a new 64 by 48 picture, taps a layer tool in the main menu by its
 * id, and then works on the panel on top of the tool container. The helpers read adapter entities,
 * shown labels, the current tool from UiStateMenu and the layers from LayerListSettings.
 * typeAndAccept compares the layer list before and after an accept to find what was added. The
 * tests cover stickers, text with its option and quick-option panels, text designs, the brush with
 * its colour panel, and which tool panel stays visible.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altedor.videoleap.Editors;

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

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;

/**
 * The tools that add layers, opened from the photo editor's main menu as the user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerToolPanelsTest {

  /**
   * Starts a new editor on every call, so each test begins from a main menu of its own.
   */
  private static EditorActivity openTool(String toolId) throws Exception {
    EditorActivity editor = Editors.open(Editors.pickImage(Editors.startScreen(), Editors.picture("layers.jpg", 64, 48))).get();
    tapTool(editor, toolId);
    return editor;
  }

  /**
   * Matches the tool by id, goes on to the end of the list, then waits once so the tool can open
   * before the caller reads the panel.
   */
  private static void tapTool(EditorActivity editor, String toolId) {
    DataSourceListAdapter menu = adapterOf(editor, R.id.optionList);
    for (int i = 0; i < menu.getItemCount(); i++) {
      if (toolId.equals(((AbstractIdItem) menu.getEntityAt(i)).getId())) {
        menu.dispatchOnItemClick(i);
      }
    }
    Editors.waitFor(() -> true);
  }

  private static View panel(EditorActivity editor) {
    ViewGroup container = editor.findViewById(R.id.toolContainer);
    return container.getChildAt(container.getChildCount() - 1);
  }

  private static DataSourceListAdapter adapterOf(EditorActivity editor, int listId) {
    // findViewById searches only the top panel's views, so a list with the same id in the main
    // menu behind it is not found.
    return (DataSourceListAdapter) ((RecyclerView) panel(editor).findViewById(listId)).getAdapter();
  }

  private static List<Object> itemsOf(DataSourceListAdapter adapter) {
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      items.add(adapter.getEntityAt(i));
    }
    return items;
  }

  /** The labels that the open panel's list shows, once its items are laid out; spaces have none. */
  private static List<String> labelsOf(EditorActivity editor, int listId) {
    RecyclerView list = panel(editor).findViewById(listId);
    int count = list.getAdapter().getItemCount();
    // Waits for the last position to have a view holder; the loop then reads every position from 0
    // up to it.
    Editors.waitFor(() -> list.findViewHolderForAdapterPosition(count - 1) != null);
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      TextView label = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.label);
      // A row without a label view gives null, as the doc comment says of spaces.
      labels.add(label != null ? label.getText().toString() : null);
    }
    return labels;
  }

  private static UiStateMenu menu(EditorActivity editor) {
    return editor.getStateHandler().getStateModel(UiStateMenu.class);
  }

  private static LayerListSettings.LayerSettings selected(EditorActivity editor) {
    return editor.getStateHandler().getSettingsModel(LayerListSettings.class).getSelected();
  }

  private static List<LayerListSettings.LayerSettings> layers(EditorActivity editor) {
    return editor.getStateHandler().getSettingsModel(LayerListSettings.class).getLayerSettingsList();
  }

  @Test
  public void stickerToolListsTheCategoriesShowsTheirStickersAndTriesToAddOne() throws Exception {
    EditorActivity editor = openTool("imgly_tool_sticker_selection");
    assertTrue(menu(editor).getCurrentTool() instanceof StickerToolPanel);
    DataSourceListAdapter categories = adapterOf(editor, ly.img.android.pesdk.ui.camera.R.id.optionList);
    // Categories must match UiConfigSticker's lists entity for entity, compared with equals.
    assertEquals(new ArrayList<Object>(editor.getStateHandler().getSettingsModel(UiConfigSticker.class).getStickerLists()), itemsOf(categories));

    // The category at position 1 is opened, and its stickers are then expected to fill the grid.
    categories.dispatchOnItemClick(1);
    Editors.waitFor(() -> true);
    DataSourceListAdapter stickers = adapterOf(editor, ly.img.android.pesdk.ui.sticker.R.id.grid);
    assertEquals(new ArrayList<Object>(((StickerCategoryItem) categories.getEntityAt(1)).getStickerList()), itemsOf(stickers));

    // Taps the first sticker in the grid.
    stickers.dispatchOnItemClick(0);
    Editors.waitFor(() -> true);
    // The layer is added and selected; without a licence its values stay locked.
    assertTrue(selected(editor) instanceof ImageStickerLayerSettings);
    assertTrue(layers(editor).contains(selected(editor)));
  }

  /** Types the text into the open tool's text field and accepts; returns the layers added. */
  private static List<LayerListSettings.LayerSettings> typeAndAccept(EditorActivity editor, String text) {
    // The layers are copied before typing, so the ones that accept adds can be found by removing
    // them.
    List<LayerListSettings.LayerSettings> before = new ArrayList<>(layers(editor));
    ((EditText) panel(editor).findViewById(ly.img.android.pesdk.ui.text.R.id.textInputField)).setText(text);
    editor.findViewById(R.id.acceptButton).performClick();
    Editors.waitFor(() -> true);
    List<LayerListSettings.LayerSettings> added = new ArrayList<>(layers(editor));
    // removeAll drops every layer that was present before, leaving only the new ones; a layer
    // removed during the accept would not show up here.
    added.removeAll(before);
    return added;
  }

  @Test
  public void textToolAddsATextLayerOnlyForATypedText() throws Exception {
    EditorActivity editor = openTool("imgly_tool_text");
    assertTrue(menu(editor).getCurrentTool() instanceof TextToolPanel);
    // Two spaces count as no text: no layer is added, and the accept still returns to the main
    // menu.
    assertTrue(typeAndAccept(editor, "  ").isEmpty());
    assertTrue(menu(editor).getCurrentTool() instanceof MenuToolPanel);

    // The text tool is opened again from the main menu, and the log is cleared so that only what
    // this accept logs remains.
    tapTool(editor, "imgly_tool_text");
    ShadowLog.clear();
    List<LayerListSettings.LayerSettings> added = typeAndAccept(editor, "Hello");
    assertEquals(1, added.size());
    // The layer is added; without a licence its values stay locked, so the text is not kept.
    assertEquals("", ((TextLayerSettings) added.get(0)).getStickerConfig().getText());
    assertTrue(Editors.refused("TextLayerSettings"));

    // Selected and reported as the layer list asks, the text layer opens its options, each named by its id.
    LayerListSettings layerList = editor.getStateHandler().getSettingsModel(LayerListSettings.class);
    layerList.setSelected(added.get(0));
    // After the selection, the menu is told of the change by calling onLayerListSettingsChanged
    // directly.
    menu(editor).onLayerListSettingsChanged(layerList);
    Editors.waitFor(() -> true);
    assertTrue(menu(editor).getCurrentTool() instanceof TextOptionToolPanel);
    // The four labels must appear in exactly this order.
    assertEquals(Arrays.asList("Font", "Color", "Background", "Alignment"), labelsOf(editor, ly.img.android.pesdk.ui.text.R.id.optionList));

    // Its quick options add a text and delete the selected one.
    List<String> quickLabels = labelsOf(editor, ly.img.android.pesdk.ui.text.R.id.quickOptionList);
    // Only presence is checked, so other quick options may exist; Delete's position is then taken
    // from the same label list.
    assertTrue(quickLabels.containsAll(Arrays.asList("Add", "Delete")));
    adapterOf(editor, ly.img.android.pesdk.ui.text.R.id.quickOptionList).dispatchOnItemClick(quickLabels.indexOf("Delete"));
    Editors.waitFor(() -> true);
    // The layer removed is the one that typeAndAccept added above.
    assertFalse(layers(editor).contains(added.get(0)));
  }

  @Test
  public void onlyTheToolOnTopShowsAndTheMainMenuShowsAgainWhenItIsLeft() throws Exception {
    EditorActivity editor = openTool("imgly_tool_text");
    // Child 0 of the tool container is the main menu, and it is kept across the tool change.
    View mainMenu = ((ViewGroup) editor.findViewById(R.id.toolContainer)).getChildAt(0);
    for (int i = 0; i < 5; i++) {
      // Five idle passes of 100 ms each let layout run before visibility is read.
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
    // isShown is true only when the view and all its ancestors are visible, so a main menu hidden
    // through a parent still counts as not shown.
    assertTrue(panel(editor).isShown());
    assertFalse(mainMenu.isShown());

    // Cancel leaves the text tool, and the main menu is expected to be visible again.
    editor.findViewById(R.id.cancelButton).performClick();
    Editors.waitFor(() -> true);
    assertTrue(menu(editor).getCurrentTool() instanceof MenuToolPanel);
    assertTrue(mainMenu.isShown());
  }

  @Test
  public void textDesignToolAddsATextDesignLayerOnlyForATypedText() throws Exception {
    EditorActivity editor = openTool("imgly_tool_text_design");
    assertTrue(menu(editor).getCurrentTool() instanceof TextDesignToolPanel);
    // Empty text adds no text design layer.
    assertTrue(typeAndAccept(editor, "").isEmpty());

    tapTool(editor, "imgly_tool_text_design");
    List<LayerListSettings.LayerSettings> added = typeAndAccept(editor, "Hello");
    assertEquals(1, added.size());
    // As with the text tool, the added layer keeps an empty text instead of Hello.
    assertEquals("", ((TextDesignLayerSettings) added.get(0)).getText());
  }

  @Test
  public void brushToolShowsItsOptionsAndTheColourOptionOpensTheColourPanel() throws Exception {
    EditorActivity editor = openTool("imgly_tool_brush");
    assertTrue(menu(editor).getCurrentTool() instanceof BrushToolPanel);
    UiConfigBrush config = editor.getStateHandler().getSettingsModel(UiConfigBrush.class);
    DataSourceListAdapter options = adapterOf(editor, ly.img.android.pesdk.ui.brush.R.id.optionList);
    // The brush panel's options must equal UiConfigBrush's option list, entity for entity.
    assertEquals(new ArrayList<Object>(config.getOptionList()), itemsOf(options));
    // Each option is named by its id: 1 size, 4 colour, 5 hardness.
    assertEquals(Arrays.asList("Size", "Color", "Hardness"), labelsOf(editor, ly.img.android.pesdk.ui.brush.R.id.optionList));
    // Scans for the colour option, so the test assumes the list holds one.
    int colour = 0;
    while (((OptionItem) options.getEntityAt(colour)).getId() != BrushToolPanel.OPTION_COLOR) {
      colour++;
    }
    options.dispatchOnItemClick(colour);
    Editors.waitFor(() -> true);
    assertTrue(menu(editor).getCurrentTool() instanceof ColorOptionBrushToolPanel);
    // The colour panel's list, found through the general optionList id, must hold UiConfigBrush's
    // colour list.
    assertEquals(new ArrayList<Object>(config.getBrushColorList()), itemsOf(adapterOf(editor, R.id.optionList)));
  }
}
