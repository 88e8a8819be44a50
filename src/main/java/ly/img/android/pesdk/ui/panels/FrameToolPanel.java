/*
 * Lets the user pick a frame and set its width or opacity with one shared slider, writing each
 * change straight into FrameSettings. onAttached builds three adapters from UiConfigFrame (frames,
 * frame options and quick options), and all of them send clicks to the single onItemClick.
 * Clicking a width or opacity option stores its id in sliderOption, and the slider callback reads
 * that id to decide which setting a drag changes. refresh keeps the bring-to-front toggle enabled
 * only while the frame is not the top layer; it runs at the end of onAttached and after each
 * bring-to-front.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.frame.R;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.FrameItem;
import ly.img.android.pesdk.ui.panels.item.FrameOption;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The frame tool: the frames and options of {@link UiConfigFrame}, working on the
 * {@link FrameSettings}. The width and opacity options show a slider for their value; replace
 * leaves the frame list to choose from. The quick option brings the frame to the front of the
 * layers.
 */
public class FrameToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractItem>, SeekSlider.OnSeekBarChangeListener {
  public static final String TOOL_ID = "imgly_tool_frame"; //SUPPRESS CHECKSTYLE

  /**
   * The id of the bring to front toggle of {@link UiConfigFrame#getQuickOptionsList()}.
   */
  public static final int OPTION_TO_FRONT = 0;

  /**
   * Fetched once in the constructor and shared by the click, slider and refresh paths for the
   * panel's lifetime.
   */
  private final FrameSettings frameSettings;
  private final AssetConfig assetConfig;
  private final LayerListSettings layerSettings;
  /**
   * Kept as a field so refresh can invalidate the toggle item after changing its enabled flag.
   */
  private DataSourceListAdapter quickListAdapter;
  /**
   * Assigned only in onAttached, so refresh and onItemClick depend on the panel being attached
   * first.
   */
  private UiConfigFrame config;
  private SeekSlider seekBar;
  /**
   * Id of the last clicked FrameOption. It stays at the int default 0 until an option is clicked,
   * and it selects which setting a slider drag writes. An id other than width or opacity makes
   * drags change nothing.
   */
  private int sliderOption;

  @Keep
  public FrameToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    frameSettings = stateHandler.getSettingsModel(FrameSettings.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    layerSettings = stateHandler.getSettingsModel(LayerListSettings.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Reports FrameSettings as the only settings model whose history this panel owns.
    return new Class[]{FrameSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_frame;
  }

  @Override
  protected void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    config = getStateHandler().getSettingsModel(UiConfigFrame.class);
    seekBar = rootView.findViewById(R.id.seekBar);
    // The slider value goes unchanged into setFrameScale or setFrameOpacity, so both settings
    // receive values between 0 and 1.
    seekBar.setAbsoluteMinMaxValue(0, 1);
    seekBar.setOnSeekBarChangeListener(this);
    // Stays hidden until a width or opacity option is chosen. INVISIBLE keeps the slider's layout
    // space, so the lists do not shift when it appears.
    seekBar.setVisibility(View.INVISIBLE);

    DataSourceIdItemList<FrameItem> frames = config.getFrameList();
    HorizontalListView listView = rootView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(frames);
    listAdapter.setOnItemClickListener(this);
    // Preselects the frame item whose id equals the id of the current frame config.
    listAdapter.setSelection(frames.findById(frameSettings.getFrameConfig().getId()));
    listView.setAdapter(listAdapter);

    HorizontalListView optionListView = rootView.findViewById(R.id.frameOptionList);
    DataSourceListAdapter optionAdapter = new DataSourceListAdapter();
    optionAdapter.setData(config.getOptionList());
    optionAdapter.setOnItemClickListener(this);
    optionListView.setAdapter(optionAdapter);

    HorizontalListView quickOptionListView = rootView.findViewById(R.id.quickOptionList);
    quickListAdapter = new DataSourceListAdapter();
    quickListAdapter.setData(config.getQuickOptionsList());
    quickListAdapter.setOnItemClickListener(this);
    quickOptionListView.setAdapter(quickListAdapter);
    // Must follow the creation of quickListAdapter, because refresh invalidates items through it.
    refresh();
  }

  /**
   * Enables bring to front while the frame is not the top layer.
   */
  @Override
  public void refresh() {
    for (OptionItem item : config.getQuickOptionsList()) {
      // Matches on both type and id, so another quick option that also has id 0 but is not a
      // ToggleOption is left alone.
      if (item instanceof ToggleOption && item.getId() == OPTION_TO_FRONT) {
        ((ToggleOption) item).setEnabled(!layerSettings.isLayerAtTop(frameSettings));
        quickListAdapter.invalidateItem(item);
      }
    }
  }

  @Override
  public void onItemClick(AbstractItem item) {
    if (item instanceof FrameItem) {
      // Resolves the item against the registered FrameAsset map. An item with no matching asset
      // gives null and leaves the current frame as it is.
      FrameAsset frame = ((FrameItem) item).getData(assetConfig.getAssetMap(FrameAsset.class));
      if (frame != null) {
        frameSettings.setFrameConfig(frame);
      }
    } else if (item instanceof FrameOption) {
      sliderOption = ((FrameOption) item).getId();
      if (sliderOption == FrameOption.OPTION_WIDTH || sliderOption == FrameOption.OPTION_OPACITY) {
        // Moves the thumb to the current value before showing the slider. For example, with a
        // frame scale of 0.3 the width option shows the thumb at 0.3, so a drag continues from
        // there instead of jumping.
        seekBar.setValue(sliderOption == FrameOption.OPTION_WIDTH ? frameSettings.getFrameScale() : frameSettings.getFrameOpacity());
        seekBar.setVisibility(View.VISIBLE);
      } else {
        // The slider is hidden, but sliderOption still holds this id, so any later value callback
        // writes nothing.
        seekBar.setVisibility(View.INVISIBLE);
      }
    } else if (item instanceof ToggleOption && ((ToggleOption) item).getId() == OPTION_TO_FRONT) {
      layerSettings.bringLayerToFront(frameSettings);
      // Runs after the move so the toggle turns disabled now that the frame is on top.
      refresh();
    }
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider v, float value) {
    if (sliderOption == FrameOption.OPTION_WIDTH) {
      frameSettings.setFrameScale(value);
    } else if (sliderOption == FrameOption.OPTION_OPACITY) {
      frameSettings.setFrameOpacity(value);
    }
  }

  /**
   * Releasing the thumb does nothing more, because every value change has already been applied
   * during the drag.
   */
  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider v, float value) {
  }

  @Override
  protected void onDetached() {
  }
}
