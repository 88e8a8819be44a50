/*
 * Edits the text of a text design layer through one input field. onAttached fills the field from
 * the selected layer when that layer is a text design, then gives the field focus. On an accepting
 * detach, setText either changes the selected text design layer or builds a new one. A new layer
 * takes the layout and colour last recorded in UiStateTextDesign, is added to LayerListSettings
 * and is then selected.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.text_design.R;

/**
 * The text design tool: a text field. Accepting sets the text of the selected text design layer,
 * or adds a text design layer with the typed text in the last used layout and colour. An empty
 * text changes nothing.
 */
public class TextDesignToolPanel extends AbstractToolPanel {
  public static final String TOOL_ID = "imgly_tool_text_design";

  private final LayerListSettings layerSettings;
  private final AssetConfig assetConfig;
  /**
   * Source of the layout id and text colour that a new text design layer is given.
   */
  private final UiStateTextDesign uiStateTextDesign;
  /**
   * Assigned in onAttached and read again in detach, which the isAttached check guards.
   */
  private EditText textInput;

  @Keep
  public TextDesignToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    layerSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    uiStateTextDesign = stateHandler.getStateModel(UiStateTextDesign.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_text_design;
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Reports LayerListSettings because both editing and adding a layer change the layer list.
    return new Class[]{LayerListSettings.class};
  }

  @Nullable
  private TextDesignLayerSettings getSelectedTextDesign() {
    LayerListSettings.LayerSettings selected = layerSettings.getSelected();
    // Any other selected layer type, or no selection at all, gives null, and that sends setText
    // down the path that creates a new layer.
    return selected instanceof TextDesignLayerSettings ? (TextDesignLayerSettings) selected : null;
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);
    textInput = view.findViewById(R.id.textInputField);
    TextDesignLayerSettings selected = getSelectedTextDesign();
    // With no text design selected, the field keeps whatever text the layout gives it.
    if (selected != null) {
      textInput.setText(selected.getText());
    }
    textInput.requestFocus();
  }

  @Override
  public void detach(boolean revert) {
    // Accepting leaves the panel without revert; the change is made before the step is saved.
    if (!revert && isAttached()) {
      // Trims before saving, so "  hi " becomes "hi", and text made only of spaces becomes empty
      // and is ignored.
      setText(textInput.getText().toString().trim());
    }
    super.detach(revert);
  }

  protected void setText(String text) {
    if (text.isEmpty()) {
      return;
    }
    // The selection is read again at accept time, not taken from attach time.
    TextDesignLayerSettings layer = getSelectedTextDesign();
    if (layer != null) {
      layer.setText(text);
      return;
    }
    layer = new TextDesignLayerSettings(assetConfig.getAssetById(TextDesign.class, uiStateTextDesign.getLatestUsedLayoutId()));
    layer.setText(text);
    layer.setColor(uiStateTextDesign.getLatestUsedTextColor());
    layerSettings.addLayer(layer);
    // Selecting the new layer means getSelectedTextDesign returns it, so reopening the panel edits
    // this layer instead of adding another.
    layerSettings.setSelected(layer);
  }

  @Override
  protected void onDetached() {
  }
}
