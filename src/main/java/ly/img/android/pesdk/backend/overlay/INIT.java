/*
 * When constructed, adds to the settings holder's AssetConfig one BlendModeAsset per BlendMode
 * constant, keyed by the constant's id.
 */
package ly.img.android.pesdk.backend.overlay;

import ly.img.android.pesdk.backend.model.config.BlendModeAsset;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Registers every blend mode under its id, so saved overlays find theirs.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    AssetConfig assetConfig = settingsHolder.getSettingsModel(AssetConfig.class);
    // The loop covers every constant, so a new BlendMode is registered without a change here.
    for (BlendMode blendMode : BlendMode.values()) {
      assetConfig.addAsset(new BlendModeAsset(blendMode.getId(), blendMode));
    }
  }
}
