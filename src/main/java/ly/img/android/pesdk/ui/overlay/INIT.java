package ly.img.android.pesdk.ui.overlay;

import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Registers the "no overlay" asset that the overlay settings start with, so it is found by its id.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(OverlayAsset.NONE_BACKDROP);
  }
}
