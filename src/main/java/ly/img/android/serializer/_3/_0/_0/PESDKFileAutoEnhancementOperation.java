/*
 * Describes the auto enhancement operation, which carries only a type tag and no options. The tag
 * is read and written as the string "autoEnhancement" through the nested Type enum.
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
@JsonPropertyOrder("type")
public class PESDKFileAutoEnhancementOperation {

    @JsonProperty("type")
    private Type type;

    @JsonProperty("type")
    public Type getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {

        AUTO_ENHANCEMENT("autoEnhancement");
        private final String value;
        /**
         * Lookup table from JSON string to constant, filled once in the static block that follows.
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
         * Jackson calls this when reading. The match is exact and case-sensitive, so any value
         * other than "autoEnhancement", including null, finds no entry and throws
         * IllegalArgumentException.
         */
        @JsonCreator
        public static Type fromValue(String value) {
            Type constant = CONSTANTS .get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
