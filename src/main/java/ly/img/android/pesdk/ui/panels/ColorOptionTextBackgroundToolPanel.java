/*
 * Links the shared color choosing panel to the background color of text. A chosen color always
 * goes into UiStateText, and it is also written into the selected text layer's config when a text
 * layer is selected. The color shown is read only from that selected layer, and 0 when there is
 * none. Undo and redo cover LayerListSettings, at history level 2.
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

@Keep
public class ColorOptionTextBackgroundToolPanel extends ColorOptionToolPanel {

  public static final String TOOL_ID = "imgly_tool_text_background_color";

  private UiStateText uiStateText;
  private LayerListSettings layerListSettings;
  private UiConfigText textConfig;

  @Keep
  public ColorOptionTextBackgroundToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    uiStateText = stateHandler.getStateModel(UiStateText.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    textConfig = stateHandler.getSettingsModel(UiConfigText.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[] { LayerListSettings.class };
  }

  @Override
  public ArrayList<ColorItem> getColorList() {
    return textConfig.getTextBackgroundColorList();
  }

  @Override
  public void setColor(int color) {
    // Stored in the text UI state even when no text layer is selected, so the choice is kept
    // without a layer.
    uiStateText.setTextBackgroundColor(color);

    TextLayerSettings sticker = getSticker();
    if (sticker != null) {
      sticker.getStickerConfig().setBackgroundColor(color);
      // Called after changing the config so the layer picks up the new background.
      sticker.refreshConfig();
    }
  }

  private TextLayerSettings getSticker() {
    LayerListSettings.LayerSettings selected = layerListSettings.getSelected();

    // Returns null both when nothing is selected and when the selection is not a text layer.
    return selected instanceof TextLayerSettings ? (TextLayerSettings) selected : null;
  }

  @Override
  public int getColor() {
    TextLayerSettings sticker = getSticker();
    if (sticker != null) {
      return sticker.getStickerConfig().getBackgroundColor();
    }
    return 0; // No selection
  }

  @Override
  protected int getHistoryLevel() {
    return 2;
  }
}
