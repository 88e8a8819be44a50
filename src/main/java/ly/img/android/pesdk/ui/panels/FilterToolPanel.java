/*
 * Shows the filter list and an intensity slider, and writes the chosen filter and its intensity
 * into FilterSettings. onAttached builds the list from the UI filter config, selects the entry for
 * the current filter and replays its click, so the slider is set up the same way a tap would set
 * it. A filter click may animate the slider to the new filter's default intensity. It then slides
 * the slider in or out, depending on whether that filter has an intensity config. Slider moves
 * write the intensity straight into FilterSettings.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.filter.R;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.utils.SetVisibilityAfterAnimation;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

/**
 * This ToolPanel handles the chosen filter which is applied to the image.
 * <p>
 * It directly manipulates the {@link FilterSettings} through the {@link StateHandler} once attached to the ui.
 */
public class FilterToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractIdItem>, SeekSlider.OnSeekBarChangeListener {
  private static final int LAYOUT = R.layout.imgly_panel_tool_filter;
  public static final String TOOL_ID = "imgly_tool_filter"; //SUPPRESS CHECKSTYLE

  private DataSourceListAdapter listAdapter;
  private HorizontalListView listView;

  /**
   * The slider may be absent from the layout, so every use checks it for null first.
   */
  @Nullable
  private SeekSlider seekBar;
  private FilterSettings filterModel;
  private AssetConfig assetConfig;
  /**
   * With the 0..1 range set in onAttached, each step is 1/255, about 0.0039 of intensity.
   */
  private static final int INTENSITY_VALUE_STEPS = 255;

