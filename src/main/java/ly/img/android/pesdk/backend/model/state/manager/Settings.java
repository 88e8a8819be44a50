package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

/**
 * A settings model: it is configured in a {@link SettingsList} before the editor starts, travels
 * with it as a parcel and keeps a history state that can be reverted.
 */
public abstract class Settings<E> extends StateObservable<E> implements Parcelable {

  /**
   * Marks a field that is part of the history state, with the strategy used to store it.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface RevertibleField {
    /**
     * Decides how createDumpByStrategy stores the field and how restore writes it back.
     */
    RevertStrategy strategy();
  }

  /**
   * Copy-on-write list, so dispatchEvent loops over a snapshot while callbacks are added or
   * removed during the loop.
   */
  private final CopyOnWriteArrayList<EventListenerInterface> callbacks = new CopyOnWriteArrayList<>();
  /**
   * Null until saveInitState runs; revertState() does nothing while it is null.
   */
  @Nullable
  private SaveState initState;

  public Settings() {
  }

  protected Settings(@Nullable Parcel in) {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  protected void onBind(@NonNull StateHandler stateHandler) {
    // Binding to a session also makes that session the holder, see StateObservable.bind.
    bind(stateHandler);
  }

  /**
   * Overload for a list or other holder; it sets the session only when the holder is a
   * StateHandler.
   */
  protected void onBind(@NonNull SettingsHolderInterface settingsHolder) {
    bind(settingsHolder);
  }

  /**
   * The list or handler this model is bound to.
   */
  public SettingsHolderInterface getSettingsHolder() {
    return getBoundHolder();
  }

  /**
   * The editor session this model is bound to, null while it is only in a {@link SettingsList}.
   */
  @Nullable
  public StateHandler getSettingsHandler() {
    return getBoundHandler();
  }

  public boolean hasStateHandler() {
    // True only after the model has been bound to a StateHandler at some point.
    return getBoundHandler() != null;
  }

  /**
   * Frozen settings are read-only copies; the settings of this editor are never frozen.
   */
  public boolean isFrozen() {
    return false;
  }

  /**
   * True if any value differs from its default.
   */
  public boolean hasNonDefaults() {
    return false;
  }

  public boolean hasChanges() {
    // Changes are judged only by difference from defaults.
    return hasNonDefaults();
  }

  /**
   * True if the model of the named class is present and has non-default values; false if the class
   * is not part of this build.
   */
  @SuppressWarnings("unchecked")
  public boolean hasModelNonDefaultValue(String className) {
    try {
      return hasModelNonDefaultValue((Class<? extends Settings>) Class.forName(className));
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  public boolean hasModelNonDefaultValue(Class<? extends Settings> modelClass) {
    // Goes through getSettingsModel, so a missing model is created and bound before it is asked.
    // An unbound model throws StateUnbindedException instead.
    return getSettingsModel(modelClass).hasNonDefaults();
  }

  public void addCallback(EventListenerInterface callback) {
    // addIfAbsent keeps each callback once, so adding it twice still gives one call per event.
    callbacks.addIfAbsent(callback);
  }

  public void removeCallback(EventListenerInterface callback) {
    // Removing a callback that was never added changes nothing.
    callbacks.remove(callback);
  }

  @Override
  protected void dispatchEvent(@NonNull String event) {
    // Callbacks run first, in the order they were added, and then the event goes to the bound
    // session's listeners.
    for (EventListenerInterface callback : callbacks) {
      callback.onStateChangeEvent(event);
    }
    super.dispatchEvent(event);
  }

  /**
   * Records the current values as the state {@link #revertState()} goes back to.
   */
  public void saveInitState() {
    // Replaces any earlier initial state, so calling this again moves the revert point to now.
    initState = createSaveState();
  }

  public SaveState createSaveState() {
    // SettingsListHistoryItem also goes through this method to snapshot nested models.
    return new SaveState(this);
  }

  /**
   * Goes back to the state recorded by {@link #saveInitState()}, if any.
   */
  public void revertState() {
    // Without an earlier saveInitState, nothing is restored and no event is sent.
    if (initState != null) {
      revertState(initState);
    }
  }

  /**
   * Restores the values of the save state and sends "&lt;Class&gt;.STATE_REVERTED".
   */
  public void revertState(SaveState saveState) {
    // Values are restored before the event is sent, so listeners read the reverted state. Example:
    // a class named XSettings sends XSettings.STATE_REVERTED.
    saveState.restore();
    dispatchEvent(getClass().getSimpleName() + ".STATE_REVERTED");
  }

  /**
   * The values of one settings object at one moment.
   */
  public static class SaveState {
    /**
     * The model whose fields are read at construction and written back by restore.
     */
    private final Settings<?> settings;
    /**
     * Holds the value dump of an ImglySettings; for other settings it is null and restore skips
     * it.
     */
    private final Object[] valueDump;
    /**
     * Maps each RevertibleField found up the class chain to its stored dump. It is a HashMap, so
     * fields are restored in no fixed order.
     */
    private final Map<Field, Object> fieldDump = new HashMap<>();

    SaveState(Settings<?> settings) {
      this.settings = settings;
      valueDump = settings instanceof ImglySettings ? ((ImglySettings) settings).createValueDump() : null;
      // Values are read here, so the snapshot shows the model at this moment, not at restore time.
      for (Field field : revertibleFields(settings.getClass())) {
        fieldDump.put(field, createDumpByStrategy(readField(field, settings), field.getAnnotation(RevertibleField.class).strategy()));
      }
    }

    /**
     * Puts these values back into their settings.
     */
    public void revertState() {
      // Goes through the owning settings, so this revert also dispatches STATE_REVERTED.
      settings.revertState(this);
    }

    @SuppressWarnings("unchecked")
    void restore() {
      // The value dump is restored first, then the annotated fields.
      if (valueDump != null) {
        ((ImglySettings) settings).restoreValueDump(valueDump);
      }
      for (Map.Entry<Field, Object> entry : fieldDump.entrySet()) {
        Field field = entry.getKey();
        RevertStrategy strategy = field.getAnnotation(RevertibleField.class).strategy();
        // The list object itself stays in place: it is cleared and refilled with the stored
        // models. Example: stored [A, B] with current [B, C] gives [A, B], with A and B at their
        // stored values.
        if (strategy == RevertStrategy.SETTINGS_LIST_REVERT) {
          List<Settings> list = (List<Settings>) readField(field, settings);
          list.clear();
          for (SettingsListHistoryItem item : (List<SettingsListHistoryItem>) entry.getValue()) {
            // Each nested revert goes through its own settings, so each element sends its own
            // STATE_REVERTED before the outer one.
            item.revertState();
            list.add(item.getLayerSettings());
          }
        } else if (strategy == RevertStrategy.REVERTIBLE_INTERFACE) {
          ((Revertible) readField(field, settings)).revertState(entry.getValue());
        } else if (strategy != RevertStrategy.NONE) {
          // Other strategies write the unwrapped dump straight into the field; NONE fields are
          // left as they are.
          try {
            field.set(settings, unwrapDumpByStrategy(entry.getValue(), strategy));
          } catch (IllegalAccessException e) {
            // revertibleFields already made the field accessible, so an access failure here
            // becomes an unchecked error.
            throw new IllegalStateException(e);
          }
        }
      }
    }

    /**
     * Collects annotated fields from the given class up to, but not including, Settings. Subclass
     * fields come before superclass ones.
     */
    private static List<Field> revertibleFields(Class<?> type) {
      List<Field> fields = new ArrayList<>();
      for (; type != null && type != Settings.class; type = type.getSuperclass()) {
        for (Field field : type.getDeclaredFields()) {
          if (field.isAnnotationPresent(RevertibleField.class)) {
            // Opens private fields both for the read in the constructor and for the write in
            // restore.
            field.setAccessible(true);
            fields.add(field);
          }
        }
      }
      return fields;
    }

    /**
     * Turns the checked access exception into an unchecked one for both the snapshot and the
     * restore path.
     */
    private static Object readField(Field field, Object owner) {
      try {
        return field.get(owner);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * Stores a value for the history, as the strategy says.
     */
    public static Object createDumpByStrategy(Object value, RevertStrategy strategy) {
      // NONE stores nothing. CLONE_REVERT stores a copy, so later edits to the live object don't
      // reach the snapshot. REVERTIBLE_INTERFACE asks the value for its own state, and
      // SETTINGS_LIST_REVERT snapshots each element. Any other strategy keeps the reference, so a
      // value changed in place also changes the stored one.
      switch (strategy) {
        case NONE:
          return null;
        case CLONE_REVERT:
          return cloneOf(value);
        case REVERTIBLE_INTERFACE:
          // A null field is stored as null.
          return value == null ? null : ((Revertible) value).createSaveState();
        case SETTINGS_LIST_REVERT: {
          List<SettingsListHistoryItem> items = new ArrayList<>();
          // Every element must be a Settings; each one gets its own SaveState.
          for (Object settings : (List<?>) value) {
            items.add(new SettingsListHistoryItem((Settings<?>) settings));
          }
          return items;
        }
        default:
          return value;
      }
    }

    /**
     * Turns a stored value back into a value; clones are cloned again so the dump stays unchanged.
     */
    public static Object unwrapDumpByStrategy(Object dump, RevertStrategy strategy) {
      // Example: a cloned array dump is copied again on each restore, so reverting twice still
      // gives the stored values.
      return strategy == RevertStrategy.CLONE_REVERT ? cloneOf(dump) : dump;
    }

    /**
     * Calls a public clone() by reflection, since Object.clone is protected and getMethod finds
     * only public methods; null stays null.
     */
    private static Object cloneOf(Object value) {
      if (value == null) {
        return null;
      }
      try {
        return value.getClass().getMethod("clone").invoke(value);
      } catch (Exception e) {
        // Any reflection failure, including an exception thrown inside clone(), ends up here.
        throw new IllegalArgumentException(value.getClass() + " needs a public clone() for CLONE_REVERT", e);
      }
    }

    /**
     * One settings object of a list, with its values at the time the list was stored.
     */
    public static class SettingsListHistoryItem {
      /**
       * The element itself, put back into the list by restore.
       */
      private final Settings<?> settings;
      /**
       * The element's values at the time the list was stored.
       */
      private final SaveState saveState;

      SettingsListHistoryItem(Settings<?> settings) {
        this.settings = settings;
        // The element's values are captured now, through its own createSaveState.
        this.saveState = settings.createSaveState();
      }

      public void revertState() {
        // Restores the element, which then sends its own STATE_REVERTED.
        saveState.revertState();
      }

      public Settings getLayerSettings() {
        return settings;
      }
    }
  }
}
