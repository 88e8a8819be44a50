/*
 * Edits the selected text design layer through two lists: a list of text design layouts, and a
 * quick option bar whose items are matched by id to invert, to front, delete, undo, redo and add.
 * On attach it takes the selected layer as current, highlights its layout and syncs the invert
 * toggle. Picking a layout replaces the layer's config and reseeds it. Quick option clicks are
 * dispatched by id to methods that change the layer list and save history. The history-change and
 * layer-order callbacks refresh the enabled state of the undo, redo and to-front toggles.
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

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.text_design.R;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

public class TextDesignOptionToolPanel extends AbstractToolPanel {
    public static final String TOOL_ID = "imgly_tool_text_design_options";

    /**
     * Ids compared with OptionItem.getId() in OptionItemClickListener and in the enabled-state
     * updates. The quick option items from UiConfigTextDesign must carry these values to have any
     * effect.
     */
    public static final int OPTION_INVERT = 0;
    public static final int OPTION_TO_FRONT = 1;
    public static final int OPTION_DELETE = 2;
    public static final int OPTION_UNDO = 3;
    public static final int OPTION_REDO = 4;
    public static final int OPTION_ADD = 5;

    private static final int LAYOUT = R.layout.imgly_panel_tool_text_design_option;
    /**
     * Field initializers run after the super constructor returns, so these models are looked up
     * once for each panel instance.
     */
    private LayerListSettings layerSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
    private UiConfigTextDesign uiConfig = getStateHandler().getSettingsModel(UiConfigTextDesign.class);
    private AssetConfig assetConfig = getStateHandler().getSettingsModel(AssetConfig.class);
    private UiStateTextDesign uiStateTextDesign = getStateHandler().getStateModel(UiStateTextDesign.class);
    private HorizontalListView optionsListView;
    private HorizontalListView quickOptionListView;
    private DataSourceIdItemList<TextDesignItem> textDesignList;
    private DataSourceListAdapter listAdapter;
    private DataSourceListAdapter quickListAdapter;
    private ArrayList<OptionItem> quickOptionList;
    /**
     * Last text design layer seen by onAttached or refresh. It is left unchanged when the
     * selection moves to another layer type. setInvertedBackground and the invert sync on attach
     * dereference it without a null check.
     */
    private TextDesignLayerSettings currentDesignSettings;

    @Keep
    public TextDesignOptionToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
    }

    @Nullable
    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View parent) {
        super.onAttached(context, parent);


        UiConfigTextDesign config = uiConfig;
        textDesignList = config.getTextDesignList();

        optionsListView = parent.findViewById(R.id.optionList);
        quickOptionListView = parent.findViewById(R.id.quickOptionList);


        listAdapter = new DataSourceListAdapter();
        listAdapter.setData(textDesignList);
        listAdapter.setOnItemClickListener(new TextDesignClickListener());

        // When the selection is not a text design layer, currentDesignSettings stays null and
        // setSelection highlights nothing.
        if (layerSettings.getSelected() instanceof TextDesignLayerSettings) {
            currentDesignSettings = (TextDesignLayerSettings) layerSettings.getSelected();
        }

        setSelection();

        if (quickOptionListView != null) {

            quickOptionList = createQuickOptionList();
            quickListAdapter = new DataSourceListAdapter();
            quickListAdapter.setData(quickOptionList);
            quickListAdapter.setOnItemClickListener(new OptionItemClickListener());
            quickOptionListView.setAdapter(quickListAdapter);
            // Sets each invert toggle to the current layer's inverted flag. A quick list
            // containing an invert option therefore needs a text design layer to be selected.
            for (OptionItem optionItem : quickOptionList) {
                if (optionItem instanceof TextDesignInvertOption) {
                    ((TextDesignInvertOption) optionItem).setInvertedState(currentDesignSettings.isInverted());
                }
            }

        }

        if (optionsListView != null) {
            optionsListView.setAdapter(listAdapter);
        }

    }

    /**
     * Looks up the list item whose id equals the layer config's id without version, then
     * highlights that item. Nothing happens when there is no current layer.
     */
    protected void setSelection() {
        // Select the current sticker in the listView
        if (currentDesignSettings != null) {
            String id = currentDesignSettings.getStickerConfig().getIdWithoutVersion();
            listAdapter.setSelection(textDesignList.findById(id));
        }
    }

    @Override
    protected void onDetached() {
    }

    @Override
    protected int onBeforeDetach(@NonNull View parent, boolean disposing) {
        // Takes the selected text layer out of edit mode on every detach, whether or not the panel
        // is disposed.
        final LayerListSettings.LayerSettings layer = getCurrentTextDesignSettings();
        if (layer != null) {
            layer.setInEditMode(false);
        }
        return super.onBeforeDetach(parent, disposing);
    }

    protected ArrayList<OptionItem> createQuickOptionList() {
        return uiConfig.getQuickOptionList();
    }

    /**
     * Saves only when the menu's current panel class equals this panel's runtime class, so touch
     * ends that happen while another panel is on top record nothing.
     */
    void saveHistoryOnTouchEnd(UiStateMenu stateModel) {
        if (stateModel.getCurrentPanelData().panelClass == this.getClass()) {
            saveLocalState();
        }
    }

    @NonNull
    @Override
    protected Animator createShowAnimator(@NonNull View view) {
        // Both lists fade in and slide up by their own heights over 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.getHeight(), 0),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.getHeight(), 0));
        animatorSet.addListener(new SetHardwareAnimatedViews(optionsListView, quickOptionListView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @NonNull
    @Override
    protected Animator createExitAnimator(@NonNull View view) {
        // Fades the panel out while moving it down by the options list's height over 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0, optionsListView.getHeight()));
        animatorSet.addListener(new SetHardwareAnimatedViews(view));
        animatorSet.setDuration(300);
        return animatorSet;
    }


    @Override
    public void refresh() {
        if (layerSettings.getSelected() instanceof TextDesignLayerSettings) {
            currentDesignSettings = (TextDesignLayerSettings) layerSettings.getSelected();
            setSelection();
        }
    }

    protected UiStateMenu getMenuState() {
        return getStateHandler().getStateModel(UiStateMenu.class);
    }

    @MainThread
    protected void openTextEdit() {
        getMenuState().openSubTool("imgly_tool_text_design");
    }

    @MainThread
    protected void onDoubleTapped() {
        // Ignored when the panel is not attached.
        if (isAttached()) {
            openTextEdit();
        }
    }

    @MainThread
    protected void onHistoryChanged(HistoryState historyState) {
        if (quickOptionList != null) {
            for (OptionItem optionItem : quickOptionList) {
                if (optionItem instanceof ToggleOption) {
                    ToggleOption undoRedoOption = (ToggleOption) optionItem;
                    if (undoRedoOption.getId() == OPTION_REDO || undoRedoOption.getId() == OPTION_UNDO) {

                        undoRedoOption.setEnabled((undoRedoOption.getId() == OPTION_REDO && historyState.hasRedoState(1)) ||
                                (undoRedoOption.getId() == OPTION_UNDO && historyState.hasUndoState(1)));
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
                    ToggleOption toggleStateItem = (ToggleOption) optionItem;
                    if (toggleStateItem.getId() == TextDesignOptionToolPanel.OPTION_TO_FRONT) {
                        // To front is enabled only while the selected layer is not already the top
                        // layer.
                        toggleStateItem.setEnabled(!layerSettings.isLayerAtTop(layerSettings.getSelected()));
                    }
                    quickListAdapter.invalidateItem(optionItem);
                }
            }
        }
    }

    @MainThread
    public void changeQuickOptionVisibility(UiStateMenu stateModel) {
        if (quickOptionListView != null) {
            // Shown only while this panel is the menu's current tool. INVISIBLE keeps the bar's
            // space in the layout.
            quickOptionListView.setVisibility(stateModel.getCurrentTool() == this ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    public TextDesignLayerSettings getCurrentTextDesignSettings() {
        LayerListSettings.LayerSettings layer = layerSettings.getSelected();
        return (layer instanceof TextDesignLayerSettings) ? (TextDesignLayerSettings) layer : null;
    }

    /**
     * Removes the selected text design layer, if any. It saves with saveEndState, unlike the other
     * edits, which use saveLocalState.
     */
    public void deleteTextDesign() {
        TextDesignLayerSettings currentSticker = getCurrentTextDesignSettings();
        if (currentSticker != null) {
            layerSettings.removeLayer(currentSticker);
            saveEndState();
        }
    }

    @MainThread
    public void addTextDesign() {
        getMenuState().openMainTool("imgly_tool_text_design");
    }

    public void bringStickerToFront() {
        TextDesignLayerSettings currentSticker = getCurrentTextDesignSettings();
        if (currentSticker != null) {
            layerSettings.bringLayerToFront(currentSticker);
            saveLocalState();
        }
    }

    /**
     * Flips the layer's inverted flag, copies the new value into the option item and invalidates
     * that item so it redraws.
     */
    public void setInvertedBackground(TextDesignInvertOption invertOption) {
        currentDesignSettings.setInverted(!currentDesignSettings.isInverted());
        invertOption.setInvertedState(currentDesignSettings.isInverted());
        quickListAdapter.invalidateItem(invertOption);
    }


    public class TextDesignClickListener
            implements DataSourceListAdapter.OnItemClickListener<TextDesignItem> {

        @MainThread
        @Override
        public void onItemClick(TextDesignItem itemData) {
            // Acts only when a text design layer is selected and the item resolves in the asset
            // map. The new seed comes from System.nanoTime, so choosing the same layout again
            // still gives the layer a different seed value.
            TextDesignLayerSettings sticker = getCurrentTextDesignSettings();

            TextDesign data = itemData.getData(assetConfig.getAssetMap(TextDesign.class));

            if (sticker != null && data != null) {
                uiStateTextDesign.setLayoutId(data.getId());
                sticker.setStickerConfig(data);
                sticker.setSeed(System.nanoTime());

                saveLocalState();
            }
        }
    }

    public class OptionItemClickListener implements DataSourceListAdapter.OnItemClickListener<OptionItem> {

        @MainThread
        @Override
        public void onItemClick(OptionItem item) {

            // Ids not listed do nothing. OPTION_INVERT items must be TextDesignInvertOption
            // instances, because they are cast.
            switch (item.getId()) {
                case OPTION_INVERT:
                    setInvertedBackground((TextDesignInvertOption) item);
                    break;
                case OPTION_TO_FRONT:
                    bringStickerToFront();
                    break;
                case OPTION_DELETE:
                    deleteTextDesign();
                    break;
                case OPTION_UNDO:
                    undoLocalState();
                    break;
                case OPTION_REDO:
                    redoLocalState();
                    break;
                case OPTION_ADD:
                    addTextDesign();
                    break;
            }
        }
    }

}
