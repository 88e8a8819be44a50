/*
 * Pairs a sticker's identifier with optional embedded image data. Only the identifier is marked
 * required. The raster stays null when absent and is then left out of the output.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A sticker that the file carries itself, its image as raster data.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "identifier",
        "raster"
})
public class PESDKFileStickerAsset {

    @JsonProperty(required = true, value = "identifier")
    private String identifier;

    // Optional; when it is null, the object carries only its identifier.
    @JsonProperty("raster")
    private PESDKFileAssetData raster;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("raster")
    public PESDKFileAssetData getRaster() {
        return raster;
    }

    // Returns void, so unlike the chained setters of the other file beans, calls here cannot be
    // strung together.
    @JsonProperty("identifier")
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @JsonProperty("raster")
    public void setRaster(PESDKFileAssetData raster) {
        this.raster = raster;
    }
}
