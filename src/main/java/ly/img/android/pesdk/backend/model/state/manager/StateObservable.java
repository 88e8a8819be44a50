/*
 * Binding and lookup core shared by every model. bind records a holder, and when the holder is a
 * StateHandler it records the session as well. Lookups go to the session first, then to a
 * SettingsList, and throw when neither is set. Events are delivered only through a session, so a
 * model held only by a list sends nothing.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.Feature;
import ly.img.android.IMGLYProduct;

/**
 * Base of every state and settings model. A model is bound to a {@link SettingsList} or to the
 * {@link StateHandler} of an editor session, and reaches the other models and the event channels
 * through it.
 *
 * @param <E> the event type of older models, unused by the string events
 */
public abstract class StateObservable<E> {

  /**
   * The last holder bound, either a SettingsList or a StateHandler.
   */
  @Nullable
  private SettingsHolderInterface settingsHolder;
  /**
   * Set only by binding to a StateHandler and never cleared, so a model later bound to a list
   * keeps its session.
   */
  @Nullable
  private StateHandler stateHandler;

  /**
   * Thrown when a model is asked for another model while it is bound to nothing.
   */
  public static class StateUnbindedException extends RuntimeException {
    StateUnbindedException(String message) {
      super(message);
    }
  }

  /**
   * Binds this model to the list or handler; a handler is also the holder.
   */
  void bind(@NonNull SettingsHolderInterface holder) {
    settingsHolder = holder;
    if (holder instanceof StateHandler) {
      stateHandler = (StateHandler) holder;
    }
  }

  /**
   * Hook called when the model is bound to an editor session.
   */
  protected void onBind(@NonNull StateHandler stateHandler) {
    // StateHandler calls bind itself before this hook, so an override that skips this call still
    // ends up bound.
    bind(stateHandler);
  }

  /**
   * Hook called once the model is created and bound.
   */
  protected void onCreate() {
  }

  @Nullable
  StateHandler getBoundHandler() {
    return stateHandler;
  }

  @Nullable
  SettingsHolderInterface getBoundHolder() {
    return settingsHolder;
  }

  @NonNull
  public <S extends StateObservable> S getStateModel(@NonNull Class<S> modelClass) {
    // The session wins even when the holder is a list.
    if (stateHandler != null) {
      return stateHandler.getStateModel(modelClass);
    } else if (settingsHolder instanceof SettingsList) {
      return ((SettingsList) settingsHolder).getStateModel(modelClass);
    }
    throw new StateUnbindedException(getClass().getSimpleName() + " is not bound, " + modelClass.getSimpleName() + " can't be found");
  }

  @NonNull
  public <S extends Settings> S getSettingsModel(@NonNull Class<S> modelClass) {
    return getStateModel(modelClass);
  }

  public IMGLYProduct getProduct() {
    // Falls back to PESDK while unbound.
    return settingsHolder != null ? settingsHolder.getProduct() : IMGLYProduct.PESDK;
  }

  /**
   * True if the licence grants the feature; a model bound to nothing has none.
   */
  public boolean hasFeature(@NonNull Feature feature) {
    return settingsHolder != null && settingsHolder.hasFeature(feature);
  }

  /**
   * Sends the event to the listeners of the bound session. Unbound, the event goes nowhere.
   */
  protected void dispatchEvent(@NonNull String event) {
    if (stateHandler != null) {
      stateHandler.dispatch(event);
    }
  }
}
