/*
 * Wraps one PESDKFileColor under the single key rgba, so every color that uses it is written as an
 * object with one rgba member; a null color is left out, unknown keys are skipped on reading, and
 * the setter returns this for chaining.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("rgba")
public class PESDKFileSuperColor {

    @JsonProperty(required = true, value = "rgba")
    private PESDKFileColor rgba;

    @JsonProperty("rgba")
    public PESDKFileColor getRgba() {
        return rgba;
    }

    @JsonProperty("rgba")
    public PESDKFileSuperColor setRgba(PESDKFileColor rgba) {
        this.rgba = rgba;
        return this;
    }
}
