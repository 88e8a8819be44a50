/*
 * Does all its work in the constructor, so creating an instance is the registration. The two
 * default assets go into the AssetConfig of the given settings holder only. The panels go through
 * UiState's static addPanel, so every construction registers the module's panel set again, as
 * PanelData values that are equal by id and class. A registered PanelData can later build its
 * panel from a StateHandler through createPanel. The settings holder is used only for the asset
 * step.
 */
package ly.img.android.pesdk.ui;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionBrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextBackgroundToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel;
import ly.img.android.pesdk.ui.panels.FilterToolPanel;
import ly.img.android.pesdk.ui.panels.FocusToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;

/**
 * Registers the "no filter" and "no frame" assets that the filter and frame settings start with, so
 * they are found by their ids, and the panels of this module under their tool ids.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    // Both assets are added in one call, before any panel is registered.
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(FilterAsset.NONE_FILER, FrameAsset.NONE_FRAME);
    // Each tool id is paired with the class that createPanel instantiates. That class needs a
    // public constructor taking only a StateHandler, or createPanel yields null for it.
    UiState.addPanel(new PanelData(MenuToolPanel.TOOL_ID, MenuToolPanel.class));
    UiState.addPanel(new PanelData(FilterToolPanel.TOOL_ID, FilterToolPanel.class));
    UiState.addPanel(new PanelData(BrushToolPanel.TOOL_ID, BrushToolPanel.class));
    UiState.addPanel(new PanelData(ColorOptionBrushToolPanel.TOOL_ID, ColorOptionBrushToolPanel.class));
    UiState.addPanel(new PanelData(TextToolPanel.TOOL_ID, TextToolPanel.class));
    UiState.addPanel(new PanelData(TextOptionToolPanel.TOOL_ID, TextOptionToolPanel.class));
    UiState.addPanel(new PanelData(ColorOptionTextForegroundToolPanel.TOOL_ID, ColorOptionTextForegroundToolPanel.class));
    UiState.addPanel(new PanelData(ColorOptionTextBackgroundToolPanel.TOOL_ID, ColorOptionTextBackgroundToolPanel.class));
    UiState.addPanel(new PanelData(TextDesignToolPanel.TOOL_ID, TextDesignToolPanel.class));
    UiState.addPanel(new PanelData(TextDesignOptionToolPanel.TOOL_ID, TextDesignOptionToolPanel.class));
    UiState.addPanel(new PanelData(AdjustmentToolPanel.TOOL_ID, AdjustmentToolPanel.class));
    UiState.addPanel(new PanelData(FocusToolPanel.TOOL_ID, FocusToolPanel.class));
    UiState.addPanel(new PanelData(FrameToolPanel.TOOL_ID, FrameToolPanel.class));
    UiState.addPanel(new PanelData(VideoTrimToolPanel.TOOL_ID, VideoTrimToolPanel.class));
  }
}
