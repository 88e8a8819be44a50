/*
 * Its constructor is run once with a settings holder: it adds the free-crop aspect to that
 * holder's AssetConfig and registers the transform tool panel class under its tool id through a
 * static UiState call.
 */
package ly.img.android.pesdk.ui.transform;

import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;

/**
 * Registers the free crop, the aspect the transform tool starts with
 * and the transform panel under its tool id.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(CropAspectAsset.FREE_CROP);
    UiState.addPanel(new PanelData(TransformToolPanel.TOOL_ID, TransformToolPanel.class));
  }
}
