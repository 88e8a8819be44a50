/*
 * Links the shared color choosing panel to the ink color of the selected image sticker. The color
 * list comes from the sticker UI config. Both reading and writing look up the selected layer each
 * time, so they act on whatever layer is selected at that moment. Undo and redo cover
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

public class ColorOptionStickerInkToolPanel extends ColorOptionToolPanel {

  public static final String TOOL_ID = "imgly_tool_sticker_ink_color";

  private LayerListSettings layerListSettings;
  private UiConfigSticker stickerConfig;

  @Keep
  public ColorOptionStickerInkToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    stickerConfig = stateHandler.getSettingsModel(UiConfigSticker.class);
  }

  @Override
  public ArrayList<ColorItem> getColorList() {
    return stickerConfig.getStickerColorList();
  }

  @Override
  public void setColor(int color) {
    // When the selected layer is not an image sticker, or nothing is selected, the color is
    // dropped.
    ImageStickerLayerSettings sticker = getSticker();
    if (sticker != null) {
      // Writes the colorize color, while getColor reads the ink color.
      sticker.setStickerColorizeColor(color);
    }
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // History is kept for the whole layer list, because the sticker's settings are held in it.
    return new Class[] { LayerListSettings.class };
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
      return sticker.getInkColor();
    }
    // Without a selected image sticker, 0 is reported as the color.
    return 0;
  }

  @Override
  protected int getHistoryLevel() {
    return 2;
  }
}
