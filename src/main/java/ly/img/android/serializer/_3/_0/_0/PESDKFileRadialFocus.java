/*
 * Wraps the options of a radial focus effect, together with a fixed "radial" type tag that tells
 * this JSON object apart from other focus kinds. createFocusOptions stamps the tag and wraps this
 * same instance in a PESDKFileFocusOptions marked RADIAL, which is how a writer hands it on. On
 * reading, the nested Type enum accepts only the one tag string, through a lookup table built at
 * class load.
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
        "type",
        "options"
})
public class PESDKFileRadialFocus {

    // Has no getter, so Jackson writes this annotated private field directly, and leaves it out
    // while it is null.
    @JsonProperty(required = true, value = "type")
    private Type type;

    @JsonProperty(required = true, value = "options")
    private PESDKFileRadialFocusOptions options;

    @JsonProperty("options")
    public PESDKFileRadialFocusOptions getOptions() {
        return options;
    }

    @JsonProperty("type")
    public PESDKFileRadialFocus setType(Type type) {
        this.type = type;
        return this;
    }

    @JsonProperty("options")
    public PESDKFileRadialFocus setOptions(PESDKFileRadialFocusOptions options) {
        this.options = options;
        return this;
    }

    // Sets the tag before wrapping, so callers need not call setType first. The wrapper holds this
    // instance, so later option changes show there too.
    public PESDKFileFocusOptions createFocusOptions() {
        return new PESDKFileFocusOptions(PESDKFileFocusOptions.ONE_OF.RADIAL, this.setType(Type.RADIAL));
    }

    public enum Type {

        /**
         * This is the only constant, so the tag always reads "radial" once createFocusOptions has
         * run.
         */
        RADIAL("radial");
        private final String value;
        private final static Map<String, Type> CONSTANTS = new HashMap<String, Type>();
        static {
            for (Type c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Type(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }

        /**
         * Any string other than "radial" throws, so an object with a mismatched tag fails to read.
         */
        @JsonCreator
        public static Type fromValue(String value) {
            Type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
