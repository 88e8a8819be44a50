/*
 * Holds three optional slider values, brightness, saturation and contrast, that Jackson reads from
 * and writes to JSON, skipping unknown keys on read.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "brightness",
        "saturation",
        "contrast"
})
public class PESDKFileAdjustments {
    /**
     * This is the slider value for Brightness of options
     */
    @JsonProperty("brightness")
    @JsonPropertyDescription("")
    private Double brightness;

    /**
     * This is the slider value for Contrast of options
     */
    @JsonProperty("contrast")
    @JsonPropertyDescription("")
    private Double contrast;

    /**
     * This is the slider value for Saturation of options
     */
    @JsonProperty("saturation")
    @JsonPropertyDescription("")
    private Double saturation;

    // An absent value reads as 0. Because this annotated getter returns a primitive, serialization
    // writes 0 for a missing value instead of leaving the key out.
    @JsonProperty("brightness")
    public double getBrightness() {
        return brightness == null ? 0 : brightness;
    }

    @JsonProperty("contrast")
    public double getContrast() {
        return contrast == null ? 0 : contrast;
    }

    @JsonProperty("saturation")
    public double getSaturation() {
        return saturation == null ? 0 : saturation;
    }

    // Stores the value boxed, so after any setter call the field is non-null. Each setter returns
    // this for chaining.
    @JsonProperty("brightness")
    public PESDKFileAdjustments setBrightness(double value) {
        this.brightness = value;
        return this;
    }

    @JsonProperty("contrast")
    public PESDKFileAdjustments setContrast(double value) {
        this.contrast = value;
        return this;
    }

    @JsonProperty("saturation")
    public PESDKFileAdjustments setSaturation(double value) {
        this.saturation = value;
        return this;
    }
}
