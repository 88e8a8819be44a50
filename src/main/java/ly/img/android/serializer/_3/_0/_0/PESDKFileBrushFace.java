/*
 * Holds the look of one brush stroke for JSON: its diameter relative to the crop, its hardness and
 * its color, written in that order. Null fields are left out when writing and unknown keys are
 * skipped when reading. The setters return this, so calls can be chained.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "size",
        "hardness",
        "color"
})
public class PESDKFileBrushFace {

    /**
     * The stroke's diameter, relative to the crop.
     */
    @JsonProperty(required = true, value = "size")
    private Double size;

    // Boxed like size, so it stays null until it is read or set.
    @JsonProperty(required = true, value = "hardness")
    private Double hardness;

    @JsonProperty(required = true, value = "color")
    private PESDKFileSuperColor color;

    @JsonProperty("size")
    public Double getSize() {
        return size;
    }

    @JsonProperty("hardness")
    public Double getHardness() {
        return hardness;
    }

    @JsonProperty("color")
    public PESDKFileSuperColor getColor() {
        return color;
    }

    // Takes a primitive and boxes it, so a size set this way is never null.
    @JsonProperty("size")
    public PESDKFileBrushFace setSize(double size) {
        this.size = size;
        return this;
    }

    @JsonProperty("hardness")
    public PESDKFileBrushFace setHardness(double hardness) {
        this.hardness = hardness;
        return this;
    }

    @JsonProperty("color")
    public PESDKFileBrushFace setColor(PESDKFileSuperColor color) {
        this.color = color;
        return this;
    }
}
