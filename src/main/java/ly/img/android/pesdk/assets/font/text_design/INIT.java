/*
 * Constructing this registers five font assets with the AssetConfig of the given settings holder.
 * Each asset pairs an id with the path of its TrueType file under fonts/.
 */
package ly.img.android.pesdk.assets.font.text_design;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Registers the fonts the text design layouts use.
 */
public class INIT {
    public INIT(SettingsHolderInterface settingsHolder) {
        // All five assets are added in one addAsset call; each id matches its file name without
        // the extension.
        settingsHolder.getSettingsModel(AssetConfig.class).addAsset(
                new FontAsset("imgly_font_campton_bold", "fonts/imgly_font_campton_bold.ttf"),
                new FontAsset("imgly_font_galano_grotesque_bold", "fonts/imgly_font_galano_grotesque_bold.ttf"),
                new FontAsset("imgly_font_montserrat_light", "fonts/imgly_font_montserrat_light.ttf"),
                new FontAsset("imgly_font_permanent_marker", "fonts/imgly_font_permanent_marker.ttf"),
                new FontAsset("imgly_font_wolesbro", "fonts/imgly_font_wolesbro.ttf"));
    }
}
