package ly.img.android.pesdk.ui.transform;

import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Registers the free crop, the aspect the transform tool starts with.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(CropAspectAsset.FREE_CROP);
  }
}
