/*
 * Sets the crop aspect and applies rotate and flip through TransformSettings. onAttached lists the
 * aspects of UiConfigAspect with the current one preselected, and builds a fixed two-entry action
 * list in code instead of reading it from a config. Both lists send clicks to onItemClick, which
 * resolves aspect items back to their CropAspectAsset and sends action ids to the matching
 * TransformSettings call.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.panels.item.CropAspectItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem;
import ly.img.android.pesdk.ui.transform.R;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * The transform tool: the crop aspects of {@link UiConfigAspect} and the rotate and flip actions,
 * working on the {@link TransformSettings}.
 */
public class TransformToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractItem> {
  public static final String TOOL_ID = "imgly_tool_transform"; //SUPPRESS CHECKSTYLE

  /**
   * These ids belong only to the action list built in onAttached, so they need only differ from
   * each other.
   */
  private static final int OPTION_ROTATE = 0;
  private static final int OPTION_FLIP_H = 1;

  private final TransformSettings transformSettings;
  private final AssetConfig assetConfig;

  @Keep
  public TransformToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    transformSettings = stateHandler.getSettingsModel(TransformSettings.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Reports TransformSettings because aspect, rotate and flip all change it.
    return new Class[]{TransformSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_transform;
  }

  @Override
  protected void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    HorizontalListView listView = rootView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(getStateHandler().getSettingsModel(UiConfigAspect.class).getAspectList());
    listAdapter.setOnItemClickListener(this);
    // currentAspectItem can return null when no list item holds the current aspect.
    listAdapter.setSelection(currentAspectItem(), true);
    listView.setAdapter(listAdapter);

    // Built again at each attach, with labels and icons taken from this module's resources.
    ArrayList<OptionItem> actions = new ArrayList<>();
    actions.add(new OptionItem(OPTION_ROTATE, R.string.pesdk_transform_button_rotate, ImageSource.create(R.drawable.imgly_icon_rotate)));
    actions.add(new OptionItem(OPTION_FLIP_H, R.string.pesdk_transform_button_flipH, ImageSource.create(R.drawable.imgly_icon_horizontal_flip)));
    HorizontalListView actionListView = rootView.findViewById(R.id.quickOptionList);
    DataSourceListAdapter actionAdapter = new DataSourceListAdapter();
    actionAdapter.setData(actions);
    actionAdapter.setOnItemClickListener(this);
    actionListView.setAdapter(actionAdapter);
  }

  /**
   * The list item of the current aspect; a toggle that holds it is set to it.
   */
  @Nullable
  private CropAspectItem currentAspectItem() {
    // The current aspect is identified only by the id of the aspect config.
    String aspectId = transformSettings.getAspectConfig().getId();
    for (CropAspectItem item : getStateHandler().getSettingsModel(UiConfigAspect.class).getAspectList()) {
      // Toggle items are checked first, because a toggle can hold several ids. With a toggle
      // holding "a" and "b" and the current id "b", setById("b") switches the toggle to "b" and
      // the toggle is returned.
      if (item instanceof ToggleAspectItem && ((ToggleAspectItem) item).includesId(aspectId)) {
        ((ToggleAspectItem) item).setById(aspectId);
        return item;
      } else if (aspectId.equals(item.getId())) {
        return item;
      }
    }
    // Reached when no item matches, and nothing is selected then.
    return null;
  }

  @Override
  public void onItemClick(AbstractItem item) {
    if (item instanceof CropAspectItem) {
      // An aspect item that resolves to no registered asset gives null, and the click is ignored.
      CropAspectAsset aspect = ((CropAspectItem) item).getData(assetConfig.getAssetMap(CropAspectAsset.class));
      if (aspect != null) {
        transformSettings.setAspect(aspect);
      }
    } else if (item instanceof OptionItem) {
      if (((OptionItem) item).getId() == OPTION_ROTATE) {
        // Each tap rotates one step clockwise; four taps go all the way round.
        transformSettings.changeOrientationCW();
      } else if (((OptionItem) item).getId() == OPTION_FLIP_H) {
        // Only a horizontal flip is offered here.
        transformSettings.flipHorizontal();
      }
    }
  }

  @Override
  protected void onDetached() {
  }
}
