/*
 * All the work happens in the constructor, so building one instance with a settings holder is the
 * whole call, and every construction repeats both registrations.
 */
package ly.img.android.pesdk.ui.overlay;

import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.OverlayToolPanel;

/**
 * Registers the "no overlay" asset that the overlay settings start with, so it is found by its id,
 * and the overlay panel under its tool id.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    // The AssetConfig is taken from the given holder, so the asset is added only to that holder's
    // settings.
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(OverlayAsset.NONE_BACKDROP);
    UiState.addPanel(new PanelData(OverlayToolPanel.TOOL_ID, OverlayToolPanel.class));
  }
}
