/*
 * Lets the user pick the fill colour of the selected text layer from the text colour list in the
 * UI configuration. A chosen colour goes into the text UI state and also into the selected layer's
 * config. Reading the colour falls back to 0 when the selection is not a text layer.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateText;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

public class ColorOptionTextForegroundToolPanel extends ColorOptionToolPanel {
  public static final String TOOL_ID = "imgly_tool_text_foreground_color";
  private UiStateText stateText;
  private LayerListSettings layerListSettings;
  private UiConfigText configText;

  @Keep
  public ColorOptionTextForegroundToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    stateText = stateHandler.getStateModel(UiStateText.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    configText = stateHandler.getSettingsModel(UiConfigText.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Undo history tracks LayerListSettings, because the colour is stored in the selected layer
    // that this settings model holds.
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int getHistoryLevel() {
    return 2;
  }

  @Override
  public ArrayList<ColorItem> getColorList() {
    return configText.getTextColorList();
  }

  @Override
  public void setColor(int color) {
    // The UI state takes the colour even when no text layer is selected; only the layer update
    // below is skipped.
    stateText.setTextColor(color);
    TextLayerSettings sticker = getSticker();
    if (sticker != null) {
      sticker.getStickerConfig().setColor(color);
      // The config is changed in place, so the layer is then told to refresh from it.
      sticker.refreshConfig();
    }
  }

  /**
   * Yields the selected layer only when it is a text layer; no selection or any other layer type
   * gives null, since instanceof is false for null.
   */
  private TextLayerSettings getSticker() {
    LayerListSettings.LayerSettings selected = layerListSettings.getSelected();
    if (selected instanceof TextLayerSettings) {
      return (TextLayerSettings) selected;
    } else {
      return null;
    }
  }

  @Override
  public int getColor() {
    TextLayerSettings sticker = getSticker();
    if (sticker != null) {
      return sticker.getStickerConfig().getColor();
    } else {
      // With no text layer selected the result is 0, meaning every ARGB channel is zero.
      return 0x0000000;
    }
  }
}
