/*
 * Holds the geometry and strength of a mirrored focus: two control points given as vectors, a
 * size, a gradient width and a blur radius. Jackson fills these through the annotated setters and
 * writes them back in the order the class annotation lists. The numbers are kept as boxed Doubles,
 * so an unset value stays null and is left out of the output. The setters take primitives, though,
 * so once a value is set it cannot be cleared through them.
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
        "size",
        "gradientSize",
        "blurRadius"
})
public class PESDKFileMirroredFocusOptions {

    @JsonProperty(required = true, value = "start")
    private PESDKFileVector start;

    @JsonProperty(required = true, value = "end")
    private PESDKFileVector end;

    // Null when the input has no size. Unboxing the result of getSize then throws a
    // NullPointerException.
    @JsonProperty(required = true, value = "size")
    private Double size;

    @JsonProperty(required = true, value = "gradientSize")
    private Double gradientSize;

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

    @JsonProperty("size")
    public Double getSize() {
        return size;
    }

    @JsonProperty("gradientSize")
    public Double getGradientSize() {
        return gradientSize;
    }

    @JsonProperty("blurRadius")
    public Double getBlurRadius() {
        return blurRadius;
    }

    @JsonProperty("start")
    public PESDKFileMirroredFocusOptions setStart(PESDKFileVector start) {
        this.start = start;
        return this;
    }

    @JsonProperty("end")
    public PESDKFileMirroredFocusOptions setEnd(PESDKFileVector end) {
        this.end = end;
        return this;
    }

    // Takes a primitive and boxes it; for example, setSize(0.5) stores the Double 0.5.
    @JsonProperty("size")
    public PESDKFileMirroredFocusOptions setSize(double size) {
        this.size = size;
        return this;
    }

    @JsonProperty("gradientSize")
    public PESDKFileMirroredFocusOptions setGradientSize(double gradientSize) {
        this.gradientSize = gradientSize;
        return this;
    }

    @JsonProperty("blurRadius")
    public PESDKFileMirroredFocusOptions setBlurRadius(double blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }
}
