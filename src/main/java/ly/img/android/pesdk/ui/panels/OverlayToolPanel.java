/*
 * Lets the user choose an overlay image, a blend mode and an intensity, writing each into
 * OverlaySettings. onAttached starts the slider at the current intensity and lists the overlays of
 * UiConfigOverlay with the current one selected. It also builds the blend mode list at each attach
 * from every BlendModeAsset registered in AssetConfig. Both lists send clicks to onItemClick,
 * which resolves the clicked item back to its asset and applies it only when one is found; slider
 * drags set the intensity directly.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.config.BlendModeAsset;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.overlay.R;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.BlendModeItem;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The overlay tool: the overlays of {@link UiConfigOverlay}, the registered blend modes and a
 * slider for the intensity, working on the {@link OverlaySettings}.
 */
public class OverlayToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractIdItem>, SeekSlider.OnSeekBarChangeListener {
  public static final String TOOL_ID = "imgly_tool_overlay"; //SUPPRESS CHECKSTYLE

  private final OverlaySettings overlaySettings;
  /**
   * Supplies the overlay and blend mode asset maps, both for building the blend mode list and for
   * turning clicked items back into assets.
   */
  private final AssetConfig assetConfig;

  @Keep
  public OverlayToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    overlaySettings = stateHandler.getSettingsModel(OverlaySettings.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{OverlaySettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_overlay;
  }

  @Override
  protected void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    SeekSlider seekBar = rootView.findViewById(R.id.seekBar);
    // The range is set before the value, so the current intensity is placed on a 0 to 1 scale.
    seekBar.setAbsoluteMinMaxValue(0, 1);
    seekBar.setValue(overlaySettings.getIntensity());
    // The listener is registered only after the initial value is in place.
    seekBar.setOnSeekBarChangeListener(this);

    DataSourceIdItemList<OverlayItem> overlays = getStateHandler().getSettingsModel(UiConfigOverlay.class).getOverlayList();
    HorizontalListView listView = rootView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(overlays);
    listAdapter.setOnItemClickListener(this);
    // Preselects the overlay item whose id equals the id of the current overlay asset.
    listAdapter.setSelection(overlays.findById(overlaySettings.getOverlayAsset().getId()));
    listView.setAdapter(listAdapter);

    // Unlike the overlay list, this list does not come from a UI config; it holds one item per
    // registered BlendModeAsset.
    DataSourceIdItemList<BlendModeItem> blendModes = new DataSourceIdItemList<>();
    for (BlendModeAsset asset : assetConfig.getAssetMap(BlendModeAsset.class)) {
      // Each item takes the asset's id, which onItemClick later uses to find the asset again. Only
      // SCREEN gets the screen label; every other blend mode is labelled normal.
      blendModes.add(new BlendModeItem(asset.getId(), asset.getBlendMode() == BlendMode.SCREEN
          ? R.string.pesdk_overlay_blendMode_screen : R.string.pesdk_overlay_blendMode_normal));
    }
    HorizontalListView blendModeListView = rootView.findViewById(R.id.blendModeList);
    DataSourceListAdapter blendModeAdapter = new DataSourceListAdapter();
    blendModeAdapter.setData(blendModes);
    blendModeAdapter.setOnItemClickListener(this);
    BlendMode blendMode = overlaySettings.getBlendMode();
    // With no blend mode set, nothing is selected. Otherwise the lookup uses the BlendMode's own
    // id among items keyed by asset id, so a match needs the two ids to agree.
    blendModeAdapter.setSelection(blendMode == null ? null : blendModes.findById(blendMode.getId()));
    blendModeListView.setAdapter(blendModeAdapter);
  }

  @Override
  public void onItemClick(AbstractIdItem item) {
    if (item instanceof OverlayItem) {
      // Resolves the item against the registered overlays; an unmatched item gives null, and the
      // click is ignored.
      OverlayAsset overlay = item.getData(assetConfig.getAssetMap(OverlayAsset.class));
      if (overlay != null) {
        overlaySettings.setOverlayAsset(overlay);
      }
    } else if (item instanceof BlendModeItem) {
      BlendModeAsset blendMode = item.getData(assetConfig.getAssetMap(BlendModeAsset.class));
      if (blendMode != null) {
        // Stores the asset's BlendMode value, not the asset itself.
        overlaySettings.setBlendMode(blendMode.getBlendMode());
      }
    }
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider v, float value) {
    // The value lies between 0 and 1 because of the range set in onAttached.
    overlaySettings.setIntensity(value);
  }

  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider v, float value) {
  }

  @Override
  protected void onDetached() {
  }
}
