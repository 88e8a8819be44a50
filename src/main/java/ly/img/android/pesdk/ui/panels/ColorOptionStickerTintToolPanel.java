/*
 * Links the shared color choosing panel to the tint color of the selected image sticker. The color
 * list comes from the sticker UI config. Each read and write looks up the current selection again,
 * and does nothing or returns 0 when that selection is not an image sticker. Undo and redo cover
 * LayerListSettings, at history level 2.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

public class ColorOptionStickerTintToolPanel extends ColorOptionToolPanel {

  public static final String TOOL_ID = "imgly_tool_sticker_tint_color";

  private LayerListSettings layerListSettings;
  private UiConfigSticker stickerConfig;

  @Keep
  public ColorOptionStickerTintToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    stickerConfig = stateHandler.getSettingsModel(UiConfigSticker.class);
  }

  @Override
  public ArrayList<ColorItem> getColorList() {
    return stickerConfig.getStickerColorList();
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // History is kept for the whole layer list, because the sticker's settings are held in it.
    return new Class[] { LayerListSettings.class };
  }

  @Override
  public void setColor(int color) {
    ImageStickerLayerSettings sticker = getSticker();
    if (sticker != null) {
      // Writes the solid color, while getColor reads the tint color.
      sticker.setStickerSolidColor(color);
    }

  }

  private ImageStickerLayerSettings getSticker() {
    LayerListSettings.LayerSettings selected = layerListSettings.getSelected();

    // Returns null both when nothing is selected and when the selection is another kind of layer.
    return selected instanceof ImageStickerLayerSettings ? (ImageStickerLayerSettings) selected : null;
  }

  @Override
  public int getColor() {
    ImageStickerLayerSettings sticker = getSticker();
    if (sticker != null) {
      return sticker.getTintColor();
    }
    return 0; // No selection
  }

  @Override
  protected int getHistoryLevel() {
    return 2;
  }
}
