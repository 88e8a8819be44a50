/*
 * Creates a new text layer from one input field. onAttached only binds the field and focuses it.
 * On an accepting detach, addText builds a TextStickerConfig from the typed text and the defaults
 * of UiConfigText, resolving the default font through AssetConfig by its id. It then adds the
 * layer and selects it. An existing layer is never edited here.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.config.TextStickerConfig;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.text.R;

/**
 * The text tool: a text field; accepting adds a text layer with the typed text in the default
 * font, colours and alignment of {@link UiConfigText}. An empty text adds nothing.
 */
public class TextToolPanel extends AbstractToolPanel {
  public static final String TOOL_ID = "imgly_tool_text";

  private final LayerListSettings layerSettings;
  private final UiConfigText uiConfigText;
  private final AssetConfig assetConfig;
  private EditText textInput;

  @Keep
  public TextToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    layerSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    uiConfigText = stateHandler.getSettingsModel(UiConfigText.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_text;
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Reports LayerListSettings because accepting adds a layer to that list.
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);
    textInput = view.findViewById(R.id.textInputField);
    textInput.requestFocus();
  }

  @Override
  public void detach(boolean revert) {
    // Accepting leaves the panel without revert; the layer is added before the step is saved.
    if (!revert && isAttached()) {
      // The text is trimmed first, so input made only of spaces becomes empty and adds no layer.
      // The isAttached check keeps textInput from being read before onAttached has set it.
      addText(textInput.getText().toString().trim());
    }
    super.detach(revert);
  }

  protected void addText(String text) {
    if (text.isEmpty()) {
      return;
    }
    // Alignment and both colours come straight from the UiConfigText defaults; only the font is
    // looked up, by the default font id among the registered FontAssets.
    TextStickerConfig config = new TextStickerConfig(text, uiConfigText.getDefaultTextAlignment(),
        assetConfig.getAssetById(FontAsset.class, uiConfigText.getDefaultFontId()),
        uiConfigText.getDefaultTextColor(), uiConfigText.getDefaultTextBackgroundColor());
    TextLayerSettings layer = new TextLayerSettings(config);
    layerSettings.addLayer(layer);
    // Selecting the new layer makes it the one that TextOptionToolPanel's getSelectedText returns.
    layerSettings.setSelected(layer);
  }

  @Override
  protected void onDetached() {
  }
}
