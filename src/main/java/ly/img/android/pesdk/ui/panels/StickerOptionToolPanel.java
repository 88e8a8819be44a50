/*
 * Edits the image sticker layer that is selected in the shared LayerListSettings. The panel has a
 * main option list filtered by the sticker's option mode, a quick option list of toggles such as
 * undo, redo and to front, and one seek slider that adjusts contrast, brightness, saturation or
 * opacity. onAttached finds the views and builds both adapters, then refresh applies the filter
 * and hides the slider. Clicks go through onItemClick to actions that change the selected layer
 * and save history. seekBarMode decides both what the slider shows and where its values are
 * written, and currentSeekBarAnimation lets each slider transition cancel the one still running.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.constants.StickerOptionsSeekBarMode;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.StickerColorOption;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.sticker.R;
import ly.img.android.pesdk.ui.utils.FilteredDataSourceList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

/**
 * ToolPanel that creates and handles the View for the sticker option panel.
 */
public class StickerOptionToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<OptionItem>, SeekSlider.OnSeekBarChangeListener {
  public static final String TOOL_ID = "imgly_tool_sticker_options";

  private static final int LAYOUT = R.layout.imgly_panel_tool_sticker_options;
  private DataSourceListAdapter listAdapter;

  private DataSourceListAdapter quickListAdapter;
  private ArrayList<OptionItem> quickOptionList;
  private HorizontalListView optionsListView;
  private HorizontalListView quickOptionListView;
  private SeekSlider seekBar;

  /**
   * Starts as an empty list so it is never null, is replaced in onAttached by createOptionList,
   * and then has its source and filter changed in place by updateOptionListFilter.
   */
  private FilteredDataSourceList<OptionItem> optionList = new FilteredDataSourceList<>();
  @NonNull
  private StickerOptionsSeekBarMode seekBarMode = StickerOptionsSeekBarMode.NONE;

  /**
   * Holds the running slider transition so that updateSeekBarView can cancel it before it starts
   * the next one.
   */
  private AnimatorSet currentSeekBarAnimation = null;
  /**
   * The shared layer list; its selected layer is the only one the panel edits. Many methods
   * declare a local variable with the same name, which is why deleteSticker and
   * bringStickerToFront write this.layerSettings for the list itself.
   */
  private LayerListSettings layerSettings;
  private UiConfigSticker uiConfig;

