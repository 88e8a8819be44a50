/*
 * Adjustment tool panel that edits twelve ColorAdjustmentSettings values through one shared
 * slider. onAttached builds one OptionItem per entry of NAMES and ICONS, with the array index as
 * the item id, and hides the slider. onItemClick remembers the tapped option, centres the slider
 * on that value's neutral point and shows the current value. onOnSeekBarValueChange then writes
 * every slider move to the same setting. valueOf and the setter switch map option ids to the
 * getters and setters of ColorAdjustmentSettings, which is also the only settings class that the
 * panel tracks for history and revert.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The adjustments tool: one option per value of the {@link ColorAdjustmentSettings}; the slider
 * sets the chosen one, from one below to one above its neutral default.
 */
public class AdjustmentToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<OptionItem>, SeekSlider.OnSeekBarChangeListener {
  public static final String TOOL_ID = "imgly_tool_adjustment"; //SUPPRESS CHECKSTYLE

  // The option ids index these arrays.
  private static final int OPTION_BRIGHTNESS = 0;
  private static final int OPTION_CONTRAST = 1;
  private static final int OPTION_SATURATION = 2;
  private static final int OPTION_CLARITY = 3;
  private static final int OPTION_SHADOW = 4;
  private static final int OPTION_HIGHLIGHT = 5;
  private static final int OPTION_EXPOSURE = 6;
  private static final int OPTION_GAMMA = 7;
  private static final int OPTION_BLACKS = 8;
  private static final int OPTION_WHITES = 9;
  private static final int OPTION_TEMPERATURE = 10;
  private static final int OPTION_SHARPNESS = 11;

  /**
   * Positions must follow the OPTION_ ids, because the list builds item id i from NAMES[i] and
   * ICONS[i]; both arrays need the same length, twelve, or building the list fails with an index
   * error.
   */
  private static final int[] NAMES = {
      R.string.pesdk_adjustments_button_brightness, R.string.pesdk_adjustments_button_contrast,
      R.string.pesdk_adjustments_button_saturation, R.string.pesdk_adjustments_button_clarity,
      R.string.pesdk_adjustments_button_shadow, R.string.pesdk_adjustments_button_highlight,
      R.string.pesdk_adjustments_button_exposure, R.string.pesdk_adjustments_button_gamma,
      R.string.pesdk_adjustments_button_blacks, R.string.pesdk_adjustments_button_whites,
      R.string.pesdk_adjustments_button_temperature, R.string.pesdk_adjustments_button_sharpness};
  private static final int[] ICONS = {
      R.drawable.imgly_icon_option_brightness, R.drawable.imgly_icon_option_contrast,
      R.drawable.imgly_icon_option_saturation, R.drawable.imgly_icon_option_clarity,
      R.drawable.imgly_icon_option_shadow, R.drawable.imgly_icon_option_highlight,
      R.drawable.imgly_icon_option_exposure, R.drawable.imgly_icon_option_gamma,
      R.drawable.imgly_icon_option_blacks, R.drawable.imgly_icon_option_whites,
      R.drawable.imgly_icon_option_temperature, R.drawable.imgly_icon_option_sharpness};

  /**
   * Fetched once in the constructor; every read and write of the panel goes to this instance.
   */
  private final ColorAdjustmentSettings adjustments;
  private SeekSlider seekBar;
  /**
   * Null until the first tap, and slider changes are ignored while it is null.
   */
  @Nullable
  private OptionItem selected;

  @Keep
  public AdjustmentToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    adjustments = stateHandler.getSettingsModel(ColorAdjustmentSettings.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{ColorAdjustmentSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_adjustment;
  }

  @Override
  protected void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    seekBar = rootView.findViewById(R.id.seekBar);
    seekBar.setOnSeekBarChangeListener(this);
    // Hidden until onItemClick picks an option, since before that no value is targeted.
    seekBar.setVisibility(View.INVISIBLE);

    ArrayList<OptionItem> options = new ArrayList<>();
    // The loop index becomes the option id, so id 0 is brightness and id 11 is sharpness, matching
    // the OPTION_ constants.
    for (int id = 0; id < NAMES.length; id++) {
      options.add(new OptionItem(id, NAMES[id], ImageSource.create(ICONS[id])));
    }
    HorizontalListView listView = rootView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(options);
    listAdapter.setOnItemClickListener(this);
    listView.setAdapter(listAdapter);
  }

  @Override
  public void onItemClick(OptionItem item) {
    selected = item;
    // Gamma is centred on DEFAULT_GAMMA and every other value on 0; for example, contrast gets the
    // range -1 to 1, with the neutral start point and the snap value at 0.
    float neutral = item.getId() == OPTION_GAMMA ? ColorAdjustmentSettings.DEFAULT_GAMMA : 0f;
    seekBar.setAbsoluteMinMaxValue(neutral - 1, neutral + 1);
    seekBar.setNeutralStartPoint(neutral);
    seekBar.setSnapValue(neutral);
    // The range is set before the value, so the stored value is shown within the range of the
    // option just chosen.
    seekBar.setValue(valueOf(item.getId()));
    seekBar.setVisibility(View.VISIBLE);
  }

  /**
   * Reads the current value behind an option id so that the slider opens at it.
   */
  private float valueOf(int option) {
    switch (option) {
      case OPTION_BRIGHTNESS: return adjustments.getBrightness();
      case OPTION_CONTRAST: return adjustments.getContrast();
      case OPTION_SATURATION: return adjustments.getSaturation();
      case OPTION_CLARITY: return adjustments.getClarity();
      case OPTION_SHADOW: return adjustments.getShadow();
      case OPTION_HIGHLIGHT: return adjustments.getHighlight();
      case OPTION_EXPOSURE: return adjustments.getExposure();
      case OPTION_GAMMA: return adjustments.getGamma();
      case OPTION_BLACKS: return adjustments.getBlacks();
      case OPTION_WHITES: return adjustments.getWhites();
      case OPTION_TEMPERATURE: return adjustments.getTemperature();
      // Sharpness shares the default branch, so an id outside 0 to 11 reads sharpness.
      case OPTION_SHARPNESS:
      default: return adjustments.getSharpness();
    }
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider v, float value) {
    // Every value reported while an option is selected goes straight to that option's setter.
    if (selected == null) {
      return;
    }
    switch (selected.getId()) {
      case OPTION_BRIGHTNESS: adjustments.setBrightness(value); break;
      case OPTION_CONTRAST: adjustments.setContrast(value); break;
      case OPTION_SATURATION: adjustments.setSaturation(value); break;
      case OPTION_CLARITY: adjustments.setClarity(value); break;
      case OPTION_SHADOW: adjustments.setShadow(value); break;
      case OPTION_HIGHLIGHT: adjustments.setHighlight(value); break;
      case OPTION_EXPOSURE: adjustments.setExposure(value); break;
      case OPTION_GAMMA: adjustments.setGamma(value); break;
      case OPTION_BLACKS: adjustments.setBlacks(value); break;
      case OPTION_WHITES: adjustments.setWhites(value); break;
      case OPTION_TEMPERATURE: adjustments.setTemperature(value); break;
      case OPTION_SHARPNESS:
      // An unknown id writes sharpness, in the same way that valueOf reads it.
      default: adjustments.setSharpness(value);
    }
  }

  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider v, float value) {
  }

  @Override
  protected void onDetached() {
  }
}
