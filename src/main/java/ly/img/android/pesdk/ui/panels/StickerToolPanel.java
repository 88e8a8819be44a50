/*
 * Runs the sticker picker: a horizontal category list, and a grid of stickers inside an expandable
 * view. On attach it binds the category list from UiConfigSticker, then replays a click on the
 * remembered category, or on the first category entry, so that the grid is filled and the expand
 * view opened. A click on a sticker either adds a new sticker layer or swaps the asset of the
 * sticker layer that was selected at attach time; the expand view then closes. The personal add
 * item starts a gallery pick, and the picked image is registered as a temporary asset and chosen
 * the same way. When categories are removed, the callbacks re-click the selected category index
 * after a short delay, so the grid shows whatever entry now sits at that position.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altedor.videoleap.Utils;

import java.util.List;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.ImgLyActivity;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.PersonalStickerAddItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.sticker.R;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

/**
 * This Clas is the Panel for the Sticker Tool.
 */
public class StickerToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractIdItem>, DataSourceArrayList.Callback {
    public static final String TOOL_ID = "imgly_tool_sticker_selection";

    /**
     * Template intent for picking an image from external media storage. useGalleryUploadAction
     * copies it before each use. Because the field is public and non-final, callers can replace it
     * to change which picker is launched.
     */
    public static Intent STICKER_PICKER_INTENT = new Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    );

    private static final int LAYOUT = R.layout.imgly_panel_tool_sticker;
    private HorizontalListView listView;
    private RecyclerView gridView;
    private DataSourceListAdapter categoryListAdapter;
    private DataSourceListAdapter gridAdapter;
    private DraggableExpandView expandView;
    /**
     * Sticker layer that was selected when the panel attached. Null means choosing a sticker adds
     * a new layer instead of changing an existing one. It is assigned only in onAttached, so
     * attachSticker does not update it.
     */
    private ImageStickerLayerSettings selectedSticker;
    private LayerListSettings layerSettings;
    private UiConfigSticker uiConfigSticker;
    private AssetConfig assetConfig;
    private UiStateSticker uiStateSticker;
    /**
     * Context kept from onAttached; onItemClick uses it to open the purchase screen for locked or
     * unresolved stickers.
     */
    private Context context;

    @Keep
    public StickerToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        layerSettings = stateHandler.getSettingsModel(LayerListSettings.class);
        uiConfigSticker = stateHandler.getSettingsModel(UiConfigSticker.class);
        uiStateSticker = stateHandler.getStateModel(UiStateSticker.class);
    }

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }


    @Override
    @NonNull
    protected Animator createShowAnimator(@NonNull View view) {
        // Fades both views in over 300 ms. The category list slides up by its full height and the
        // expand view by half its height, so both must already be laid out for the offsets to be
        // non-zero.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(listView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(expandView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(listView, "translationY", listView.getHeight(), 0),
                ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2f, 0));
        animatorSet.addListener(new SetHardwareAnimatedViews(listView, expandView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @NonNull
    @Override
    protected Animator createExitAnimator(@NonNull View view) {
        // Fades the whole panel out while moving it down by the category list's height, so
        // listView must have been found on attach.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0, listView.getHeight()));
        animatorSet.addListener(new SetHardwareAnimatedViews(view));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected void onAttached(Context context, @NonNull View parent) {
        super.onAttached(context, parent);
        this.context = context;
        // Captured before the views are bound, so that chooseSticker and onItemClick know whether
        // to edit an existing sticker or create one.
        selectedSticker = getStickerLayerSettings();
        gridView = parent.findViewById(R.id.grid);
        listView = parent.findViewById(ly.img.android.pesdk.ui.camera.R.id.optionList);
        expandView = parent.findViewById(R.id.expandView);

        DataSourceIdItemList<AbstractIdItem> stickerLists = uiConfigSticker.getStickerLists();
        // Registers this panel so the removal callbacks below run when entries leave the category
        // list.
        stickerLists.addCallback(this);

        if (listView != null) {
            categoryListAdapter = new DataSourceListAdapter();
            categoryListAdapter.setData(stickerLists);
            categoryListAdapter.setOnItemClickListener(this);
            listView.setAdapter(categoryListAdapter);
        }

        if (gridView != null) {
            gridAdapter = new DataSourceListAdapter();
            gridAdapter.setOnItemClickListener(this);
            gridView.setAdapter(gridAdapter);
        }

        // categoryListAdapter is created only when the layout contains the option list, so that
        // list must be present. The remembered category index is tried first; if that entry is not
        // a StickerCategoryItem, the loop scans from index 0 for the first entry that is.
        DataSourceInterface firstItem = categoryListAdapter.getEntityAt(uiStateSticker.getSelectedCategory());
        int i = 0;
        // Example: index 0 holds a PersonalStickerAddItem and index 1 a category, with the
        // selected index 0. The first pass reads index 0 (i becomes 1), which is still not a
        // category; the second reads index 1 (i becomes 2) and stops. If the remembered index
        // yields null, no click is replayed.
        while (firstItem != null && !(firstItem instanceof StickerCategoryItem) && i < categoryListAdapter.getItemCount()) {
            firstItem = categoryListAdapter.getEntityAt(i);
            i++;
        }
        if (firstItem != null) {
            // The click goes through onItemClick, which fills the grid and opens the expand view;
            // setSelection then highlights the same entry in the list.
            this.categoryListAdapter.dispatchOnItemClick(firstItem);
            this.categoryListAdapter.setSelection(firstItem);
        }
    }

    /**
     * Launches the picker only when some activity can handle the intent; otherwise it shows a
     * toast. Results other than RESULT_OK are ignored.
     */
    protected void useGalleryUploadAction() {
        final ImgLyActivity activity = getActivity();
        final Intent stickerPickerIntent = new Intent(STICKER_PICKER_INTENT);
        if (stickerPickerIntent.resolveActivity(activity.getPackageManager()) != null) {
            final  StickerToolPanel instance = this;
            activity.getActivityResult(stickerPickerIntent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned Uri becomes a temporary asset. It is added to AssetConfig
                    // before the personal list item is created, so the new item can be resolved
                    // through the asset map like any other sticker.
                    ImageStickerAsset temporaryAsset = ImageStickerAsset.createTemporaryStickerAsset(data.getData());
                    StateHandler stateHandler = instance.getStateHandler();
                    AssetConfig assets = stateHandler.getSettingsModel(AssetConfig.class);
                    assets.addAsset(temporaryAsset);

                    UiConfigSticker uiConfigSticker = stateHandler.getSettingsModel(UiConfigSticker.class);
                    uiConfigSticker.addToPersonalStickerList(ImageStickerItem.createFromAsset(temporaryAsset));
                    instance.chooseSticker(temporaryAsset);
                }
            });
        } else {
            Toast.makeText(PESDK.getAppContext(), "No gallery found on this device.", Toast.LENGTH_LONG).show();
        }
    }

    @Nullable
    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        // Only LayerListSettings is listed, because every edit this panel makes goes through the
        // layer list or a layer inside it.
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected int onBeforeDetach(@NonNull View parent, boolean disposing) {
        // A disposing detach clears the layer selection; a non-disposing detach leaves the
        // selected sticker as it is.
        if (disposing) {
            layerSettings.setSelected((LayerListSettings.LayerSettings) null);
        }
        return super.onBeforeDetach(parent, disposing);
    }

    /**
     * Returns the selected layer only when it is an image sticker. A text or other layer yields
     * null, which makes the next choice create a new sticker.
     */
    private ImageStickerLayerSettings getStickerLayerSettings() {
        LayerListSettings.LayerSettings selected = layerSettings.getSelected();
        return selected instanceof ImageStickerLayerSettings ? (ImageStickerLayerSettings) selected : null;
    }

    @Override
    protected void onDetached() {
    }

    /**
     * With no selected sticker, a new layer is added. Otherwise the selected layer's asset is
     * replaced, and for NO_OPTIONS assets the solid and colorize colors are reset to transparent
     * so colors from the previous sticker are not carried over. This method is also the entry
     * point for gallery results.
     */
    public void chooseSticker(ImageStickerAsset config) {
        if (selectedSticker == null) {
            attachSticker(config);
        } else {
            // Used after an configured is selected
            selectedSticker.setStickerConfig(config);

            if (ImageStickerAsset.OPTION_MODE.NO_OPTIONS.equals(config.getOptionMode())) {
                selectedSticker.setStickerSolidColor(Color.TRANSPARENT);
                selectedSticker.setStickerColorizeColor(Color.TRANSPARENT);
            }
        }

        // finally close the StickerPanel again
        if (expandView != null) {
            expandView.close();
        }
    }

    @Override
    public void onItemClick(@NonNull AbstractIdItem entity) {
        if (entity instanceof ImageStickerItem) {
            ImageStickerItem stickerItem = (ImageStickerItem) entity;
            // The item is resolved against the asset map. A missing asset and a locked item both
            // lead to the purchase screen.
            ImageStickerAsset data = stickerItem.getData(assetConfig.getAssetMap(ImageStickerAsset.class));

            if (data != null && !stickerItem.getIsLock()) {
                if (selectedSticker == null) {
                    chooseSticker(data);
                } else {
                    // Used after an configured is selected
                    selectedSticker.setStickerConfig(data);
                    // This branch resets tint and ink, whereas chooseSticker resets the solid and
                    // colorize colors.
                    if (ImageStickerAsset.OPTION_MODE.NO_OPTIONS.equals(data.getOptionMode())) {
                        selectedSticker.setStickerTint(Color.TRANSPARENT);
                        selectedSticker.setStickerInk(Color.TRANSPARENT);
                    }
                }
            } else {
                Utils.gotoPurchaseActivity(context);
            }
            // finally close the StickerPanel again
            if (expandView != null && !stickerItem.getIsLock()) {
                expandView.close();
            }
        } else if (entity instanceof StickerCategoryItem) {
            // The clicked category's position is stored so the next attach can restore it and the
            // removal callbacks can compare against it.
            int index = categoryListAdapter.getPosition(entity);

            uiStateSticker.setSelectedCategory(index);
            // Scrolls to the top before swapping the data, so the new category starts at its first
            // sticker.
            gridView.scrollToPosition(0);
            gridAdapter.setData(((StickerCategoryItem) entity).getStickerList());
            if (expandView != null) {
                // The open is posted to a later UI-thread turn, after the new grid data is set and
                // the current call, such as onAttached, has returned.
                expandView.post(new Runnable() {
                    @Override
                    public void run() {
                        expandView.open();
                    }
                });
            }
        } else if (entity instanceof PersonalStickerAddItem) {
            useGalleryUploadAction();
        }
    }

    @MainThread
    public void attachSticker(ImageStickerAsset config) {
        final ImageStickerLayerSettings sticker = new ImageStickerLayerSettings(config);
        layerSettings.addLayer(sticker);
        layerSettings.setSelected(sticker);
        saveLocalState();
    }

    @Override
    public void listItemsAdded(List entityList, int from, int to) {

    }

    @Override
    public void listItemAdded(List entityList, final int at) {

    }

    @Override
    public void listItemChanged(List entityList, int at) {

    }

    @Override
    public void beforeListItemsRemoved(List entityList, int from, int to) {

    }

    @Override
    public void beforeListItemRemoved(List entityList, int at) {

    }

    @Override
    public void listItemRemoved(List entityList, final int at) {
        // Runs 100 ms later. If the removed index was the selected category, the click is replayed
        // at that index. Example: categories A, B and C with B (index 1) selected; B is removed,
        // index 1 now holds C, and the grid shows C.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uiStateSticker.getSelectedCategory() == at) {
                    categoryListAdapter.dispatchOnItemClick(at);
                    categoryListAdapter.setSelection(at);
                }
            }
        }, 100);
    }

    @Override
    public void listItemsRemoved(List entityList, final int from, final int to) {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // from is inclusive and to is exclusive. Example: from 1, to 3 and selected 2
                // replay the click at index 2, which now holds the first entry after the removed
                // range.
                if (uiStateSticker.getSelectedCategory() >= from && uiStateSticker.getSelectedCategory() < to) {
                    categoryListAdapter.dispatchOnItemClick(uiStateSticker.getSelectedCategory());
                    categoryListAdapter.setSelection(uiStateSticker.getSelectedCategory());
                }
            }
        }, 100);
    }

    @Override
    public void listInvalid(List entityList) {
    }
}
