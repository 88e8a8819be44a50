/*
 * Represents one layer of the sprite operation as a tagged union: oneOf names the kind, and value
 * holds the typed sprite object. Writing goes through getValue, so the JSON is the sprite object
 * itself, with no wrapper. Reading runs the nested Deserializer, which buffers the object as a
 * tree, matches its "type" against the ONE_OF table and converts that tree into the mapped class.
 * Sprite classes such as the overlay and sticker ones build layers through createSprite, which
 * stamps the tag before wrapping.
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
 * One layer of the sprite operation, written as the sprite object itself, whose "type" tells
 * which sprite it is, and read back by that type.
 */
@JsonDeserialize(using = PESDKFileSprite.Deserializer.class)
public class PESDKFileSprite {

    /**
     * The constructor does not check that value is an instance of oneOf.clazz, so callers must
     * pair the two correctly.
     */
    private final ONE_OF oneOf;
    private final Object value;

    public PESDKFileSprite(ONE_OF oneOf, Object value) {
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
        BRUSH("brush", PESDKFileBrushSprite.class),
        FRAME("frame", PESDKFileFrameSprite.class),
        OVERLAY("overlay", PESDKFileOverlaySprite.class),
        STICKER("sticker", PESDKFileStickerSprite.class),
        TEXT("text", PESDKFileTextSprite.class),
        /**
         * The camel-case "textDesign" must match exactly; for example, "text_design" matches no
         * constant.
         */
        TEXT_DESIGN("textDesign", PESDKFileTextDesignSprite.class);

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
    public static class Deserializer extends JsonDeserializer<PESDKFileSprite> {
        @Override
        public PESDKFileSprite deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // The whole object is read first, so "type" can be found wherever it sits among the
            // fields.
            JsonNode node = parser.readValueAsTree();
            // A missing "type" gives null here, and no constant matches it.
            String type = node.path("type").asText(null);
            for (ONE_OF oneOf : ONE_OF.values()) {
                // Calling equals on the constant's string keeps a null type from throwing.
                if (oneOf.type.equals(type)) {
                    // treeToValue applies the target class's annotations, so a bad nested enum
                    // string throws instead of returning null.
                    return new PESDKFileSprite(oneOf, parser.getCodec().treeToValue(node, oneOf.clazz));
                }
            }
            return null;
        }
    }
}
