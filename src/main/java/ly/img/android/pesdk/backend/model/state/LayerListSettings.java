package ly.img.android.pesdk.backend.model.state;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.PESDK;
import ly.img.android.R;
import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.layer.base.LayerI;
import ly.img.android.pesdk.backend.model.constant.CanvasMode;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.LayerList;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * This holds a List of (@link Layer Layers) for the (@link ly.img.android.pesdk.backend.model.state.manager.StateHandler
 * StateHandler)
 * <p>
 * Layer models are addable by {@link #addLayer(LayerSettings)}
 * <p>
 * With methods like {@link #bringLayerToFront(LayerSettings)}, {@link #addLayer(LayerSettings)} and
 * {@link #removeLayer(LayerSettings)} layer can be managed in this configuration model.
 */
public class LayerListSettings extends ImglySettings {
  public static final Creator<LayerListSettings> CREATOR = new Creator<LayerListSettings>() {
    public LayerListSettings createFromParcel(Parcel in) {
      return new LayerListSettings(in);
    }

    public LayerListSettings[] newArray(int size) {
      return new LayerListSettings[size];
    }
  };
  /**
   * Fallback layer that does nothing, used when no real layer can be created.
   */
  private static final LayerI DUMMY_LAYER = new LayerI() {

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void setImageRect(@NonNull Rect imageRect) {

    }

    @Override
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {

    }

    @Override
    public boolean doRespondOnClick(@NonNull TransformedMotionEvent event) {
      return false;
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public boolean isRelativeToCrop() {
      return false;
    }

    @Override
    public boolean onAttached() {
      return false;
    }

    @Override
    public boolean onDetached() {
      return false;
    }
  };
  @Settings.RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
  private LayerList layerSettingsList = null;
  private float[] backgroundColor = null;
  @Nullable
  private LayerSettings selected;
  @Nullable
  private UILayerState active;

  private ReentrantReadWriteLock listLock = new ReentrantReadWriteLock();
  private Lock readLock = listLock.readLock();
  private Lock writeLock = listLock.writeLock();

  private volatile boolean waitForUISnapshot = false;
  private volatile boolean waitForGlSnapshot = false;

  private Bitmap testSnapshot = null;

  /**
   * Default constructor for a Layer List
   */
  public LayerListSettings() {
  }

  /**
   * Constructor to create a LayerListSettings from an Parcelable
   *
   * @param in the source parcelable
   */
  @SuppressWarnings("WeakerAccess")
  protected LayerListSettings(Parcel in) {
    super(in);

    layerSettingsList = new LayerList(this);
    //noinspection unchecked
    in.readList(layerSettingsList, LayerSettings.class.getClassLoader());
    backgroundColor = in.createFloatArray();
  }

  /**
   * Sets the default background color, as android color.
   * This will only be used in the export session which runs without the ui.
   * So this color should s the same that would be chosen if you
   * press reset in the UI.
   *
   * @param color the default background color
   * @return self
   */
  public LayerListSettings setBackgroundRGBColor(@ColorInt int color) {
    backgroundColor = new float[4];
    // Each 8-bit channel is scaled to 0f..1f, e.g. 0x80 becomes 128 / 255f ≈ 0.502.
    backgroundColor[0] = Color.red(color) / 255f;
    backgroundColor[1] = Color.green(color) / 255f;
    backgroundColor[2] = Color.blue(color) / 255f;
    backgroundColor[3] = Color.alpha(color) / 255f;

    dispatchEvent(Event.BACKGROUND_COLOR);
    return this;
  }

  /**
   * Sets the default background color, as RGB or RGBA float values in range of 0f - 1f.
   * This will only be used in the export session which runs without the ui.
   * So this color should s the same that would be chosen if you
   * press reset in the UI.
   *
   * @param color the default background color
   * @return self
   */
  public LayerListSettings setBackgroundRGBColor(float[] color) {
    // Any other length, including an empty array, is rejected; the values themselves are not
    // range-checked.
    if (color.length == 3 || color.length == 4) {
      backgroundColor = new float[4];
      backgroundColor[0] = color[0];
      backgroundColor[1] = color[1];
      backgroundColor[2] = color[2];
      // RGB input is treated as fully opaque
      backgroundColor[3] = color.length == 4 ? color[3] : 1f;

      dispatchEvent(Event.BACKGROUND_COLOR);
      return this;
    } else {
      throw new IllegalArgumentException(
          "The color array must have size 3 for RGB or size 4 RGBA, values are in range of 0f - 1f");
    }
  }

  /**
   * Returns the current background color as RGBA float array.
   *
   * @return the current background color.
   */
  public float[] getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Returns the current background color if set as android color.
   *
   * @return the current background color.
   */
  public @ColorInt
  int getBackgroundColorInt() {
    // Inverse of the int setter: floats are rounded back to 0..255, e.g. 0.502f * 255 = 128.01
    // rounds to 128. Throws if no background color was set or restored yet.
    return Color.argb(
        Math.round(backgroundColor[3] * 255f),
        Math.round(backgroundColor[0] * 255f),
        Math.round(backgroundColor[1] * 255f),
        Math.round(backgroundColor[2] * 255f)
    );
  }

  public void callPreviewDirty() {
    dispatchEvent(Event.PREVIEW_DIRTY);
  }

  @Override
  protected void onCreate() {
    super.onCreate();

    SettingsHolderInterface listSettingsHolder = getSettingsHolder();
    if (layerSettingsList == null) {
      layerSettingsList = new LayerList(this);
    }
    StateHandler stateHandler = getSettingsHandler();
    if (stateHandler != null) {
      // All static layer must in this order!
      LayerSettings staticLayer[] = {
          stateHandler.getStateModel("ly.img.android.pesdk.backend.model.state.ColorPipetteState", LayerSettings.class), //
          stateHandler.getStateModel("ly.img.android.pesdk.backend.model.state.FocusSettings", LayerSettings.class), //
          stateHandler.getStateModel("ly.img.android.pesdk.backend.model.state.OverlaySettings", LayerSettings.class), //
          stateHandler.getStateModel("ly.img.android.pesdk.backend.model.state.TransformSettings", LayerSettings.class), //
      };
      // All automatic added layer
      LayerSettings autoAddLayers[] = {
          stateHandler.getStateModel("ly.img.android.pesdk.backend.model.state.FrameSettings", LayerSettings.class), //
          stateHandler.getStateModel("ly.img.android.pesdk.backend.model.state.BrushSettings", LayerSettings.class) //
      };
      boolean layerFound[] = new boolean[autoAddLayers.length];

      // Static layers are inserted at indices 0..n-1 in array order, so afterwards the first i
      // entries are exactly the static layers, and the scan below starts behind them.
      int i = 0;
      for (LayerSettings settings : staticLayer) {
        if (settings != null) {
          addLayer(i, settings); // all before param layer
          i++;
        }
      }

      List<LayerSettings> layerList = getLayerSettingsList();
      // Walks the restored entries behind the static block: swaps parcelled references for the
      // live singleton, binds each entry, records which auto-added layers already exist, and drops
      // restored copies of static layers so each appears only once.
      while (i < layerList.size()) {
        LayerSettings layerSettings = layerList.get(i);

        // Replace SingletonLayerReference with the static instance
        if (layerSettings instanceof StaticLayerReferance) {
          layerSettings = ((StaticLayerReferance) layerSettings).getStatic(stateHandler);

          layerList.set(i, layerSettings);
        }

        layerSettings.crossBind(listSettingsHolder);

        // Remember which automatic added layers are already in the list
        for (int i2 = 0; i2 < autoAddLayers.length; i2++) {
          if (autoAddLayers[i2] == layerSettings) {
            layerFound[i2] = true;
            break;
          }
        }
        // delete all static layer
        for (LayerSettings layer : staticLayer) {
          // Identity comparison works here only because references were swapped for the singleton
          // instances just above.
          if (layer == layerSettings) {
            layerList.remove(i);
            // Removing at i shifts the next element into slot i, so the index is stepped back to
            // undo the increment that follows.
            i--;
            break;
          }
        }

        i++;
      }

      // Add missing automatic added layers to the list
      for (int i2 = 0; i2 < layerFound.length; i2++) {
        if (!layerFound[i2]) {
          LayerSettings layer = autoAddLayers[i2];
          if (layer != null) {
            addLayer(layer);
          }
        }
      }

      // Only resolved from the theme when no color was restored from the parcel or set earlier;
      // falls back to black when the theme lacks the attribute.
      if (backgroundColor == null) {
        UiConfigTheme uiConfigTheme = getSettingsModel(UiConfigTheme.class);

        int theme = uiConfigTheme.getTheme();
        //noinspection ResourceType, not a resource
        TypedArray array = PESDK.getAppContext().obtainStyledAttributes(theme, new int[]{R.attr
            .imgly_background_color});
        int styledColor = array.getColor(0, Color.BLACK);
        array.recycle();

        this.setBackgroundRGBColor(styledColor);
      }

      // Captures the rebuilt list as the initial state, so it has to come after static, restored
      // and auto-added layers are all in place.
      saveInitState();
    } else {
      // Without a state handler no static layers are inserted; existing entries are only rebound.
      for (int i = 0; i < layerSettingsList.size(); i++) {
        rebindLayerAt(i);
      }
    }
  }

  public void acquireLayerReadLock() {
    readLock.lock();
  }

  public void releaseLayerReadLock() {
    readLock.unlock();
  }

  private void rebindLayerAt(int i) {
    LayerSettings layerSettings;
    writeLock.lock();
    try {
      SettingsHolderInterface listSettingsHolder = getSettingsHolder();
      layerSettings = layerSettingsList.get(i);
      // Replace SingletonLayerReference with the static instance
      if (layerSettings instanceof StaticLayerReferance) {
        layerSettings = ((StaticLayerReferance) layerSettings).getStatic(listSettingsHolder);
        layerSettingsList.set(i, layerSettings);
      }
      layerSettings.crossBind(listSettingsHolder);
    } finally {
      writeLock.unlock();
    }
    // onAttached runs after the write lock is released, so layer creation triggered by getLayer()
    // never runs while holding the list lock.
    layerSettings.onAttached();
  }

  public LayerListSettings addLayer(int location, LayerSettings layer) {
    writeLock.lock();
    // Throws IndexOutOfBoundsException if location is outside 0..size.
    layerSettingsList.add(location, layer);
    layer.crossBind(getSettingsHolder());
    writeLock.unlock();
    // Attach and both events happen outside the write lock so listeners can read the list.
    layer.onAttached();

    dispatchEvent(Event.ADD_LAYER);
    dispatchEvent(Event.LAYER_LIST);
    return this;
  }

  public LayerListSettings addAndSelectLayer(LayerSettings layer) {
    addLayer(layer);
    setSelected(layer);
    return this;
  }

  public LayerListSettings addLayer(LayerSettings layer) {
    writeLock.lock();
    layerSettingsList.add(layer);
    layer.crossBind(getSettingsHolder());
    writeLock.unlock();
    layer.onAttached();

    dispatchEvent(Event.ADD_LAYER);
    dispatchEvent(Event.LAYER_LIST);
    return this;
  }

  public LayerListSettings removeLayer(LayerSettings layer) {
    // REMOVE_LAYER is sent before the layer leaves the list, while LAYER_LIST is sent after it is
    // gone.
    dispatchEvent(Event.REMOVE_LAYER);

    // The selection is cleared before removal so the layer is still in the list when it leaves
    // edit mode.
    if (selected == layer) {
      setSelected(null);
    }
    writeLock.lock();
    layerSettingsList.remove(layer);
    writeLock.unlock();
    // onDetached runs even if the layer was not in the list.
    layer.onDetached();

    dispatchEvent(Event.LAYER_LIST);
    return this;
  }

  public LayerListSettings setActive(@Nullable UILayerState layer) {
    // Only one UI layer is active at a time; the previous one leaves edit mode before the new one
    // enters it.
    if (active != layer) {
      if (active != null) {
        active.internalSetInEditMode(false, false);
      }

      active = layer;

      if (active != null) {
        active.internalSetInEditMode(true, false);
      } else {
        // With no active layer the canvas returns to the default mode.
        getStateModel(EditorShowState.class).setCanvasMode(EditorShowState.DEFAULT_CANVAS_MODE);
      }

      dispatchEvent(Event.ACTIVE_LAYER);
    }
    return this;
  }

  @Nullable
  public LayerSettings getActive() {
    // An active UI layer takes precedence over the selected layer.
    return active != null ? active : selected;
  }

  @Nullable
  public LayerSettings getSelected() {
    return selected;
  }

  public LayerListSettings setSelected(@Nullable LayerSettings layer) {
    if (selected != layer) {
      if (selected != null) {
        selected.internalSetInEditMode(false, false);
      }

      selected = layer;

      if (selected != null) {
        selected.internalSetInEditMode(true, false);
      } else {
        getStateModel(EditorShowState.class).setCanvasMode(EditorShowState.DEFAULT_CANVAS_MODE);
      }
      dispatchEvent(Event.SELECTED_LAYER);
    } else if (selected != null) {
      Integer mode = selected.layerCanvasMode();
      getStateModel(EditorShowState.class).setCanvasMode(mode != null ? mode : EditorShowState.DEFAULT_CANVAS_MODE);
      dispatchEvent(Event.RESELECTED_LAYER);
    }
    return this;
  }

  public boolean deselect(@NonNull LayerSettings layer) {
    // Clearing an active layer re-runs setSelected on the current selection, which restores the
    // canvas mode of the selected layer beneath it, or the default mode when nothing is selected.
    if (active == layer) {
      active = null;
      dispatchEvent(Event.ACTIVE_LAYER);
      if (selected != null) {
        setSelected(selected);
      } else {
        getStateModel(EditorShowState.class).setCanvasMode(EditorShowState.DEFAULT_CANVAS_MODE);
      }
      return true;
    } else if (selected == layer) {
      setSelected(null);
      dispatchEvent(Event.SELECTED_LAYER);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks if layer is the top layer in the list.
   * @param layer layer to check
   * @return true if it is on top.
   */
  public Boolean isLayerAtTop(LayerSettings layer) {
    readLock.lock();
    try {
      int index = layerSettingsList.topLayerIndex();
      return (index >= 0 && layerSettingsList.get(index) == layer);
    } finally {
      readLock.unlock();
    }
  }

  public LayerListSettings bringLayerToFront(LayerSettings layer) {
    dispatchEvent(Event.BRING_TO_FRONT);

    writeLock.lock();
    // lastIndexOf is compared with topLayerIndex so a layer already on top causes no reorder and
    // no LAYER_LIST event.
    if (layerSettingsList.lastIndexOf(layer) != layerSettingsList.topLayerIndex()) {
      layerSettingsList.remove(layer);
      layerSettingsList.add(layer);
      writeLock.unlock();
      dispatchEvent(Event.LAYER_LIST);
    } else {
      writeLock.unlock();
    }
    return this;
  }

  public int getZIndexOf(LayerSettings layerSettings) {
    // Read without the lock; -1 when the layer is not in the list.
    return layerSettingsList.indexOf(layerSettings);
  }

  /**
   * Clone method that returns a copy of the layer settings list
   *
   * @return a new {@link LayerList} with the same layers
   */
  public List<LayerSettings> cloneLayerSettingsList() {
    // Shallow copy: the new list holds the same layer instances.
    List<LayerSettings> clone = new LayerList(this);

    //noinspection unchecked,UnnecessaryLocalVariable
    clone.addAll(layerSettingsList);
    return clone;
  }

  /**
   * Getter for the layer list
   *
   * @return the layer settings list model
   */
  public List<LayerSettings> getLayerSettingsList() {
    return layerSettingsList;
  }

  /**
   * Release every single layer from its UI Thread specific context.
   * Expect: When every GL function has been released, before this,
   * Any thread may call this method.
   */
  public void releaseLayer() {
    writeLock.lock();
    try {
      for (LayerSettings settings : layerSettingsList) {
        // Holding the layer's creation lock keeps a concurrent getLayer() from creating a layer
        // while it is being detached and cleared.
        settings.layerCreationLock.lock();
        try {
          if (settings.layerI != null) {
            settings.layerI.onDetached();
          }
          settings.layerI = null;
        } finally {
          settings.layerCreationLock.unlock();
        }
      }
    } finally {
      writeLock.unlock();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    LayerListSettings that = (LayerListSettings) o;

    try {
      readLock.lock();
      return layerSettingsList.equals(that.layerSettingsList);
    } finally {
      readLock.unlock();
    }
  }

  @MainThread
  @Override
  public boolean hasNonDefaults() {
    for (LayerSettings settings : layerSettingsList) {
      if (settings.hasNonDefaults()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The image rect have changed and we update every layer about this change
   *
   * @param editorShowState the {@link ly.img.android.pesdk.backend.model.state.EditorShowState} that holds this Layers
   */
  @MainThread
  void setImageRect(EditorShowState editorShowState) {
    Rect imageRect = editorShowState.getImageRect();
    for (LayerSettings settings : layerSettingsList) {
      // The stage rect is read inside the loop, once per layer.
      Rect stageRect = editorShowState.getRealStageRect();

      LayerI layer = settings.getLayer();
      layer.onSizeChanged(stageRect.width(), stageRect.height());
      layer.setImageRect(imageRect);
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + layerSettingsList.hashCode();
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    // Layers flagged excludeInParcel, such as UI layer states, are skipped; singletons are written
    // as class references and resolved again in onCreate.
    List<Settings> exportList = new ArrayList<>(layerSettingsList.size());
    for (int i = 0; i < layerSettingsList.size(); i++) {
      LayerSettings layerSettings = layerSettingsList.get(i);
      if (!layerSettings.excludeInParcel()) {
        if (layerSettings.isSingleton()) {
          layerSettings = new StaticLayerReferance(layerSettings);
        }
        exportList.add(layerSettings);
      }
    }

    dest.writeList(exportList);
    // Written after the list to match the read order in the parcel constructor.
    dest.writeFloatArray(backgroundColor);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public abstract static class LayerSettings extends ImglySettings {

    private LayerListSettings layerListSettings = null;

    private LayerI layerI = null;
    /**
     * Fair lock guarding creation and release of layerI.
     */
    protected Lock layerCreationLock = new ReentrantLock(true);

    public boolean isInEditMode = false;

    /**
     * Default constructor for a Layer Settings
     */
    public LayerSettings() {
    }

    /**
     * Constructor to create a LayerSetting from an Parcelable
     *
     * @param in the source parcelable
     */
    protected LayerSettings(Parcel in) {
      super(in);
    }

    public LayerSettings(Class<? extends Enum> eventClass) {
    }

    public LayerListSettings getLayerListSettings() {
      if (layerListSettings == null) {
        layerListSettings = getSettingsModel(LayerListSettings.class);
      }
      return layerListSettings;
    }

    public void callPreviewDirty() {
      getLayerListSettings().callPreviewDirty();
    }

    /**
     * A StateHandler is bound through its own onBind overload; a null holder leaves the layer
     * unbound. As for the list's own models, onCreate follows the binding, so the layer's values
     * take their licence lock.
     */
    protected void crossBind(@NonNull SettingsHolderInterface listSettingsHolder) {
      if (listSettingsHolder instanceof StateHandler) {
        super.onBind((StateHandler) listSettingsHolder);
      } else if (listSettingsHolder != null) {
        super.onBind(listSettingsHolder);
      }
      onCreate();
    }

    /**
     * Resets the layer, so it will be created again on the next access.
     */
    protected void resetLayer() {
      layerI = null;
    }

    protected void onAttached() {
      if (hasStateHandler()) {
        getLayer().onAttached();
      }
    }

    protected void onDetached() {
      if (hasStateHandler()) {
        getLayer().onDetached();
      }
    }

    /**
     * Creates and configure a layer the first time this method is called.
     * For this method to work the layer have to be attached with {@link #onBind(StateHandler)}
     * to a StateHandler that provides an {@link EditorShowState}.
     * If no state model is bing it will give an empty dummy layer.
     *
     * @return the native layer
     */
    public final @NonNull
    LayerI getLayer() {
      // Fast path reads the field without the lock; it is checked again under the lock so only one
      // thread creates the layer.
      LayerI layerI = this.layerI;
      if (layerI == null && hasStateHandler()) {
        EditorShowState editorShowState = getStateModel(EditorShowState.class);

        Rect imageRect = editorShowState.getImageRect();
        Rect stageRect = editorShowState.getRealStageRect();

        // Rects are read before taking the lock, so sizes applied to a new layer come from the
        // moment before creation.
        layerCreationLock.lock();
        if (this.layerI == null) {
          try {
            layerI = createLayer();
            this.layerI = layerI;

          } catch (StateObservable.StateUnbindedException e) {
            // if this exception comes this state model have already started
            //  to unbind and the layer will never return.
            return DUMMY_LAYER;
          } catch (Exception e) {
            // Any failure in createLayer yields the do-nothing layer and leaves layerI null, so
            // the next call tries again.
            return DUMMY_LAYER;
          } finally {
            layerCreationLock.unlock();
          }

          // Size and rect are applied after the lock is released.
          if (stageRect != null) {
            layerI.onSizeChanged(stageRect.width(), stageRect.height());
          }
          if (imageRect != null) {
            layerI.setImageRect(imageRect);
          }

          return layerI;
        } else {
          layerCreationLock.unlock();
          return this.layerI;
        }
      } else {
        // Without a state handler no layer is created, and the dummy layer is returned.
        return layerI == null ? DUMMY_LAYER : layerI;
      }
    }

    /**
     * setGlobalState is false when called from the list, which prevents the list and the layer
     * from calling back into each other endlessly.
     */
    private void internalSetInEditMode(boolean isInEditMode, boolean setGlobalState) {
      if (this.isInEditMode != isInEditMode) {
        this.isInEditMode = isInEditMode;
        if (isInEditMode) {
          Integer mode = layerCanvasMode();
          if (mode != null) {
            getStateModel(EditorShowState.class).setCanvasMode(mode);
          }
          if (setGlobalState) {
            getLayerListSettings().setSelected(this);
          }
          getLayer().onActivated();
        } else {
          if (setGlobalState) {
            getLayerListSettings().deselect(this);
          }
          getLayer().onDeactivated();
        }
      }
    }

    /**
     * Makes the layer be shown in the edit mode.
     *
     * @param isInEditMode mode of the edit state
     */
    public void setInEditMode(boolean isInEditMode) {
      internalSetInEditMode(isInEditMode, true);
    }

    /**
     * Check if the layer is in edit mode.
     *
     * @return the returned layer is in edit mode.
     */
    public final boolean isInEditMode() {
      // Edit state is derived from the list, not from the isInEditMode field.
      LayerListSettings layerListSettings = getLayerListSettings();
      LayerSettings layer = layerListSettings.getActive();
      return layer == this;
    }

    @Nullable
    @CanvasMode.Value
    public Integer layerCanvasMode() {
      return null;
    }

    @Nullable
    public abstract String getLayerToolId();

    public float getScaleDownFactor() {
      return 1f;
    }

    public abstract boolean isSingleton();

    public void bringToFront() {
      getSettingsModel(LayerListSettings.class).bringLayerToFront(this);
    }

    public boolean excludeInParcel() {
      return false;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
    }

    /**
     * Here the final layer will be created
     * Do not call this method directly, call {@link #getLayer()} instead.
     *
     * @return the new layer.
     */
    @NonNull
    protected abstract LayerI createLayer();
  }

  public abstract static class UILayerState extends LayerSettings {

    public UILayerState() {
      super(Enum.class);
    }

    public UILayerState(Class<? extends Enum> eventClass) {
      super(eventClass);
    }

    protected UILayerState(Parcel in) {
      super(in);
    }

    /**
     * Same flow as in LayerSettings, but it registers the layer as active instead of selected.
     */
    private void internalSetInEditMode(boolean isInEditMode, boolean setGlobalState) {
      if (this.isInEditMode != isInEditMode) {
        this.isInEditMode = isInEditMode;
        if (isInEditMode) {
          Integer mode = layerCanvasMode();
          if (mode != null) {
            getStateModel(EditorShowState.class).setCanvasMode(mode);
          }
          if (setGlobalState) {
            getLayerListSettings().setActive(this);
          }
          getLayer().onActivated();
        } else {
          if (setGlobalState) {
            getLayerListSettings().deselect(this);
          }
          getLayer().onDeactivated();
        }
      }
    }

    @Override
    public void setInEditMode(boolean isInEditMode) {
      internalSetInEditMode(isInEditMode, true);
    }

    @Override
    public boolean excludeInParcel() {
      // UI layer states are never written to a parcel.
      return true;
    }
  }

  public static class StaticLayerReferance extends LayerSettings {
    public static final Parcelable.Creator<StaticLayerReferance> CREATOR = new Parcelable.Creator<StaticLayerReferance>
        () {
      public StaticLayerReferance createFromParcel(Parcel in) {
        return new StaticLayerReferance(in);
      }

      public StaticLayerReferance[] newArray(int size) {
        return new StaticLayerReferance[size];
      }
    };
    private Class<? extends Settings> classRef;

    /**
     * Creates a reference to the given singleton settings
     *
     * @param settings the referenced settings
     */
    StaticLayerReferance(Settings settings) {
      // Only the class is stored; getStatic resolves the instance from a settings holder.
      classRef = settings.getClass();
    }

    public LayerSettings getStatic(SettingsHolderInterface settingsHolder) {
      return (LayerSettings) settingsHolder.getSettingsModel(classRef);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeSerializable(classRef);
    }

    /**
     * Constructor to create a LayerSetting from an Parcelable
     *
     * @param in the source parcelable
     */
    @SuppressWarnings("unchecked")
    protected StaticLayerReferance(Parcel in) {
      super(in);
      classRef = (Class<? extends Settings>) in.readSerializable();
    }

    @Override
    protected @NonNull
    LayerI createLayer() {
      return null;
    }

    @Override
    public @Nullable
    String getLayerToolId() {
      return null;
    }

    @Override
    public float getScaleDownFactor() {
      return 1f;
    }

    @Override
    public void bringToFront() {
    }

    @Override
    public boolean hasNonDefaults() {
      return false;
    }

    @Override
    public boolean isSingleton() {
      return false;
    }

    @Override
    public int describeContents() {
      return 0;
    }


  }

  @ImglyEvents
  public static final class Event {
    private static final String CLASS = "LayerListSettings.";
    public static final String STATE_REVERTED = CLASS + "STATE_REVERTED";
    public static final String PREVIEW_DIRTY = CLASS + "PREVIEW_DIRTY";
    /**
     * By adding, removing and reordering the Layers
     * This event is sent
     */
    public static final String LAYER_LIST = CLASS + "LAYER_LIST";
    /**
     * Send when the selected layer is changed because an other layer is selected or
     * no layer is selected.
     */
    public static final String SELECTED_LAYER = CLASS + "SELECTED_LAYER";
    /**
     * Send when the selected is already set and it is selected again.
     */
    public static final String RESELECTED_LAYER = CLASS + "RESELECTED_LAYER";
    /**
     * Send when a layer is added
     */
    public static final String ADD_LAYER = CLASS + "ADD_LAYER";
    /**
     * Send when a layer is removed
     */
    public static final String REMOVE_LAYER = CLASS + "REMOVE_LAYER";
    /**
     * Send when a layer is brought to front, Instead of LAYER_LIST
     */
    public static final String BRING_TO_FRONT = CLASS + "BRING_TO_FRONT";
    /**
     * Send when the background color of the canvas is changed
     */
    public static final String BACKGROUND_COLOR = CLASS + "BACKGROUND_COLOR";

    /**
     * Send when the active layer is changed
     * @see LayerListSettings#getActive()
     */
    public static final String ACTIVE_LAYER = CLASS + "ACTIVE_LAYER";
  }
}