  /**
   * Create new options panel for sticker option tools.
   *
   * @param stateHandler to bind the panel to
   */
  @Keep
  public StickerOptionToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    layerSettings = this.getStateHandler().getSettingsModel(LayerListSettings.class);
    uiConfig = this.getStateHandler().getStateModel(UiConfigSticker.class);
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);

    seekBar = view.findViewById(R.id.seekBar);
    optionsListView = view.findViewById(R.id.optionList);
    optionsListView.setAnimated(false);
    quickOptionListView = view.findViewById(R.id.quickOptionList);

    // The slider starts hidden: range -1..1, value 0, fully transparent and pushed down by its own
    // height, and the quick list is pushed down by the same amount so it sits where the visible
    // slider would be.
    if (seekBar != null) {
      seekBar.setOnSeekBarChangeListener(this);
      seekBar.setAbsoluteMinMaxValue(-1, 1);
      seekBar.setAlpha(0);
      seekBar.setValue(0);
      seekBar.setTranslationY(seekBar.getHeight());
      quickOptionListView.setTranslationY(seekBar.getHeight());
    }

    listAdapter = new DataSourceListAdapter();
    // Replaces the empty initial list; subclasses can override createOptionList to provide other
    // items.
    optionList = createOptionList();
    listAdapter.setOnItemClickListener(this);
    listAdapter.setData(optionList);

    optionsListView.setAdapter(listAdapter);

    quickListAdapter = new DataSourceListAdapter();
    quickOptionList = createQuickOptionList();
    quickListAdapter.setData(quickOptionList);
    quickListAdapter.setOnItemClickListener(this);

    quickOptionListView.setAdapter(quickListAdapter);

    // Applies the option filter for the current selection and resets the slider to NONE, so the
    // panel opens with the slider hidden.
    this.refresh();
  }

  @Override
  protected int onBeforeDetach(@NonNull View view, boolean wasPanelOpen) {
    // When the selection is an image sticker, leaving the panel takes it out of edit mode; other
    // layer types are left untouched.
    final ly.img.android.pesdk.backend.model.state.LayerListSettings.LayerSettings layerSettings = getCurrentImageStickerSettings();
    if (layerSettings != null) {
      layerSettings.setInEditMode(false);
    }

    return super.onBeforeDetach(view, wasPanelOpen);
  }

  @Override
  @Nullable
  protected Class<? extends Settings>[] getHistorySettings() {
    // Gives the base panel exactly one settings class, LayerListSettings, for its history
    // handling.
    return new Class[]{LayerListSettings.class};
  }

  protected ArrayList<OptionItem> createQuickOptionList() {
    return uiConfig.getQuickOptionList();
  }

  @MainThread
  protected void onHistoryChanged(HistoryState currentEvent) {
    // quickOptionList stays null until onAttached runs, so history events that arrive earlier are
    // ignored.
    if (quickOptionList != null) {
      for (OptionItem optionItem : quickOptionList) {
        if (optionItem instanceof ToggleOption) {
          ToggleOption toggleOption = (ToggleOption) optionItem;
          if (toggleOption.getId() == OPTION_REDO || toggleOption.getId() == OPTION_UNDO) {
            // Undo is enabled only when at least one undo step exists, and redo only when at least
            // one redo step exists. Other toggles keep their state, but every ToggleOption is
            // still redrawn.
            toggleOption.setEnabled((toggleOption.getId() == OPTION_REDO && currentEvent.hasRedoState(1)) ||
              (toggleOption.getId() == OPTION_UNDO && currentEvent.hasUndoState(1)));
          }
          quickListAdapter.invalidateItem(optionItem);
        }
      }
    }
  }

  @MainThread
  protected void onLayerOrderChange() {
    if (quickOptionList != null) {
      for (OptionItem optionItem : quickOptionList) {
        if (optionItem instanceof ToggleOption) {
          ToggleOption toggleOption = (ToggleOption) optionItem;
          if (toggleOption.getId() == OPTION_TO_FRONT) {
            // To front is disabled when the selected layer is already the top layer, so the button
            // cannot bring an already-top layer forward again.
            toggleOption.setEnabled(!layerSettings.isLayerAtTop(layerSettings.getSelected()));
          }
          quickListAdapter.invalidateItem(optionItem);
        }
      }
    }
  }

  protected FilteredDataSourceList<OptionItem> createOptionList() {
    FilteredDataSourceList<OptionItem> optionList = new FilteredDataSourceList<>();
    // Returns a list with no filter yet; refresh adds one through updateOptionListFilter once an
    // image sticker is selected.
    optionList.setSource(uiConfig.getOptionList());
    return optionList;
  }

  /**
   * @deprecated
   */
  @Deprecated
  protected final ArrayList<OptionItem> createOptionList(ImageStickerAsset asset) {
    return null;
  }

  protected void updateOptionListFilter(final ImageStickerAsset stickerConfig) {
    // Builds a whitelist of option IDs. Replace and opacity are always in it, and the sticker's
    // option mode adds more. Example: COLORIZED_STICKER gives {14, 13, 2}, so only the replace,
    // opacity and colorized colour items stay visible. IDs outside the whitelist, such as flip or
    // delete, are hidden from the main list.
    final ArrayList<Integer> filter = new ArrayList<>();
    filter.add(OPTION_REPLACE);
    filter.add(OPTION_OPACITY);
    switch (stickerConfig.getOptionMode()) {
      case SOLID_STICKER:
        filter.add(OPTION_COLOR_SOLID);
        break;
      case COLORIZED_STICKER:
        filter.add(OPTION_COLOR_COLORIZED);
        break;
      case ADJUSTMENT_OPTIONS:
        filter.add(OPTION_BRIGHTNESS);
        filter.add(OPTION_CONTRAST);
        filter.add(OPTION_SATURATION);
        break;
      case NO_OPTIONS:
        break;
      default:
        // An option mode that is not one of the four handled cases stops with an exception rather
        // than showing an unfiltered list.
        throw new RuntimeException("Not supported option mode");
    }

    optionList.setSource(uiConfig.getOptionList());
    optionList.setFilter(new FilteredDataSourceList.SourceFilter<OptionItem>() {
      @Override
      public boolean isValid(OptionItem optionItem) {
        return filter.contains(optionItem.getId());
      }
    });

    // The colour swatches now show the selected layer's current ink or tint colour, so the list
    // reflects the sticker's actual state.
    for (final OptionItem optionItem : optionList) {
      if (optionItem instanceof StickerColorOption) {
        StickerColorOption colorOptionItem = (StickerColorOption) optionItem;
        if (optionItem.getId() == OPTION_COLOR_COLORIZED) {
          colorOptionItem.setColor(getInkColor());
        } else if (optionItem.getId() == OPTION_COLOR_SOLID) {
          colorOptionItem.setColor(getTintColor());
        }
      }
    }
  }

  @Override
  @NonNull
  protected Animator createShowAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Fades both lists in over 300 ms. The option list slides up from its own height to 0, while
    // the quick list ends at the slider's height, leaving room for the hidden slider.
    animatorSet.playTogether(
      ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
      ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
      ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.getHeight(), 0),
      ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.getHeight() / 2f, seekBar.getHeight())
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(optionsListView, quickOptionListView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @MainThread
  public void changeQuickOptionVisibility(UiStateMenu state) {
    if (quickOptionListView != null) {
      // INVISIBLE rather than GONE keeps the quick list's layout space while another tool is
      // current.
      quickOptionListView.setVisibility(state.getCurrentTool() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  @NonNull
  protected Animator createExitAnimator(@NonNull View view) {
    // Fades the whole panel view out and moves it down by the option list's height, over the same
    // 300 ms as the show animation.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
      ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
      ObjectAnimator.ofFloat(view, "translationY", 0, optionsListView.getHeight())
    );
    set.addListener(new SetHardwareAnimatedViews(view));
    set.setDuration(300);
    return set;
  }

  @Override
  protected void onDetached() {
    // do nothing
  }

  @Override
  public void refresh() {
    // The filter is only rebuilt when an image sticker is selected; otherwise the previous filter
    // stays in place.
    ImageStickerAsset stickerConfig = this.getCurrentImageStickerConfig();
    if (stickerConfig != null) {
      updateOptionListFilter(stickerConfig);
    }

    // Hides the slider. If the mode is already NONE, setSeekBarMode also clears the list
    // selection.
    setSeekBarMode(StickerOptionsSeekBarMode.NONE);
  }

  /**
   * IDs that onItemClick and updateOptionListFilter match against OptionItem.getId.
   */
  public static final int OPTION_ADD = 0;
  /**
   * @deprecated
   */
  @Deprecated
  public static final int OPTION_COLOR_TINT = 1;
  /**
   * Has the same value as the deprecated OPTION_COLOR_TINT, so items built with either name behave
   * the same.
   */
  public static final int OPTION_COLOR_SOLID = 1;
  /**
   * @deprecated
   */
  @Deprecated
  public static final int OPTION_COLOR_INK = 2;
  /**
   * Has the same value as the deprecated OPTION_COLOR_INK.
   */
  public static final int OPTION_COLOR_COLORIZED = 2;
  public static final int OPTION_FLIP_H = 3;
  public static final int OPTION_FLIP_V = 4;
  public static final int OPTION_STRAIGHTEN = 5;
  public static final int OPTION_TO_FRONT = 6;
  public static final int OPTION_DELETE = 7;
  public static final int OPTION_REDO = 8;
  public static final int OPTION_UNDO = 9;
  public static final int OPTION_CONTRAST = 10;
  public static final int OPTION_SATURATION = 11;
  public static final int OPTION_BRIGHTNESS = 12;
  public static final int OPTION_OPACITY = 13;
  public static final int OPTION_REPLACE = 14;

  @Override
  @MainThread
  public void onItemClick(@NonNull OptionItem item) {
    // Actions that open another tool or make a one-shot change hide the slider, and the four
    // adjustment options pick a slider mode. Add, straighten, delete, undo and redo leave the
    // current slider mode as it is.
    switch (item.getId()) {
      case OPTION_ADD:
        openStickerSelection();
        break;
      case OPTION_COLOR_SOLID:
        openColorTintSelect();
        setSeekBarMode(StickerOptionsSeekBarMode.NONE);
        break;
      case OPTION_COLOR_COLORIZED:
        openColorInkSelect();
        setSeekBarMode(StickerOptionsSeekBarMode.NONE);
        break;
      case OPTION_FLIP_H:
        flipSticker(false);
        setSeekBarMode(StickerOptionsSeekBarMode.NONE);
        break;
      case OPTION_FLIP_V:
        flipSticker(true);
        setSeekBarMode(StickerOptionsSeekBarMode.NONE);
        break;
      case OPTION_STRAIGHTEN:
        straightenSticker();
        break;
      case OPTION_REPLACE:
        replaceCurrentSticker();
        setSeekBarMode(StickerOptionsSeekBarMode.NONE);
        break;
      case OPTION_TO_FRONT:
        bringStickerToFront();
        setSeekBarMode(StickerOptionsSeekBarMode.NONE);
        break;
      case OPTION_DELETE:
        deleteSticker();
        break;
      case OPTION_REDO:
        redoLocalState();
        break;
      case OPTION_UNDO:
        undoLocalState();
        break;
      case OPTION_CONTRAST:
        setSeekBarMode(StickerOptionsSeekBarMode.CONTRAST);
        break;
      case OPTION_SATURATION:
        setSeekBarMode(StickerOptionsSeekBarMode.SATURATION);
        break;
      case OPTION_BRIGHTNESS:
        setSeekBarMode(StickerOptionsSeekBarMode.BRIGHTNESS);
        break;
      case OPTION_OPACITY:
        setSeekBarMode(StickerOptionsSeekBarMode.OPACITY);
        break;
    }
  }

  @MainThread
  private void setSeekBarMode(StickerOptionsSeekBarMode seekBarMode) {
    // Clicking the active mode again turns it off and clears the list selection. Example: with
    // OPACITY active, clicking opacity gives NONE, while clicking contrast switches straight to
    // CONTRAST.
    if (this.seekBarMode == seekBarMode) {
      this.seekBarMode = StickerOptionsSeekBarMode.NONE;
      listAdapter.setSelection(null);
    } else {
      this.seekBarMode = seekBarMode;
    }
    updateSeekBarView();
  }

  @MainThread
  protected void updateSeekBarView() {
    if (seekBar != null) {
      float value = 0f;
      switch (seekBarMode) {
        case NONE:
          break;
        // The stored contrast is shown at half its value when positive, matching the doubling in
        // onOnSeekBarValueChange. Example: a stored contrast of 1.0 shows as 0.5, and negative
        // values are shown unchanged.
        case CONTRAST:
          value = getContrast();
          if (value > 0) {
            value /= 2;
          }
          break;
        case BRIGHTNESS:
          value = getBrightness();
          break;
        case SATURATION:
          value = getSaturation();
          break;
        case OPACITY:
          value = (getOpacity());
          break;
        default:
          throw new RuntimeException("Unhandled SeekBar mode");
      }

      boolean showSeekBar = seekBarMode != StickerOptionsSeekBarMode.NONE;

      // Cancelling the running transition keeps two animator sets from driving the same properties
      // at once.
      if (currentSeekBarAnimation != null) {
        currentSeekBarAnimation.cancel();
        currentSeekBarAnimation = null;
      }

      AnimatorSet animatorSet = new AnimatorSet();
      // Animates the range, value, opacity and position together, so a mode switch slides the
      // thumb and bounds smoothly instead of jumping. The quick list's translation starts from the
      // slider's current translation, which keeps both views moving in step.
      animatorSet.playTogether(
        ObjectAnimator.ofFloat(seekBar, "min", seekBar.getMin(), seekBarMode.min),
        ObjectAnimator.ofFloat(seekBar, "max", seekBar.getMax(), seekBarMode.max),
        ObjectAnimator.ofFloat(seekBar, "value", seekBar.getValue(), value),
        ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.getAlpha(), (showSeekBar) ? 1 : 0),
        ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.getTranslationY(), (showSeekBar) ? 0 : seekBar.getHeight()),
        ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekBar.getTranslationY(), (!showSeekBar) ? seekBar.getHeight() : 0)
      );
      animatorSet.addListener(new Animator.AnimatorListener() {
        // An AnimatorSet that is cancelled still reports onAnimationEnd, so this flag keeps a
        // cancelled transition from setting the visibility after its replacement has started.
        boolean isCanceled = false;

        @Override
        public void onAnimationStart(Animator animation) {
          // The slider is made visible first so that a fade-in can be seen.
          seekBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!isCanceled) {
            // After a finished transition the slider is hidden only if it faded to fully
            // transparent.
            seekBar.setVisibility(seekBar.getAlpha() == 0 ? View.INVISIBLE : View.VISIBLE);
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          isCanceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
          // do nothing
        }
      });
      animatorSet.setDuration(300);
      currentSeekBarAnimation = animatorSet;
      animatorSet.start();
    }
  }

  public void onConfigChange() {
    // refresh already resets the mode to NONE, which runs updateSeekBarView; the second call runs
    // it again with the same mode.
    this.refresh();
    this.updateSeekBarView();
  }

  // ON CLICK LISTENER

  public void openColorTintSelect() {
    selectTintColor();
  }

  public void openColorInkSelect() {
    selectInkColor();
  }

  protected void updateColor() {
    // Does nothing unless an image sticker is selected. It marks each colour swatch dirty and
    // invalidates it so the adapter redraws it with the new colour.
    if (getCurrentImageStickerSettings() != null) {
      for (final OptionItem optionItem : optionList) {
        if (optionItem instanceof StickerColorOption) {
          StickerColorOption colorOptionItem = (StickerColorOption) optionItem;
          if (optionItem.getId() == OPTION_COLOR_COLORIZED) {
            colorOptionItem.setColor(getInkColor());
            colorOptionItem.setDirtyFlag(true);
            listAdapter.invalidateItem(colorOptionItem);
          } else if (optionItem.getId() == OPTION_COLOR_SOLID) {
            colorOptionItem.setColor(getTintColor());
            colorOptionItem.setDirtyFlag(true);
            listAdapter.invalidateItem(colorOptionItem);
          }
        }
      }
    }
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider seekBar, float value) {
    // Writes each slider change straight to the selected layer; in NONE the value is ignored.
    // Positive contrast is doubled, so slider 0.5 stores 1.0.
    switch (seekBarMode) {
      case CONTRAST:
        setContrast(value > 0 ? value * 2 : value);
        break;
      case BRIGHTNESS:
        setBrightness(value);
        break;
      case SATURATION:
        setSaturation(value);
        break;
      case OPACITY:
        setOpacity(value);
        break;
    }
  }

  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider seekSlider, float value) {
    // History is saved only when the thumb is released, so a whole drag becomes one undo step
    // instead of one per value change.
    saveLocalState();
  }

  @Nullable
  public ImageStickerAsset getCurrentImageStickerConfig() {
    final ImageStickerLayerSettings layerSettings = getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getStickerConfig();
    }
    return null;
  }

  protected UiStateMenu getMenuState() {
    return this.getStateHandler().getStateModel(UiStateMenu.class);
  }

  public int getInkColor() {
    SpriteLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getInkColor();
    }
    // Returns -1 when no image sticker is selected.
    return -1;
  }

  public int getTintColor() {
    SpriteLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getTintColor();
    }
    return -1;
  }

  public void openStickerSelection() {
    // Opens sticker selection as a main tool, while replaceCurrentSticker opens it as a sub tool.
    getMenuState().openMainTool("imgly_tool_sticker_selection");
  }

  public void selectTintColor() {
    getMenuState().openSubTool("imgly_tool_sticker_tint_color");
  }

  public void selectInkColor() {
    getMenuState().openSubTool("imgly_tool_sticker_ink_color");
  }

  @Nullable
  public ImageStickerLayerSettings getCurrentImageStickerSettings() {
    // Returns null when nothing is selected or when the selected layer is not an image sticker,
    // because instanceof is false for null.
    final ly.img.android.pesdk.backend.model.state.LayerListSettings.LayerSettings currentLayerSettings = layerSettings.getSelected();
    if (currentLayerSettings instanceof ImageStickerLayerSettings) {
      return (ImageStickerLayerSettings) currentLayerSettings;
    }
    return null;
  }

  public void flipSticker(boolean vertical) {
    SpriteLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      if (vertical) {
        layerSettings.flipVertical();
      } else {
        layerSettings.flipHorizontal();
      }
    }
    // A local state is saved even when no image sticker is selected.
    saveLocalState();
  }

  public void deleteSticker() {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      // Removes the layer from the shared list and then saves an end state rather than a local
      // state.
      this.layerSettings.removeLayer(layerSettings);
      saveEndState();
    }
  }

  public void setContrast(float contrast) {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      layerSettings.setContrast(contrast);
    }
  }

  public void setBrightness(float brightness) {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      layerSettings.setBrightness(brightness);
    }
  }

  public void setSaturation(float saturation) {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      layerSettings.setSaturation(saturation);
    }
  }

  public float getContrast() {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getContrast();
    }
    // Returns positive infinity when no image sticker is selected.
    return Float.POSITIVE_INFINITY;
  }

  public float getBrightness() {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getBrightness();
    }
    return Float.POSITIVE_INFINITY;
  }

  public float getSaturation() {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getSaturation();
    }
    return Float.POSITIVE_INFINITY;
  }

  public void bringStickerToFront() {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      this.layerSettings.bringLayerToFront(layerSettings);
      // History is saved only if a sticker was actually moved.
      saveLocalState();
    }
  }

  public void straightenSticker() {
    SpriteLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      // The sticker's rotation is set to the negative of the image rotation. Example: with the
      // image rotated by 90, the sticker rotation becomes -90, offsetting the image's turn.
      final float rotation = -this.getStateHandler().getSettingsModel(TransformSettings.class).getRotation();

      layerSettings.setStickerRotation(rotation);
    }
    saveLocalState();
  }

  public void replaceCurrentSticker() {
    getMenuState().openSubTool("imgly_tool_sticker_selection");
  }

  public void setOpacity(float opacity) {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      layerSettings.setOpacity(opacity);
    }
  }

  public float getOpacity() {
    ImageStickerLayerSettings layerSettings = this.getCurrentImageStickerSettings();
    if (layerSettings != null) {
      return layerSettings.getOpacity();
    }
    return Float.POSITIVE_INFINITY;
  }

  void saveHistoryOnTouchEnd(UiStateMenu state) {
    // Saves only when the current panel's class is exactly this instance's class, so touches that
    // end while another panel is open add no history step.
    if (state.getCurrentPanelData().panelClass == this.getClass()) {
      saveLocalState();
    }
  }
}
