/*
 * Names the filter to apply by its identifier and gives its optional intensity, in that order in
 * JSON. Unknown keys are skipped when reading.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "identifier",
        "intensity"
})
public class PESDKFileFilterOptions {

    @JsonProperty(required = true, value = "identifier")
    private String identifier;

    // Optional: while unset it stays null and is left out of the written JSON.
    @JsonProperty("intensity")
    private Double intensity;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("intensity")
    public Double getIntensity() {
        // Null when no intensity was read or set.
        return intensity;
    }

    @JsonProperty("identifier")
    public PESDKFileFilterOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("intensity")
    public PESDKFileFilterOptions setIntensity(double intensity) {
        this.intensity = intensity;
        return this;
    }
}
