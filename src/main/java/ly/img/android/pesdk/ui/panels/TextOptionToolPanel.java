/*
 * Handles the options for the selected text layer. onAttached fills three lists from UiConfigText:
 * the options, a font list whose visibility the font option toggles, and the quick options; every
 * click goes to onItemClick. Font and alignment changes replace the layer's TextStickerConfig with
 * a copy that differs only in that field, then save a local history step. Deleting saves an end
 * state, and undo or redo walk the local history. After every click except a font item or add,
 * refresh recomputes which quick options are enabled.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.config.TextStickerConfig;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.text.R;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * The options of the selected text layer, from {@link UiConfigText}: the font option opens the
 * font list, the colour options open their colour panels, the alignment option turns the text to
 * the next alignment. The quick options add a text, delete the selected one, bring it to the front
 * and undo or redo.
 */
public class TextOptionToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractItem> {
  public static final String TOOL_ID = "imgly_tool_text_options";

  /**
   * The option ids of {@link UiConfigText#getOptionList()}.
   */
  public static final int OPTION_FONT = 2;
  public static final int OPTION_COLOR_FOREGROUND = 3;
  public static final int OPTION_COLOR_BACKGROUND = 4;
  public static final int OPTION_ALIGN = 5;

  /**
   * The option ids of {@link UiConfigText#getQuickOptionsList()}.
   */
  public static final int OPTION_ADD = 0;
  /**
   * The ids are not consecutive, so options are matched by id and never by list position.
   */
  public static final int OPTION_TO_FRONT = 8;
  public static final int OPTION_DELETE = 9;
  public static final int OPTION_UNDO = 11;
  public static final int OPTION_REDO = 12;

  private final LayerListSettings layerSettings;
  private final UiConfigText uiConfigText;
  private final AssetConfig assetConfig;
  /**
   * Kept as a field so the font option can show or hide the font list later.
   */
  private HorizontalListView fontListView;
  /**
   * Kept as a field so refresh can invalidate the quick options it changes.
   */
  private DataSourceListAdapter quickListAdapter;

  @Keep
  public TextOptionToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    layerSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    uiConfigText = stateHandler.getSettingsModel(UiConfigText.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_text_options;
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);
    HorizontalListView optionListView = view.findViewById(R.id.optionList);
    DataSourceListAdapter optionAdapter = new DataSourceListAdapter();
    optionAdapter.setData(uiConfigText.getOptionList());
    optionAdapter.setOnItemClickListener(this);
    optionListView.setAdapter(optionAdapter);

    fontListView = view.findViewById(R.id.fontList);
    DataSourceListAdapter fontAdapter = new DataSourceListAdapter();
    fontAdapter.setData(uiConfigText.getFontPreviewList());
    fontAdapter.setOnItemClickListener(this);
    fontListView.setAdapter(fontAdapter);

