/*
 * Focus tool panel that shows the FocusSettings modes as a list and the blur intensity as a
 * slider, both writing straight to FocusSettings. Each list position, item id and mode ordinal are
 * one and the same number, which is how onAttached picks the selected entry and how onItemClick
 * turns a tapped item back into a mode. FocusSettings is the only class that the panel tracks for
 * history and revert.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The focus tool: the modes of the {@link FocusSettings}, an option id being the mode's ordinal,
 * and a slider for the blur intensity.
 */
public class FocusToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<OptionItem>, SeekSlider.OnSeekBarChangeListener {
  public static final String TOOL_ID = "imgly_tool_focus"; //SUPPRESS CHECKSTYLE

  // In the order of FocusSettings.MODE.
  private static final int[] NAMES = {
      R.string.pesdk_focus_button_none, R.string.pesdk_focus_button_radial, R.string.pesdk_focus_button_mirrored,
      R.string.pesdk_focus_button_linear, R.string.pesdk_focus_button_gaussian};
  /**
   * NAMES and ICONS are indexed by ordinal, so each needs one entry per MODE value in declaration
   * order; a mode without an entry makes onAttached fail with an index error.
   */
  private static final int[] ICONS = {
      R.drawable.imgly_icon_option_focus_off, R.drawable.imgly_icon_option_focus_radial, R.drawable.imgly_icon_option_focus_mirrored,
      R.drawable.imgly_icon_option_focus_linear, R.drawable.imgly_icon_option_focus_gaussian};

  private final FocusSettings focusSettings;

  @Keep
  public FocusToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{FocusSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_focus;
  }

  @Override
  protected void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    SeekSlider seekBar = rootView.findViewById(R.id.seekBar);
    // The range is set before the value, so the stored intensity is shown on the 0 to 1 scale.
    seekBar.setAbsoluteMinMaxValue(0, 1);
    seekBar.setValue(focusSettings.getIntensity());
    seekBar.setOnSeekBarChangeListener(this);

    ArrayList<OptionItem> modes = new ArrayList<>();
    for (FocusSettings.MODE mode : FocusSettings.MODE.values()) {
      // For example, the mode with ordinal 2 gets id 2, NAMES[2] and ICONS[2].
      modes.add(new OptionItem(mode.ordinal(), NAMES[mode.ordinal()], ImageSource.create(ICONS[mode.ordinal()])));
    }
    HorizontalListView listView = rootView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(modes);
    listAdapter.setOnItemClickListener(this);
    // modes.get(ordinal) works because the list was filled in values() order, so list positions
    // equal ordinals.
    listAdapter.setSelection(modes.get(focusSettings.getFocusMode().ordinal()));
    listView.setAdapter(listAdapter);
  }

  @Override
  public void onItemClick(OptionItem item) {
    // values()[id] turns the id back into its mode; an id outside the number of modes would throw
    // ArrayIndexOutOfBoundsException.
    focusSettings.setFocusMode(FocusSettings.MODE.values()[item.getId()]);
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider v, float value) {
    // Each slider move is written at once, without a history step of its own.
    focusSettings.setIntensity(value);
  }

  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider v, float value) {
  }

  @Override
  protected void onDetached() {
  }
}
