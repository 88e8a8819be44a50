/*
 * Names a frame by its identifier and optionally gives its size and alpha, written in that order.
 * Optional values that are unset stay null and are left out of the JSON.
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
        "size",
        "alpha"
})
public class PESDKFileFrameSpriteOptions {

    @JsonProperty(required = true, value = "identifier")
    private String identifier;

    // Boxed so that null can mean not given; the getter returns it as it is, null included.
    @JsonProperty("size")
    private Double size;

    @JsonProperty("alpha")
    private Double alpha;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("size")
    public Double getSize() {
        return size;
    }

    @JsonProperty("alpha")
    public Double getAlpha() {
        return alpha;
    }

    @JsonProperty("identifier")
    public PESDKFileFrameSpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    // The setters take primitives, so a value set in code is never null afterwards.
    @JsonProperty("size")
    public PESDKFileFrameSpriteOptions setSize(double size) {
        this.size = size;
        return this;
    }

    @JsonProperty("alpha")
    public PESDKFileFrameSpriteOptions setAlpha(double alpha) {
        this.alpha = alpha;
        return this;
    }
}
