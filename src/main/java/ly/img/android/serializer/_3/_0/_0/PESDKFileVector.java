/*
 * Holds a point as x and y for Jackson, with both keys required, and also offers it as a float
 * pair for the drawing code.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A point, relative to the crop: 0..1 from its left and top edges.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "x",
        "y"
})
public class PESDKFileVector {

    @JsonProperty(required = true, value = "x")
    private Double x;

    @JsonProperty(required = true, value = "y")
    private Double y;

    // Returned boxed, so null shows an unset coordinate; getValue, by contrast, needs both
    // coordinates set.
    @JsonProperty("x")
    public Double getX() {
        return x;
    }

    @JsonProperty("y")
    public Double getY() {
        return y;
    }

    @JsonProperty("x")
    public PESDKFileVector setX(double x) {
        this.x = x;
        return this;
    }

    @JsonProperty("y")
    public PESDKFileVector setY(double y) {
        this.y = y;
        return this;
    }

    /**
     * The point as a new {x, y} array, for mapping through a matrix.
     */
    @JsonIgnore
    public float[] getValue() {
        // Builds a new array on every call and narrows each double to float, so x 0.25 and y 0.75
        // give {0.25f, 0.75f}; @JsonIgnore keeps this getter from adding a value key to the
        // output.
        return new float[] {x.floatValue(), y.floatValue()};
    }
}
