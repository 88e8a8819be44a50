/*
 * Holds one focus kind and writes it as that kind's own object, because getValue is the JSON
 * value. Reading goes the other way through Deserializer: it takes the whole object as a tree,
 * matches its type against the strings in ONE_OF, and converts the tree into the class listed
 * there. The wrapped object and its kind are fixed at construction.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

/**
 * The options of the focus operation: one focus kind, written as that kind's object with its
 * "type" and read back by that type.
 */
@JsonDeserialize(using = PESDKFileFocusOptions.Deserializer.class)
public class PESDKFileFocusOptions {

    /**
     * Tells callers which class value holds, so they know what to cast it to.
     */
    private final ONE_OF oneOf;
    private final Object value;

    public PESDKFileFocusOptions(ONE_OF oneOf, Object value) {
        this.oneOf = oneOf;
        this.value = value;
    }

    public ONE_OF oneOf() {
        return oneOf;
    }

    @JsonValue
    public Object getValue() {
        return value;
    }

    /**
     * Each kind with the "type" string its JSON object carries and the class it is read into.
     */
    public enum ONE_OF {
        GAUSSIAN("gaussian", PESDKFileGaussianFocus.class),
        LINEAR("linear", PESDKFileLinearFocus.class),
        MIRRORED("mirrored", PESDKFileMirroredFocus.class),
        RADIAL("radial", PESDKFileRadialFocus.class);

        final String type;
        final Class<?> clazz;

        ONE_OF(String type, Class<?> clazz) {
            this.type = type;
            this.clazz = clazz;
        }
    }

    /**
     * Reads the object whole and picks its class by its "type". An unknown or missing type reads
     * as null, which the callers skip.
     */
    public static class Deserializer extends JsonDeserializer<PESDKFileFocusOptions> {
        @Override
        public PESDKFileFocusOptions deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonNode node = parser.readValueAsTree();
            // A missing type gives null, which matches no kind.
            String type = node.path("type").asText(null);
            for (ONE_OF oneOf : ONE_OF.values()) {
                if (oneOf.type.equals(type)) {
                    // Reading the tree first lets the type be checked before the class is chosen.
                    // For example, an object with type radial becomes a PESDKFileRadialFocus.
                    return new PESDKFileFocusOptions(oneOf, parser.getCodec().treeToValue(node, oneOf.clazz));
                }
            }
            return null;
        }
    }
}
