/*
 * Runs the brush editing panel: it binds a value slider, an option list, a quick option list and a
 * brush preview popup to the shared BrushSettings. Taps on list items either choose what the
 * slider edits (size or hardness) or run undo, redo, color choice, bring to front or clearing the
 * painting. Slider changes are written into BrushSettings and shown in the preview popup, which
 * hides again when the timeout fires. The views, adapters and option lists are only set in
 * onAttached, so clicks and slider callbacks depend on it having run, and brush edit mode stays on
 * from attach until onBeforeDetach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.brush.R;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.BrushColorOption;
import ly.img.android.pesdk.ui.panels.item.BrushOption;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.utils.SetVisibilityAfterAnimation;
import ly.img.android.pesdk.ui.widgets.BrushToolPreviewView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;
import ly.img.android.pesdk.utils.TimeOut;

public class BrushToolPanel extends AbstractToolPanel
    implements DataSourceListAdapter.OnItemClickListener<OptionItem>,
    SeekSlider.OnSeekBarChangeListener,
    TimeOut.Callback<BrushToolPanel.TIMER> {

  /**
   * Tool id of this panel; the color option is opened separately through the id
   * "imgly_tool_brush_color".
   */
  public static final String TOOL_ID = "imgly_tool_brush";
  private static final int LAYOUT = R.layout.imgly_panel_tool_brush;
  /**
   * Option ids that onItemClick and the enable/disable loops compare against each item's getId().
   */
  public static final int OPTION_NONE = 0;
  public static final int OPTION_SIZE = 1;
  public static final int OPTION_REDO = 2;
  public static final int OPTION_UNDO = 3;
  public static final int OPTION_COLOR = 4;
  public static final int OPTION_HARDNESS = 5;
  public static final int OPTION_BRING_TO_FRONT = 6;
  public static final int OPTION_DELETE = 7;

  private DataSourceListAdapter listAdapter;
  private DataSourceListAdapter quickListAdapter;
  private ArrayList<OptionItem> quickOptionList;
  private ArrayList<BrushOption> optionList;
  private SeekSlider seekBar;

  private HorizontalListView listView;
  private RecyclerView quickOptionListView;

  /**
   * Identifies the single timeout, the one that hides the brush preview popup.
   */
  enum TIMER {
    BRUSH_PREVIEW_POPUP
  }

  private TimeOut<TIMER> brushPopupTimeOut;
  private View brushPopup;
  private BrushToolPreviewView brushSettingsPreviewView;

  @Keep
  public BrushToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    // Fills fields that are declared further down.
    uiBrushConfig = stateHandler.getSettingsModel(UiConfigBrush.class);
    editorShowState = stateHandler.getStateModel(EditorShowState.class);
    layerSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
    brushSettings = stateHandler.getSettingsModel(BrushSettings.class);

    // Set the default brush color.
    if (!brushSettings.hasBrushColor()) {
      // Only sets a color when none is stored, so a color from an earlier session or another panel
      // is kept.
      brushSettings.setBrushColor(uiBrushConfig.getDefaultBrushColor());
    }
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);

    // Enable brush edit mode.
    brushSettings.setInEditMode(true);

    seekBar = view.findViewById(R.id.seekBar);
    listView = view.findViewById(R.id.optionList);
    brushPopup = view.findViewById(R.id.brushPreviewPopup);
    quickOptionListView = view.findViewById(R.id.quickOptionList);
    brushSettingsPreviewView = view.findViewById(R.id.brushToolPreview);

    // Init brushPopupTimeout for brush preview.
    brushPopupTimeOut = new TimeOut<>(TIMER.BRUSH_PREVIEW_POPUP)
        .addCallback(this);

    // The popup starts hidden; updateBrushPreview fades it in only while its visibility is GONE.
    if (brushPopup != null) {
      brushPopup.setVisibility(View.GONE);
    }

    // Config seekbar.
    if (seekBar != null) {
      seekBar.setAlpha(0f);
      seekBar.setMin(0f);
      seekBar.setMax(100f);
      seekBar.setValue(100f);
      seekBar.setOnSeekBarChangeListener(this);

      // Runs after layout so getHeight() is measured, then pushes the slider and the quick option
      // list down by the slider height, out of sight until a seek mode is chosen.
      seekBar.post(() -> {
        seekBar.setAlpha(0f);
        seekBar.setTranslationY(seekBar.getHeight());
        quickOptionListView.setTranslationY(seekBar.getHeight());
      });
    }

    quickOptionListView = view.findViewById(R.id.quickOptionList);
    if (quickOptionListView != null) {
      quickListAdapter = new DataSourceListAdapter();
      quickOptionList = createQuickOptionList();
      quickListAdapter.setData(quickOptionList);
      quickListAdapter.setOnItemClickListener(this);
      quickOptionListView.setAdapter(quickListAdapter);
    }

    // Config options list.
    if (listView != null) {
      optionList = createOptionList();

      listAdapter = new DataSourceListAdapter();
      listAdapter.setData(optionList);
      listAdapter.setOnItemClickListener(this);

      listView.setAdapter(listAdapter);
    }

    // Puts the stored brush color into the color option so the list shows it right away.
    updateColorItem();
  }

  @Override
  protected int onBeforeDetach(@NonNull View view, boolean animate) {
    // Turns edit mode off before the parent detach runs.
    brushSettings.setInEditMode(false);
    return super.onBeforeDetach(view, animate);
  }

  @Override
  public void refresh() {
    super.refresh();
  }

  protected void deleteLayerContent() {
    brushSettings.getPainting().clear();
  }

  @MainThread
  protected void onLayerOrderChange() {
    // Every toggle item is invalidated, but only bring-to-front changes state: it is disabled
    // while the selected layer is already at the top.
    if (quickOptionList != null) {
      for (OptionItem item : quickOptionList) {
        if (item instanceof ToggleOption) {
          ToggleOption option = (ToggleOption) item;
          if (option.getId() == BrushToolPanel.OPTION_BRING_TO_FRONT) {
            option.setEnabled(!layerSettings.isLayerAtTop(layerSettings.getSelected()));
          }

          quickListAdapter.invalidateItem(option);
        }
      }
    }
  }

  @MainThread
  protected void onHistoryButtonStateChanged(HistoryState history) {
    if (quickOptionList != null) {
      for (OptionItem item : quickOptionList) {
        if (item instanceof ToggleOption) {
          ToggleOption option = (ToggleOption) item;
          // Redo is enabled only when one redo step exists, undo only when one undo step exists;
          // other toggles keep their state.
          if (option.getId() == BrushToolPanel.OPTION_REDO
              || option.getId() == BrushToolPanel.OPTION_UNDO) {
            option.setEnabled(
                (option.getId() == BrushToolPanel.OPTION_REDO && history.hasRedoState(1))
                    || (option.getId() == BrushToolPanel.OPTION_UNDO && history.hasUndoState(1)));
          }
          quickListAdapter.invalidateItem(option);
        }
      }
    }
  }

  void saveHistoryOnTouchEnd(UiStateMenu uiStateMenu) {
    // Saves a history step only when the current panel is exactly this class, so touches that end
    // while another panel is open do not record brush state.
    if (uiStateMenu.getCurrentPanelData().panelClass == getClass()) {
      saveLocalState();
    }
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Undo and redo from this panel only cover BrushSettings.
    return new Class[] { BrushSettings.class };
  }

  protected ArrayList<OptionItem> createQuickOptionList() {
    return uiBrushConfig.getQuickOptionList();
  }

  @NonNull
  protected ArrayList<BrushOption> createOptionList() {
    return uiBrushConfig.getOptionList();
  }

  @MainThread
  protected void updateColorItem() {
    for (BrushOption option : optionList) {
      if (option.getId() == OPTION_COLOR && option instanceof BrushColorOption) {
        int color = brushSettings.getBrushColor();
        ((BrushColorOption) option).setColor(color);
        listAdapter.invalidateItem(option);
      }
    }
  }

  @Override
  @NonNull
  protected Animator createShowAnimator(@NonNull View view) {
    // Fades the panel in while sliding it up from the option list's height to its rest position
    // over 300 ms; createExitAnimator does the reverse.
    AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, listView.getHeight(), 0f)
    );
    animation.addListener(new SetHardwareAnimatedViews(view));
    animation.setDuration(300);
    return animation;
  }

  @Override
  @NonNull
  protected Animator createExitAnimator(@NonNull View view) {
    AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f),
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, listView.getHeight())
    );
    animation.addListener(new SetHardwareAnimatedViews(view));
    animation.setDuration(300);
    return animation;
  }


  protected void updateBrushPreview() {
    // Scales the relative brush size to on-screen size. For example, a 800x600 image rect at scale
    // 0.5 gives imageSize 300, which the preview's relative context converts before it is
    // multiplied by the brush size.
    Rect imageRect = editorShowState.getImageRect();
    float imageSize = Math.min(imageRect.width(), imageRect.height()) * editorShowState.getScale();
    double virtualBrushSize =
        brushSettingsPreviewView.getRelativeContext().toRelativeSize(imageSize);
    brushSettingsPreviewView.setSize((float) (brushSettings.getBrushSize() * virtualBrushSize));

    brushSettingsPreviewView.setHardness(brushSettings.getBrushHardness());
    brushSettingsPreviewView.update();

    // Fades in only when hidden, so repeated slider changes don't restart the fade.
    if (brushPopup.getVisibility() == View.GONE) {
      brushPopup.setVisibility(View.VISIBLE);
      brushPopup.setAlpha(0);
      AnimatorSet set = new AnimatorSet();
      set.playTogether(
          ObjectAnimator.ofFloat(brushPopup, View.ALPHA, 0f, 1f)
      );
      set.addListener(new SetHardwareAnimatedViews(brushPopup));
      set.setDuration(300);
      set.start();
    }
    // Each call sets the timeout to 1000 again, so the popup stays while the slider keeps moving
    // and onTimeOut hides it after the last change.
    brushPopupTimeOut.setTimeOut(1000);

  }

  @Override
  public void onItemClick(@NonNull OptionItem item) {
    switch (item.getId()) {
    case OPTION_NONE:
      break;
    case OPTION_SIZE:
      // Tapping the size option while size is already being edited closes the slider and returns
      // early, because closeSeekBarSlider already updates the slider.
      if (currentSeekMode == MODE.SIZE) {
        closeSeekBarSlider();
        return;
      }
      currentSeekMode = MODE.SIZE;
      break;
    case OPTION_HARDNESS:
      if (currentSeekMode == MODE.HARDNESS) {
        closeSeekBarSlider();
        return;
      }
      currentSeekMode = MODE.HARDNESS;
      break;
    // Undo and redo leave the seek mode unchanged, so an open slider stays open and is refreshed
    // with the restored value.
    case OPTION_REDO:
      redoLocalState();
      break;
    case OPTION_UNDO:
      undoLocalState();
      break;
    case OPTION_COLOR:
      selectColor();
      // Choosing a color sets the mode to NONE, so the slider slides away while the color sub-tool
      // opens.
      currentSeekMode = MODE.NONE;
      break;
    case OPTION_BRING_TO_FRONT:
      closeSeekBarSlider();
      bringLayerToFront();
      break;
    case OPTION_DELETE:
      deleteLayerContent();
      break;
    }
    // Shows, hides or re-ranges the slider according to the seek mode that was just chosen.
    updateSeekBarValues();
  }

  protected void selectColor() {
    StateHandler stateHandler = getStateHandler();
    stateHandler.getStateModel(UiStateMenu.class).openSubTool("imgly_tool_brush_color");
  }

  protected void closeSeekBarSlider() {
    // Clears the highlighted option so the list no longer shows a seek mode as active.
    listAdapter.setSelection(null);
    currentSeekMode = MODE.NONE;
    updateSeekBarValues();
  }

  protected void bringLayerToFront() {
    brushSettings.bringToFront();
  }

  private enum MODE {
    NONE,
    SIZE,
    HARDNESS
  }

  /**
   * Decides what the slider edits; NONE means the slider is hidden and its changes are ignored.
   */
  private MODE currentSeekMode = MODE.NONE;
  private UiConfigBrush uiBrushConfig;
  private EditorShowState editorShowState;
  private LayerListSettings layerSettings;
  private BrushSettings brushSettings;

  protected void updateSeekBarValues() {
    float min = 0;
    float max = 1;
    float value = 0;
    int seekSteps = 200;
    boolean shouldSeekBarVisible;
    switch (currentSeekMode) {
    case SIZE: {
      Rect imageRect = getStateHandler().getStateModel(EditorShowState.class).getImageRect();
      // Keeps the minimum at least one unit of the shorter image side. For example, an 800x600
      // rect gives 1/600 ≈ 0.00167, which replaces a configured minimum of 0.001.
      min = Math.max(uiBrushConfig.getMinimumSize(), 1f / Math.min(imageRect.width(), imageRect.height()));
      max = uiBrushConfig.getMaximumSize();
      value = brushSettings.getBrushSize();
      shouldSeekBarVisible = true;
      seekSteps = 120;
      break;
    }
    case HARDNESS:
      // Hardness never goes below 0.01, even when the configured minimum is lower.
      min = Math.max(uiBrushConfig.getMinimumHardness(), 0.01f);
      max = uiBrushConfig.getMaximumHardness();
      value = brushSettings.getBrushHardness();
      shouldSeekBarVisible = true;
      seekSteps = 255;
      break;

    default:
      shouldSeekBarVisible = false;
      break;
    }
    AnimatorSet animSet = new AnimatorSet();
    if (shouldSeekBarVisible) {
      // Keeps the thumb's relative position while steps, min and max change, then animates from
      // the current value to the stored setting.
      float percentageProgress = seekBar.getPercentageProgress();
      seekBar.setSteps(seekSteps);
      seekBar.setMin(min);
      seekBar.setMax(max);
      seekBar.setPercentageProgress(percentageProgress);

      animSet.playTogether(
          ObjectAnimator.ofFloat(seekBar, "value", seekBar.getValue(), value),
          ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.getAlpha(), 1f),
          ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.getTranslationY(), 0f),
          ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekBar.getTranslationY(), 0f)
      );

      int[] coordinates = new int[2];
      seekBar.getLocationOnScreen(coordinates);
      // Reports the slider's resting top on screen by subtracting the translation still in effect,
      // so the stage avoids the slider; -1 below reports that nothing overlaps.
      updateStageOverlapping((int) (coordinates[1] - seekBar.getTranslationY()));
    } else {
      animSet.playTogether(
          ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.getAlpha(), 0f),
          ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.getTranslationY(),
              seekBar.getHeight()),
          ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekBar.getTranslationY(),
              seekBar.getHeight())
      );
      updateStageOverlapping(-1);
    }

    animSet.addListener(new SetVisibilityAfterAnimation(seekBar));
    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animSet.setDuration(300);
    animSet.start();
  }

  @Override
  public void onTimeOut(TIMER id) {
    hideBrushPreview();
  }

  protected void hideBrushPreview() {
    // Fades out from the current alpha and only then sets GONE, which lets updateBrushPreview fade
    // the popup in again next time.
    if (brushPopup.getVisibility() == View.VISIBLE) {
      AnimatorSet set = new AnimatorSet();
      set.playTogether(
          ObjectAnimator.ofFloat(brushPopup, View.ALPHA, brushPopup.getAlpha(), 0f)
      );
      set.addListener(new SetHardwareAnimatedViews(brushPopup));
      set.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          brushPopup.setVisibility(View.GONE);
        }
      });
      set.setDuration(300);
      set.start();
    }
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider seekSlider, float value) {

    // Writes the slider value into the field picked by the seek mode and refreshes the preview; in
    // NONE mode the value is dropped.
    switch (currentSeekMode) {
    case SIZE:
      brushSettings.setBrushSize(value);
      updateBrushPreview();
      break;
    case HARDNESS:
      brushSettings.setBrushHardness(value);
      updateBrushPreview();
      break;
    default:
      break;
    }
  }

  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider slider, float value) {


  }

  @Override
  protected void onDetached() {
  }
}
