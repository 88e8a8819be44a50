/*
 * List cell that previews a font: bindData sets the shared preview text and the item's name,
 * applying the font's typeface at once only when the asset is local. createAsyncData resolves the
 * item's FontAsset through the asset map from AssetConfig and returns its typeface, which the
 * two-argument bindData then applies. A tap reports an item click and then a selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem;
import ly.img.android.pesdk.ui.text.R;

@Keep
public class FontPreviewViewHolder extends DataSourceListAdapter.DataSourceViewHolder<FontPreviewItem, Typeface>
    implements View.OnClickListener {
    private final View contentHolder;
    @NonNull
    private final TextView textView;
    @NonNull
    private final TextView labelView;
    private AssetConfig assetConfig;

    @Keep
    public FontPreviewViewHolder(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.text);
        labelView = itemView.findViewById(R.id.label);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);

        // Settings model read once here; each font lookup below resolves the item's FontAsset
        // through its asset map.
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    }

    @Override
    protected Typeface createAsyncData(FontPreviewItem item) {
        return item.getData(assetConfig.getAssetMap(FontAsset.class)).getTypeface();
    }


    @Override
    protected void bindData(FontPreviewItem item) {
        FontAsset font = item.getData(assetConfig.getAssetMap(FontAsset.class));

        // A non-local font leaves the text view with whatever typeface it already had until the
        // async typeface is bound.
        if (font.isLocalAsset()) {
            textView.setTypeface(font.getTypeface());
        }
        // Static shared text, so every preview cell shows the same sample string.
        textView.setText(FontAsset.currentPreviewText);
        labelView.setText(item.getName());
    }


    @Override
    protected void bindData(FontPreviewItem item, Typeface font) {
        super.bindData(item, font);
        textView.setTypeface(font);
    }

    @Override
    public void setSelectedState(boolean state) {
        contentHolder.setSelected(state);
    }

    @Override
    public void onClick(View view) {
        dispatchOnItemClick();
        dispatchSelection();
    }
}
