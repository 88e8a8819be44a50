/*
 * Represents one entry of an operations list as a tagged union: oneOf names the kind, and value
 * holds the typed object for that kind. Writing goes through getValue, so the JSON is exactly the
 * inner object, with no wrapper around it. Reading runs the nested Deserializer, which matches the
 * object's "type" against the ONE_OF table and converts the same tree into the mapped class.
 * Operation classes such as the orientation and sprite ones build entries through createOperation,
 * which stamps the matching tag before wrapping.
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
 * One entry of the file's operations. It is written as the operation object itself, whose
 * "type" tells which operation it is, and read back by that type.
 */
@JsonDeserialize(using = PESDKFileOperation.Deserializer.class)
public class PESDKFileOperation {

    /**
     * The constructor does not check that value is an instance of oneOf.clazz, so callers must
     * pair the two correctly.
     */
    private final ONE_OF oneOf;
    private final Object value;

    public PESDKFileOperation(ONE_OF oneOf, Object value) {
        this.oneOf = oneOf;
        this.value = value;
    }

    public ONE_OF oneOf() {
        return oneOf;
    }

    /**
     * Jackson writes the inner object in place of this wrapper, and writes JSON null when value is
     * null.
     */
    @JsonValue
    public Object getValue() {
        return value;
    }

    /**
     * Each kind with the "type" string its JSON object carries and the class it is read into.
     */
    public enum ONE_OF {
        /**
         * Each type string must equal the tag the mapped class writes for itself, or a written
         * entry would not read back as the same kind.
         */
        ADJUSTMENTS_OPERATION("adjustments", PESDKFileAdjustmentsOperation.class),
        FILTER_OPERATION("filter", PESDKFileFilterOperation.class),
        FOCUS_OPERATION("focus", PESDKFileFocusOperation.class),
        ORIENTATION_OPERATION("orientation", PESDKFileOrientationOperation.class),
        SPRITE_OPERATION("sprite", PESDKFileSpriteOperation.class),
        TRANSFORM_OPERATION("transform", PESDKFileTransformOperation.class);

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
    public static class Deserializer extends JsonDeserializer<PESDKFileOperation> {
        @Override
        public PESDKFileOperation deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // Buffering the whole object as a tree lets "type" be found wherever it sits among the
            // fields. The same tree is then read again as the chosen class.
            JsonNode node = parser.readValueAsTree();
            // For an absent key, path gives a missing node, and asText(null) then yields null, so
            // no constant matches.
            String type = node.path("type").asText(null);
            for (ONE_OF oneOf : ONE_OF.values()) {
                // Calling equals on the constant's string keeps a null type from throwing.
                if (oneOf.type.equals(type)) {
                    // treeToValue applies the target class's own annotations and enum creators. A
                    // bad nested enum string therefore throws instead of returning null.
                    return new PESDKFileOperation(oneOf, parser.getCodec().treeToValue(node, oneOf.clazz));
                }
            }
            return null;
        }
    }
}
