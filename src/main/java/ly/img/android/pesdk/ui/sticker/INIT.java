package ly.img.android.pesdk.ui.sticker;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * The sticker tool brings no stickers of its own; the app registers the ones it offers.
 */
public class INIT {
  public INIT(SettingsHolderInterface settingsHolder) {
  }
}
