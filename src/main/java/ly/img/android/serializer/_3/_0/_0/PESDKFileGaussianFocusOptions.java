/*
 * Holds the blur radius of a gaussian focus under the JSON key blurRadius. Unknown keys are
 * skipped on reading, and the radius is left out of the JSON while it is null.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("blurRadius")
public class PESDKFileGaussianFocusOptions {

    @JsonProperty(required = true, value = "blurRadius")
    private Double blurRadius;

    @JsonProperty("blurRadius")
    public Double getBlurRadius() {
        // Null until it is read or set.
        return blurRadius;
    }

    @JsonProperty("blurRadius")
    public PESDKFileGaussianFocusOptions setBlurRadius(double blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }
}
