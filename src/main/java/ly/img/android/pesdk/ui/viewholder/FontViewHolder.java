/*
 * List cell for a font choice: it shows a fixed preview string from resources and the font's name
 * as label. The typeface is applied at once for local assets and otherwise when the asynchronous
 * step has resolved it, and a tap reports an item click and then a selection.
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
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.text.R;

@Keep
public class FontViewHolder extends DataSourceListAdapter.DataSourceViewHolder<FontItem, Typeface>
    implements View.OnClickListener {
    private final View contentHolder;
    @NonNull
    private final TextView textView;
    @NonNull
    private final TextView labelView;
    private AssetConfig assetConfig;

    @Keep
    public FontViewHolder(@NonNull View itemView) {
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
    protected Typeface createAsyncData(FontItem item) {
        return item.getData(assetConfig.getAssetMap(FontAsset.class)).getTypeface();
    }


    @Override
    protected void bindData(FontItem item) {
        FontAsset font = item.getData(assetConfig.getAssetMap(FontAsset.class));

        if (font.isLocalAsset()) {
            textView.setTypeface(font.getTypeface());
        }
        // Fixed string resource, unlike the preview holder, which uses a shared runtime text.
        textView.setText(R.string.pesdk_text_button_fontPreview);
        labelView.setText(item.getName());
    }


    @Override
    protected void bindData(FontItem item, Typeface font) {
        super.bindData(item, font);
        // Looks the typeface up again from the item instead of using the font parameter that
        // createAsyncData produced.
        textView.setTypeface(item.getData(assetConfig.getAssetMap(FontAsset.class)).getTypeface());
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
