/*
 * Holds a width and a height for JSON, written in that order. getMax gives the larger of the two
 * and is kept out of the JSON.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A size, relative to the crop.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "width",
        "height"
})
public class PESDKFileDimensions {

    @JsonProperty(required = true, value = "width")
    private Double width;

    @JsonProperty(required = true, value = "height")
    private Double height;

    @JsonProperty("width")
    public PESDKFileDimensions setWidth(double width) {
        this.width = width;
        return this;
    }

    @JsonProperty("height")
    public PESDKFileDimensions setHeight(double height) {
        this.height = height;
        return this;
    }

    @JsonIgnore
    public double getMax() {
        // Both values must be set, because a null width or height throws on unboxing. For example,
        // 0.4 by 0.7 gives 0.7.
        return Math.max(width, height);
    }
}
