package ly.img.android.pesdk.ui;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Registers the "no filter" asset that the filter settings start with, so it is found by its id.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(FilterAsset.NONE_FILER);
  }
}
