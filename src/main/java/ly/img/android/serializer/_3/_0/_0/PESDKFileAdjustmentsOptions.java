package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Blacks, whites and temperature are not in the property order, so they are written after the
 * listed keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "brightness",
        "saturation",
        "contrast",
        "exposure",
        "shadows",
        "highlights",
        "clarity",
        "gamma",
        "sharpness"
})
public class PESDKFileAdjustmentsOptions {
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

    /**
     * This is the slider value for Exposure of options
     */
    @JsonProperty("exposure")
    @JsonPropertyDescription("")
    private Double exposure;

    /**
     * This is the slider value for Shadows of options
     */
    @JsonProperty("shadows")
    @JsonPropertyDescription("")
    private Double shadows;

    /**
     * This is the slider value for Blacks of options
     */
    @JsonProperty("blacks")
    @JsonPropertyDescription("")
    private Double blacks;

    /**
     * This is the slider value for Highlights of options
     */
    @JsonProperty("highlights")
    @JsonPropertyDescription("")
    private Double highlights;

    /**
     * This is the slider value for Whites of options
     */
    @JsonProperty("whites")
    @JsonPropertyDescription("")
    private Double whites;

    /**
     * This is the slider value for Clarity of options
     */
    @JsonProperty("clarity")
    @JsonPropertyDescription("")
    private Double clarity;

    /**
     * This is the slider value for Temperature of options
     */
    @JsonProperty("temperature")
    @JsonPropertyDescription("")
    private Double temperature;

    /**
     * This is the slider value for Gamma of options
     */
    @JsonProperty("gamma")
    @JsonPropertyDescription("")
    private Double gamma;

    /**
     * This is the slider value for Sharpness of options
     */
    @JsonProperty("sharpness")
    @JsonPropertyDescription("")
    private Double sharpness;


    @JsonProperty("blacks")
    public Double getBlacks() {
        // Every getter here returns 0 instead of null, so callers can unbox the result without a
        // null check even though the return type is Double.
        return blacks == null ? 0 : blacks;
    }

    @JsonProperty("brightness")
    public Double getBrightness() {
        return brightness == null ? 0 : brightness;
    }

    @JsonProperty("clarity")
    public Double getClarity() {
        return clarity == null ? 0 : clarity;
    }

    @JsonProperty("contrast")
    public Double getContrast() {
        return contrast == null ? 0 : contrast;
    }

    @JsonProperty("exposure")
    public Double getExposure() {
        return exposure == null ? 0 : exposure;
    }

    @JsonProperty("gamma")
    public Double getGamma() {
        return gamma == null ? 0 : gamma;
    }

    @JsonProperty("highlights")
    public Double getHighlights() {
        return highlights == null ? 0 : highlights;
    }

    @JsonProperty("saturation")
    public Double getSaturation() {
        return saturation == null ? 0 : saturation;
    }

    @JsonProperty("shadows")
    public Double getShadows() {
        return shadows == null ? 0 : shadows;
    }

    @JsonProperty("sharpness")
    public Double getSharpness() {
        return sharpness == null ? 0 : sharpness;
    }

    @JsonProperty("temperature")
    public Double getTemperature() {
        return temperature == null ? 0 : temperature;
    }

    @JsonProperty("whites")
    public Double getWhites() {
        return whites == null ? 0 : whites;
    }

    // Setters take a primitive double, so a set value can never be cleared back to absent through
    // them.
    @JsonProperty("blacks")
    public PESDKFileAdjustmentsOptions setBlacks(double value) {
        this.blacks = value;
        return this;
    }

    @JsonProperty("brightness")
    public PESDKFileAdjustmentsOptions setBrightness(double value) {
        this.brightness = value;
        return this;
    }

    @JsonProperty("clarity")
    public PESDKFileAdjustmentsOptions setClarity(double value) {
        this.clarity = value;
        return this;
    }

    @JsonProperty("contrast")
    public PESDKFileAdjustmentsOptions setContrast(double value) {
        this.contrast = value;
        return this;
    }

    @JsonProperty("exposure")
    public PESDKFileAdjustmentsOptions setExposure(double value) {
        this.exposure = value;
        return this;
    }

    @JsonProperty("gamma")
    public PESDKFileAdjustmentsOptions setGamma(double value) {
        this.gamma = value;
        return this;
    }

    @JsonProperty("highlights")
    public PESDKFileAdjustmentsOptions setHighlights(double value) {
        this.highlights = value;
        return this;
    }

    @JsonProperty("saturation")
    public PESDKFileAdjustmentsOptions setSaturation(double value) {
        this.saturation = value;
        return this;
    }

    @JsonProperty("shadows")
    public PESDKFileAdjustmentsOptions setShadows(double value) {
        this.shadows = value;
        return this;
    }

    @JsonProperty("sharpness")
    public PESDKFileAdjustmentsOptions setSharpness(double value) {
        this.sharpness = value;
        return this;
    }

    @JsonProperty("temperature")
    public PESDKFileAdjustmentsOptions setTemperature(double value) {
        this.temperature = value;
        return this;
    }

    @JsonProperty("whites")
    public PESDKFileAdjustmentsOptions setWhites(double value) {
        this.whites = value;
        return this;
    }
}
