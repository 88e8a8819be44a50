/*
 * Holds one stroke: the ordered points it passes through and the brush face drawn along them, both
 * marked required in the JSON.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "points",
        "brush"
})
public class PESDKFilePath {

    // Keeps whatever list it is given. The order of the points is the order of the JSON array.
    @JsonProperty(required = true, value = "points")
    private List<PESDKFileVector> points;

    @JsonProperty(required = true, value = "brush")
    private PESDKFileBrushFace brush;

    // Returns the stored list itself, so edits made through it change this path.
    @JsonProperty("points")
    public List<PESDKFileVector> getPoints() {
        return points;
    }

    @JsonProperty("brush")
    public PESDKFileBrushFace getBrush() {
        return brush;
    }

    @JsonProperty("points")
    public PESDKFilePath setPoints(List<PESDKFileVector> points) {
        // Stores the caller's list without copying it, so later changes to that list show in this
        // path.
        this.points = points;
        return this;
    }

    @JsonProperty("brush")
    public PESDKFilePath setBrush(PESDKFileBrushFace brush) {
        this.brush = brush;
        return this;
    }
}