    HorizontalListView quickOptionListView = view.findViewById(R.id.quickOptionList);
    quickListAdapter = new DataSourceListAdapter();
    quickListAdapter.setData(uiConfigText.getQuickOptionsList());
    quickListAdapter.setOnItemClickListener(this);
    quickOptionListView.setAdapter(quickListAdapter);
    // Placed after quickListAdapter is assigned, because refresh uses it.
    refresh();
  }

  /**
   * Enables undo and redo while the history has a step for them, and bring to front while the
   * selected text is not on top.
   */
  @Override
  public void refresh() {
    HistoryState history = getStateHandler().getStateModel(HistoryState.class);
    for (OptionItem item : uiConfigText.getQuickOptionsList()) {
      if (item instanceof ToggleOption) {
        ToggleOption option = (ToggleOption) item;
        if (option.getId() == OPTION_UNDO || option.getId() == OPTION_REDO) {
          // Checks history at getHistoryLevel(), the level this panel takes from the base panel,
          // not a fixed main level.
          option.setEnabled(option.getId() == OPTION_UNDO ? history.hasUndoState(getHistoryLevel()) : history.hasRedoState(getHistoryLevel()));
        } else if (option.getId() == OPTION_TO_FRONT) {
          // Passes whatever layer is selected, which need not be a text layer.
          option.setEnabled(!layerSettings.isLayerAtTop(layerSettings.getSelected()));
        }
        // Every ToggleOption is invalidated, including ones whose flag was not changed here.
        quickListAdapter.invalidateItem(option);
      }
    }
  }

  @Nullable
  private TextLayerSettings getSelectedText() {
    LayerListSettings.LayerSettings selected = layerSettings.getSelected();
    // Returns null when nothing is selected or the selected layer is not a text layer, so every
    // text action below becomes a no-op.
    return selected instanceof TextLayerSettings ? (TextLayerSettings) selected : null;
  }

  /**
   * Gives the selected text layer a config with the given font and alignment.
   */
  private void setFontAndAlign(@Nullable FontAsset font, @Nullable Paint.Align align) {
    TextLayerSettings layer = getSelectedText();
    if (layer != null) {
      TextStickerConfig config = layer.getStickerConfig();
      // A null argument keeps the current value: setFontAndAlign(null, RIGHT), for example, keeps
      // the text, font and both colours and changes only the alignment. The config is rebuilt
      // rather than changed in place.
      layer.setStickerConfig(new TextStickerConfig(config.getText(), align != null ? align : config.getAlign(),
          font != null ? font : config.getFont(), config.getColor(), config.getBackgroundColor()));
      // Saves a local step only when a layer was actually changed.
      saveLocalState();
    }
  }

  @Override
  public void onItemClick(AbstractItem item) {
    if (item instanceof FontItem) {
      // If the font item resolves to no asset, the null passes through as "keep the current font".
      // The early return skips refresh.
      setFontAndAlign(((FontItem) item).getData(assetConfig.getAssetMap(FontAsset.class)), null);
      return;
    }
    UiStateMenu menu = getStateHandler().getStateModel(UiStateMenu.class);
    TextLayerSettings layer = getSelectedText();
    // Any item that is not a FontItem is assumed to be an OptionItem.
    switch (((OptionItem) item).getId()) {
      case OPTION_FONT:
        // Toggles between VISIBLE and GONE; GONE also frees the list's layout space.
        fontListView.setVisibility(fontListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        break;
      case OPTION_COLOR_FOREGROUND:
        menu.openSubTool(ColorOptionTextForegroundToolPanel.TOOL_ID);
        break;
      case OPTION_COLOR_BACKGROUND:
        menu.openSubTool(ColorOptionTextBackgroundToolPanel.TOOL_ID);
        break;
      case OPTION_ALIGN:
        if (layer != null) {
          Paint.Align[] aligns = Paint.Align.values();
          // Steps to the next Paint.Align value and wraps at the end. Paint.Align runs LEFT,
          // CENTER, RIGHT, so RIGHT (ordinal 2) gives (2 + 1) % 3 = 0, which is LEFT.
          setFontAndAlign(null, aligns[(layer.getStickerConfig().getAlign().ordinal() + 1) % aligns.length]);
        }
        break;
      case OPTION_ADD:
        menu.openMainTool(TextToolPanel.TOOL_ID);
        // Returns instead of breaking, so refresh is skipped once another main tool opens.
        return;
      case OPTION_DELETE:
        if (layer != null) {
          layerSettings.removeLayer(layer);
          // Deletion saves an end state, where the other layer changes save a local state.
          saveEndState();
        }
        break;
      case OPTION_TO_FRONT:
        if (layer != null) {
          layerSettings.bringLayerToFront(layer);
          saveLocalState();
        }
        break;
      case OPTION_UNDO:
        undoLocalState();
        break;
      case OPTION_REDO:
        redoLocalState();
        break;
    }
    // Recomputes the quick options so that, after a delete or a move, undo, redo and
    // bring-to-front match the new layer list.
    refresh();
  }

  @Override
  protected void onDetached() {
  }
}
