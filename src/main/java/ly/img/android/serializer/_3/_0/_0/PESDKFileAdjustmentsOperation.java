/*
 * Describes an adjustments operation as a type tag plus its options, and can wrap itself in the
 * generic PESDKFileOperation container used in a document's operation list.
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
public class PESDKFileAdjustmentsOperation {
    @JsonProperty(required = true, value = "options")
    private PESDKFileAdjustmentsOptions options;
    @JsonProperty(required = true, value = "type")
    private Type type;


    // Sets type to ADJUSTMENTS on this same object before wrapping it, so the tag in the written
    // JSON matches the ADJUSTMENTS_OPERATION kind given to the container.
    public PESDKFileOperation createOperation() {
        return new PESDKFileOperation(PESDKFileOperation.ONE_OF.ADJUSTMENTS_OPERATION, this.setType(Type.ADJUSTMENTS));
    }

    @JsonProperty("options")
    public PESDKFileAdjustmentsOptions getOptions() {
        return options;
    }

    @JsonProperty("type")
    public Type getType() {
        return type;
    }

    @JsonProperty("options")
    public PESDKFileAdjustmentsOperation setOptions(PESDKFileAdjustmentsOptions options) {
        this.options = options;
        return this;
    }

    @JsonProperty("type")
    public PESDKFileAdjustmentsOperation setType(Type type) {
        this.type = type;
        return this;
    }

    public enum Type {

        ADJUSTMENTS("adjustments");
        private final String value;
        /**
         * Maps each JSON string to its constant. The static block fills it after the enum
         * constants exist, which gives it one entry here.
         */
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
         * Jackson uses this when reading. The lookup is exact and case-sensitive, so only
         * "adjustments" succeeds, and anything else, such as "Adjustments", throws
         * IllegalArgumentException.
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
