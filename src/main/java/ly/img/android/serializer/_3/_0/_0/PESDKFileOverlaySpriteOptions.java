/*
 * Describes an overlay layer: which overlay to use, by identifier, how it blends with the image
 * beneath, and optionally how strongly. The identifier and blend mode are marked required, while
 * intensity is optional and stays null until set, so it is left out of the output until then.
 * BlendMode maps its constants to lowercase JSON strings in both directions, through a table that
 * is filled when the class loads.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "identifier",
        "blendMode",
        "intensity"
})
public class PESDKFileOverlaySpriteOptions {

    // Written and read as plain text, with no check on its content.
    @JsonProperty(required = true, value = "identifier")
    private String identifier;

    @JsonProperty(required = true, value = "blendMode")
    private BlendMode blendMode;

    // Optional; while null, the object carries no intensity and the key is omitted when written.
    @JsonProperty("intensity")
    private Double intensity;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("blendMode")
    public BlendMode getBlendMode() {
        return blendMode;
    }

    // Returns the boxed value, which is null when the input had no intensity.
    @JsonProperty("intensity")
    public Double getIntensity() {
        return intensity;
    }

    @JsonProperty("identifier")
    public PESDKFileOverlaySpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("blendMode")
    public PESDKFileOverlaySpriteOptions setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
        return this;
    }

    // Boxes the primitive; for example, setIntensity(0.75) stores 0.75. There is no way here to
    // clear it back to null.
    @JsonProperty("intensity")
    public PESDKFileOverlaySpriteOptions setIntensity(double intensity) {
        this.intensity = intensity;
        return this;
    }

    /**
     * Named by the ids of the editor's blend modes.
     */
    public enum BlendMode {

        NORMAL("normal"),
        SCREEN("screen");
        private final String value;
        /**
         * Filled in the static block once all constants exist, and read only by fromValue.
         */
        private final static Map<String, BlendMode> CONSTANTS = new HashMap<String, BlendMode>();
        static {
            for (BlendMode c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private BlendMode(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }

        /**
         * Only "normal" and "screen" match, so a file that names any other mode fails to read.
         */
        @JsonCreator
        public static BlendMode fromValue(String value) {
            BlendMode constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
