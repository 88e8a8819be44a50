/*
 * Holds the sticker assets of an asset library, read from and written to the JSON key "stickers"
 * even though the Java field is named stickerAssets.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("assets")
public class PESDKFileAssets {

    @JsonProperty(required = true, value = "stickers")
    private List<PESDKFileStickerAsset> stickerAssets;

    @JsonProperty("stickers")
    public List<PESDKFileStickerAsset> getStickerAssets() {
        return stickerAssets;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show up in this
     * object. Returns this for chaining.
     */
    @JsonProperty("stickers")
    public PESDKFileAssets setStickerAssets(List<PESDKFileStickerAsset> stickerAssets) {
        this.stickerAssets = stickerAssets;
        return this;
    }
}
