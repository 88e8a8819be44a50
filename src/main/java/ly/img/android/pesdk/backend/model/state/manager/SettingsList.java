/*
 * Collects settings models before an editor runs and carries them across a parcel. Models are
 * keyed by their exact class in insertion order. A lookup takes an exact match first, then the
 * first stored instance of the class, and otherwise builds, binds and creates a new model. A
 * parcel holds the product ordinal and only the Settings models; reading one adds and binds them
 * again.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ly.img.android.Feature;
import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * The configuration of an editor before it starts. Models are created on first request, one per
 * class; a request for a class is answered by a model of a subclass when one exists, so a
 * configured EditorSaveSettings is also the SaveSettings of the session.
 */
public class SettingsList implements SettingsHolderInterface, Parcelable {

  private final IMGLYProduct product;
  /**
   * Keyed by each model's own class. LinkedHashMap keeps insertion order for the instance scan and
   * the parcel.
   */
  private final LinkedHashMap<Class<?>, StateObservable<?>> models = new LinkedHashMap<>();

  public SettingsList() {
    this(IMGLYProduct.PESDK);
  }

  public SettingsList(IMGLYProduct product) {
    this.product = product;
  }

  protected SettingsList(Parcel in) {
    // The product is stored as its enum ordinal, so both sides need the same enum order.
    product = IMGLYProduct.values()[in.readInt()];
    ArrayList<Settings<?>> settings = new ArrayList<>();
    // Model classes in the parcel are loaded with this class's class loader.
    in.readList(settings, getClass().getClassLoader());
    for (Settings<?> model : settings) {
      add(model);
    }
  }

  private void add(StateObservable<?> model) {
    // bind runs before onCreate, so onCreate can already reach other models through this list.
    models.put(model.getClass(), model);
    model.bind(this);
    model.onCreate();
  }

  @NonNull
  @Override
  public <T extends Settings> T getSettingsModel(@NonNull Class<T> modelClass) {
    return getStateModel(modelClass);
  }

  /**
   * Returns the model of the class, created with its no-argument constructor if it is missing.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <T extends StateObservable> T getStateModel(@NonNull Class<T> modelClass) {
    // Synchronized, so two threads asking for a missing class get one model. When several stored
    // models fit in the scan below, the first one added wins.
    StateObservable<?> model = models.get(modelClass);
    if (model == null) {
      for (StateObservable<?> candidate : models.values()) {
        if (modelClass.isInstance(candidate)) {
          return (T) candidate;
        }
      }
      try {
        // Any failure, such as a missing no-argument constructor or an abstract class, becomes an
        // IllegalArgumentException.
        model = modelClass.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        throw new IllegalArgumentException("Model " + modelClass + " can't be created", e);
      }
      add(model);
    }
    return (T) model;
  }

  public AssetConfig getConfig() {
    return getSettingsModel(AssetConfig.class);
  }

  @Override
  public boolean hasFeature(@NonNull Feature feature) {
    return product.hasFeature(feature);
  }

  @Override
  public IMGLYProduct getProduct() {
    return product;
  }

  @Override
  public synchronized void writeToParcel(Parcel dest, int flags) {
    // The constructor reads in the same order: first the ordinal, then the list.
    dest.writeInt(product.ordinal());
    ArrayList<Settings<?>> settings = new ArrayList<>();
    for (StateObservable<?> model : models.values()) {
      // State models that are not Settings are left out of the parcel; after reading they are
      // created again when first requested.
      if (model instanceof Settings) {
        settings.add((Settings<?>) model);
      }
    }
    dest.writeList(settings);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<SettingsList> CREATOR = new Creator<SettingsList>() {
    @Override
    public SettingsList createFromParcel(Parcel in) {
      return new SettingsList(in);
    }

    @Override
    public SettingsList[] newArray(int size) {
      return new SettingsList[size];
    }
  };
}
