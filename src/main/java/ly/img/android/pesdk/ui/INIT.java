package ly.img.android.pesdk.ui;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.FilterToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;

/**
 * Registers the "no filter" and "no frame" assets that the filter and frame settings start with, so
 * they are found by their ids, and the panels of this module under their tool ids.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(FilterAsset.NONE_FILER, FrameAsset.NONE_FRAME);
    UiState.addPanel(new PanelData(MenuToolPanel.TOOL_ID, MenuToolPanel.class));
    UiState.addPanel(new PanelData(FilterToolPanel.TOOL_ID, FilterToolPanel.class));
    UiState.addPanel(new PanelData(VideoTrimToolPanel.TOOL_ID, VideoTrimToolPanel.class));
  }
}
