/*
 * Holds the options of one text sprite: the text, its font and size, the width it may take, its
 * alignment, two colors, its placement and its flips. Jackson fills the fields through the setters
 * on reading and reads the getters on writing, in the listed key order and without nulls. The
 * nested Alignment enum links three forms of the same choice: its string in the file, the enum
 * constant, and the Android Paint.Align used for drawing. Text alignment can therefore pass
 * between the file and the drawing code in either direction.
 */
package ly.img.android.serializer._3._0._0;

import android.graphics.Paint;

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
        "text",
        "fontIdentifier",
        "fontSize",
        "maxWidth",
        "alignment",
        "color",
        "backgroundColor",
        "position",
        "rotation",
        "flipHorizontally",
        "flipVertically"
})
public class PESDKFileTextSpriteOptions {

    @JsonProperty(required = true, value = "text")
    private String text;

    @JsonProperty(required = true, value = "fontIdentifier")
    private String fontIdentifier;

    // fontSize, maxWidth and rotation are boxed fields read through primitive getters, so each
    // must be set before its getter runs or the unboxing throws NullPointerException.
    @JsonProperty(required = true, value = "fontSize")
    private Double fontSize;

    @JsonProperty(required = true, value = "maxWidth")
    private Double maxWidth;

    // Stored as the enum and written as its string through Alignment.toString, for example CENTER
    // as "center".
    @JsonProperty(required = true, value = "alignment")
    private Alignment alignment;

    @JsonProperty(required = true, value = "color")
    private PESDKFileSuperColor color;

    // Both colors are PESDKFileSuperColor objects, so each is written as an object holding rgba.
    @JsonProperty(required = true, value = "backgroundColor")
    private PESDKFileSuperColor backgroundColor;

    @JsonProperty(required = true, value = "position")
    private PESDKFileVector position;

    @JsonProperty(required = true, value = "rotation")
    private Double rotation;

    // Only the two flips are optional; their getters return Boolean, so an absent flip reads as
    // null rather than false.
    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally;

    @JsonProperty("flipVertically")
    private Boolean flipVertically;

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("fontIdentifier")
    public String getFontIdentifier() {
        return fontIdentifier;
    }

    @JsonProperty("fontSize")
    public double getFontSize() {
        return fontSize;
    }

    @JsonProperty("maxWidth")
    public double getMaxWidth() {
        return maxWidth;
    }

    @JsonProperty("alignment")
    public Alignment getAlignment() {
        return alignment;
    }

    @JsonProperty("color")
    public PESDKFileSuperColor getColor() {
        return color;
    }

    @JsonProperty("backgroundColor")
    public PESDKFileSuperColor getBackgroundColor() {
        return backgroundColor;
    }

    @JsonProperty("position")
    public PESDKFileVector getPosition() {
        return position;
    }

    @JsonProperty("rotation")
    public double getRotation() {
        return rotation;
    }

    @JsonProperty("flipHorizontally")
    public Boolean getFlipHorizontally() {
        return flipHorizontally;
    }

    @JsonProperty("flipVertically")
    public Boolean getFlipVertically() {
        return flipVertically;
    }

    @JsonProperty("text")
    public PESDKFileTextSpriteOptions setText(String text) {
        this.text = text;
        return this;
    }

    @JsonProperty("fontIdentifier")
    public PESDKFileTextSpriteOptions setFontIdentifier(String fontIdentifier) {
        this.fontIdentifier = fontIdentifier;
        return this;
    }

    @JsonProperty("fontSize")
    public PESDKFileTextSpriteOptions setFontSize(double fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    @JsonProperty("maxWidth")
    public PESDKFileTextSpriteOptions setMaxWidth(double maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    @JsonProperty("alignment")
    public PESDKFileTextSpriteOptions setAlignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @JsonProperty("color")
    public PESDKFileTextSpriteOptions setColor(PESDKFileSuperColor color) {
        this.color = color;
        return this;
    }

    @JsonProperty("backgroundColor")
    public PESDKFileTextSpriteOptions setBackgroundColor(PESDKFileSuperColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    @JsonProperty("position")
    public PESDKFileTextSpriteOptions setPosition(PESDKFileVector position) {
        this.position = position;
        return this;
    }

    @JsonProperty("rotation")
    public PESDKFileTextSpriteOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    @JsonProperty("flipHorizontally")
    public PESDKFileTextSpriteOptions setFlipHorizontally(boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }

    public enum Alignment {

        LEFT("left", Paint.Align.LEFT),
        CENTER("center", Paint.Align.CENTER),
        RIGHT("right", Paint.Align.RIGHT);
        private final String value;
        private final Paint.Align align;
        /**
         * Keyed by the file string and built once from values() in the static block below.
         */
        private final static Map<String, Alignment> CONSTANTS = new HashMap<String, Alignment>();
        static {
            for (Alignment c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Alignment(String value, Paint.Align align) {
            this.value = value;
            this.align = align;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }

        @JsonCreator
        public static Alignment fromValue(String value) {
            Alignment constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        /**
         * Returns the Paint.Align paired with the constant, for example Paint.Align.RIGHT for
         * RIGHT; the file string comes from toString instead.
         */
        public Paint.Align getValue() {
            return align;
        }

        /**
         * The reverse of getValue: it scans the three constants and returns the one whose align is
         * the same object, so Paint.Align.CENTER gives CENTER, which is written as "center".
         */
        public static Alignment fromValue(Paint.Align align) {
            for (Alignment c: values()) {
                if (c.align == align) {
                    return c;
                }
            }
            // Reached only when no constant matches; for a null argument, String.valueOf makes the
            // message the string "null".
            throw new IllegalArgumentException(String.valueOf(align));
        }
    }
}
