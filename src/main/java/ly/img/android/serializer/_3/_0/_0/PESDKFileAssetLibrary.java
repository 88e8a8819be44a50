/*
 * Wraps the asset collection under an "assets" key, so a document nests its stickers as
 * assetLibrary, then assets, then stickers.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("assets")
public class PESDKFileAssetLibrary {

    @JsonProperty(required = true, value = "assets")
    private PESDKFileAssets assets;

    @JsonProperty("assets")
    public PESDKFileAssets getAssets() {
        return assets;
    }

    /**
     * Returns this, so the library can be built and passed to PESDKFile.setAssetLibrary in one
     * expression.
     */
    @JsonProperty("assets")
    public PESDKFileAssetLibrary setAssets(PESDKFileAssets assets) {
        this.assets = assets;
        return this;
    }
}
