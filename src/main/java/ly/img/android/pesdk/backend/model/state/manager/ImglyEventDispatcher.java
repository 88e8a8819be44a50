/*
 * Base for the entry class of each optional module. StateHandler builds one per module by name,
 * passing itself. It asks each one for a listener's accessor class before it checks its own map,
 * and calls init on each once all of them exist.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import androidx.annotation.Nullable;

/**
 * Entry of an optional module, created by name for each {@link StateHandler}: it finds the event
 * accessor of a listener object and registers the module's assets.
 */
public abstract class ImglyEventDispatcher {
  /**
   * The session that built this dispatcher; it is passed in by the StateHandler constructor.
   */
  protected final StateHandler stateHandler;

  public ImglyEventDispatcher(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  /**
   * The accessor class registered for the object's class or its nearest superclass, or null.
   */
  @Nullable
  protected abstract Class<?> getEventSetClass(Object object);

  /**
   * Registers the module's assets in the holder's settings.
   */
  public void init(SettingsHolderInterface settingsHolder) {
  }
}
