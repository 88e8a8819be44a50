/*
 * Holds the layers of a sprite operation in a list that starts empty, so a writer can add layers
 * one at a time with addSprite.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers, in the order they are stacked.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("sprites")
public class PESDKFileSpriteOptions {

    /**
     * Starts empty rather than null, so an operation with no layers writes an empty array.
     */
    @JsonProperty(required = true, value = "sprites")
    private List<PESDKFileSprite> sprites = new ArrayList<>();

    @JsonProperty("sprites")
    public List<PESDKFileSprite> getSprites() {
        return sprites;
    }

    /**
     * Appends at the end, so the layer added last is written last. A null sprite is added as it
     * is.
     */
    public PESDKFileSpriteOptions addSprite(PESDKFileSprite sprite) {
        sprites.add(sprite);
        return this;
    }
}
