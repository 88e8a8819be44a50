/*
 * Holds the geometry and strength of a radial focus: two points given as vectors, a gradient
 * radius and a blur radius. Values are boxed, so unset ones stay null and are left out when
 * written. The setters take primitives and return this, so they can be chained but cannot clear a
 * value.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "start",
        "end",
        "gradientRadius",
        "blurRadius"
})
public class PESDKFileRadialFocusOptions {

    @JsonProperty(required = true, value = "start")
    private PESDKFileVector start;

    @JsonProperty(required = true, value = "end")
    private PESDKFileVector end;

    // Null when absent from the input; unboxing the result of getGradientRadius then throws a
    // NullPointerException.
    @JsonProperty(required = true, value = "gradientRadius")
    private Double gradientRadius;

    @JsonProperty(required = true, value = "blurRadius")
    private Double blurRadius;

    @JsonProperty("start")
    public PESDKFileVector getStart() {
        return start;
    }

    @JsonProperty("end")
    public PESDKFileVector getEnd() {
        return end;
    }

    @JsonProperty("gradientRadius")
    public Double getGradientRadius() {
        return gradientRadius;
    }

    @JsonProperty("blurRadius")
    public Double getBlurRadius() {
        return blurRadius;
    }

    @JsonProperty("start")
    public PESDKFileRadialFocusOptions setStart(PESDKFileVector start) {
        this.start = start;
        return this;
    }

    @JsonProperty("end")
    public PESDKFileRadialFocusOptions setEnd(PESDKFileVector end) {
        this.end = end;
        return this;
    }

    // Boxes the primitive; for example, setGradientRadius(0.3) stores 0.3.
    @JsonProperty("gradientRadius")
    public PESDKFileRadialFocusOptions setGradientRadius(double gradientRadius) {
        this.gradientRadius = gradientRadius;
        return this;
    }

    @JsonProperty("blurRadius")
    public PESDKFileRadialFocusOptions setBlurRadius(double blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }
}
