package ly.img.android.pesdk.ui;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Registers the "no filter" and "no frame" assets that the filter and frame settings start with, so
 * they are found by their ids.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
    settingsHolder.getSettingsModel(AssetConfig.class).addAsset(FilterAsset.NONE_FILER, FrameAsset.NONE_FRAME);
  }
}
