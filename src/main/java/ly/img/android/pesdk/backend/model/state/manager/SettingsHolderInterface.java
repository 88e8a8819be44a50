/*
 * Common lookup of models, licence features and product. The configuration list and the running
 * session both implement it, so a model can query whichever one it is bound to.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import androidx.annotation.NonNull;

import ly.img.android.Feature;
import ly.img.android.IMGLYProduct;

/**
 * Holds the settings models of one configuration: a {@link SettingsList} or a {@link StateHandler}.
 */
public interface SettingsHolderInterface {
  @NonNull
  <T extends Settings> T getSettingsModel(@NonNull Class<T> modelClass);

  boolean hasFeature(@NonNull Feature feature);

  IMGLYProduct getProduct();
}
