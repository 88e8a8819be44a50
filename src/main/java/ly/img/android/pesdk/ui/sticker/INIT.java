/*
 * Registration happens as a side effect of constructing an instance. Each addPanel call pairs a
 * tool id with the panel class that UiState should open for it.
 */
package ly.img.android.pesdk.ui.sticker;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerInkToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerTintToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerToolPanel;

/**
 * The sticker tool brings no stickers of its own; the app registers the ones it offers. Registers
 * the panels of this module under their tool ids.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    // Four panels are registered in a fixed order: the sticker list, the sticker options, then the
    // ink and tint colour panels.
    UiState.addPanel(new PanelData(StickerToolPanel.TOOL_ID, StickerToolPanel.class));
    UiState.addPanel(new PanelData(StickerOptionToolPanel.TOOL_ID, StickerOptionToolPanel.class));
    UiState.addPanel(new PanelData(ColorOptionStickerInkToolPanel.TOOL_ID, ColorOptionStickerInkToolPanel.class));
    UiState.addPanel(new PanelData(ColorOptionStickerTintToolPanel.TOOL_ID, ColorOptionStickerTintToolPanel.class));
  }
}