  @Keep
  public FilterToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    filterModel = stateHandler.getSettingsModel(FilterSettings.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{FilterSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  protected void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);

    seekBar = rootView.findViewById(R.id.seekBar);
    listView = rootView.findViewById(R.id.optionList);

    UiConfigFilter assetSource = getStateHandler().getSettingsModel(UiConfigFilter.class);
    DataSourceIdItemList<AbstractIdItem> dataSourceGroup = assetSource.getFilterList();

    listAdapter = new DataSourceListAdapter();
    listAdapter.setData(dataSourceGroup);
    listAdapter.setOnItemClickListener(this);
    AbstractIdItem selected = dataSourceGroup.findById(filterModel.getFilter().getId(), true);

    listAdapter.setSelection(selected, true);
    listView.setAdapter(listAdapter);
    // Replaying the click runs onItemClick for the current filter. Its default intensity equals
    // the old one, so the stored intensity is kept and only the neutral point and slider
    // visibility are set.
    listAdapter.dispatchOnItemClick(selected);
    listView.scrollItemToPositionWithOffset(selected, 0);

    if (seekBar != null) {
      seekBar.setAbsoluteMinMaxValue(0, 1);
      seekBar.setSteps(INTENSITY_VALUE_STEPS);
      // The value is set before this panel becomes the listener, so this first value cannot reach
      // onOnSeekBarValueChange.
      seekBar.setValue(filterModel.getIntensity());
      seekBar.setOnSeekBarChangeListener(this);
      // Starts shifted down by its own height, the hidden position that setSeekBarVisibility
      // animates from.
      seekBar.setTranslationY(seekBar.getHeight());
    }
  }

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View rootView) {
    AnimatorSet animatorSet = new AnimatorSet();
    Animator in = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0, 1);
    // Fades in while sliding up from one list height below, over 300 ms; the exit animator below
    // runs the reverse.
    Animator slide = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, listView.getHeight(), 0);
    animatorSet.playTogether(in, slide);
    animatorSet.addListener(new SetHardwareAnimatedViews(rootView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View rootView) {
    AnimatorSet animatorSet = new AnimatorSet();
    Animator out = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1, 0);
    Animator slide = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0, listView.getHeight());
    animatorSet.playTogether(out, slide);
    animatorSet.addListener(new SetHardwareAnimatedViews(rootView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected void onDetached() {
  }

  protected void setSeekBarVisibility(boolean expand, boolean delay) {
    if (seekBar == null) {
      return;
    }
    // The hidden position is the slider shifted down by its own height.
    float distanceToMove = seekBar.getHeight();

    AnimatorSet animatorSet = new AnimatorSet();

    final float currentAlpha = seekBar.getAlpha();
    final float newAlpha = expand ? 1 : 0;
    // Alpha and translation start from their current values, so a new animation can take over
    // partway without a jump.
    final ObjectAnimator alph = ObjectAnimator.ofFloat(seekBar, View.ALPHA, currentAlpha, newAlpha);

    final ObjectAnimator move = ObjectAnimator.ofFloat(seekBar,
        View.TRANSLATION_Y,
        seekBar.getTranslationY(),
        expand ? 0 : distanceToMove);


    animatorSet.playTogether(alph, move);
    if (expand) {
      final int[] xy = new int[2];
      seekBar.getLocationOnScreen(xy);
      // Subtracting the current translation gives the slider's top where it will rest once shown.
      // For example, an on-screen y of 1800 with a translation of 120 reports 1680.
      updateStageOverlapping((int) (xy[1] - seekBar.getTranslationY()));
    } else {
      // -1: the panel no longer overlaps the stage
      updateStageOverlapping(-1);
    }

    animatorSet.addListener(new SetVisibilityAfterAnimation(seekBar));

    if (delay) {
      // The 300 ms delay is the same length as the panel show and exit animations.
      animatorSet.setStartDelay(300);
    }

    animatorSet.start();
  }

  @Override
  public void onItemClick(@Nullable AbstractIdItem item) {
    // Clicks on anything that is not a FilterItem, null included, are ignored.
    if (!(item instanceof FilterItem)) {
      return;
    }

    FilterAsset filterAsset = ((FilterItem) item).getData(assetConfig.getAssetMap(FilterAsset.class));

    // An item whose asset is not found in the asset map changes nothing.
    if (filterAsset != null) {
      FilterAsset oldFilter = filterModel.getFilter();
      float newValue = filterAsset.getDefaultIntensityValue();

      if (seekBar != null) {
        seekBar.setSnapValue(newValue);
        // Intensity resets only when the new default differs from the old filter's default. For
        // example, defaults of 0.75 then 1.0 set the intensity to 1.0 and animate the slider,
        // while two equal defaults keep the user's intensity. Without a slider the intensity is
        // never touched.
        if (newValue != oldFilter.getDefaultIntensityValue()) {
          seekBar.setSnapValue(newValue);
          filterModel.setIntensity(newValue);
          updateSeekBarValues(newValue, filterAsset.getNeutralStartPoint());
        } else {
          seekBar.setNeutralStartPoint(filterAsset.getNeutralStartPoint());
        }
      }
      // The filter is replaced only after oldFilter was read above, because the default comparison
      // needs the previous filter.
      filterModel.setFilter(filterAsset);
      listView.scrollItemToVisibleArea(item);

      // The slider is shown only for filters that have an intensity config; otherwise it slides
      // away.
      boolean showSeekbar = filterAsset.hasIntensityConfig();
      setSeekBarVisibility(showSeekbar, false);
    }
  }

  private void updateSeekBarValues(float newValue, float neutralStart) {
    if (seekBar == null) {
      return;
    }
    AnimatorSet animatorSet = new AnimatorSet();

    // ObjectAnimator looks up the slider's setters by these property names. The neutral point and
    // the value both animate from their current values at the same time.
    final ObjectAnimator neutralAnimation = ObjectAnimator.ofFloat(seekBar,
        "neutralStartPoint",
        seekBar.getNeutralStartPoint(),
        neutralStart);

    final ObjectAnimator valueAnimation = ObjectAnimator.ofFloat(seekBar,
        "value",
        seekBar.getValue(),
        newValue);
    animatorSet.playTogether(
        neutralAnimation,
        valueAnimation
    );


    animatorSet.start();
  }


  @Override
  public void onOnSeekBarValueChange(SeekSlider v, float value) {
    // Each slider change is written through to FilterSettings right away.
    filterModel.setIntensity(value);
  }

  /**
   * Releasing the thumb needs no extra step, because each change was already stored.
   */
  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider v, float value) {
  }
}
