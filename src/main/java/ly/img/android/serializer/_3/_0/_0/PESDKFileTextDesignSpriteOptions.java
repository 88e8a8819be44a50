/*
 * Holds the options of one text design sprite as Jackson reads and writes them: identifier, text,
 * seed, color, padding, placement, width and flags. Reading fills the fields through the annotated
 * setters and skips unknown keys. Writing goes through the getters in the listed key order and
 * omits nulls. Setters return this, so the options can be built in one chain and then handed to
 * PESDKFileTextDesignSprite.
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
        "text",
        "seed",
        "color",
        "padding",
        "position",
        "rotation",
        "width",
        "inverted",
        "flipHorizontally",
        "flipVertically"
})
public class PESDKFileTextDesignSpriteOptions {

    @JsonProperty(required = true, value = "identifier")
    private String identifier;

    @JsonProperty(required = true, value = "text")
    private String text;

    // Boxed so it can be absent, yet getSeed returns a primitive long; a JSON seed of 42 reads
    // back as 42L, and an unset seed makes that getter throw NullPointerException on unboxing.
    @JsonProperty(required = true, value = "seed")
    private Long seed;

    // Wrapped in PESDKFileSuperColor, so the color is written as an object holding rgba.
    @JsonProperty(required = true, value = "color")
    private PESDKFileSuperColor color;

    // The only number here not marked required, and getPadding returns it boxed, so null tells the
    // caller that the file gave no padding.
    @JsonProperty("padding")
    private Double padding;

    @JsonProperty(required = true, value = "position")
    private PESDKFileVector position;

    @JsonProperty(required = true, value = "rotation")
    private Double rotation;

    @JsonProperty(required = true, value = "width")
    private Double width;

    // Read through getInverted as a primitive boolean, so, like seed, rotation and width, it has
    // to be set before its getter is called.
    @JsonProperty(required = true, value = "inverted")
    private Boolean inverted;

    // An optional flag: getFlipHorizontally returns Boolean, so an absent key gives null, not
    // false.
    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally;

    @JsonProperty("flipVertically")
    private Boolean flipVertically;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("seed")
    public long getSeed() {
        return seed;
    }

    @JsonProperty("color")
    public PESDKFileSuperColor getColor() {
        return color;
    }

    @JsonProperty("padding")
    public Double getPadding() {
        return padding;
    }

    @JsonProperty("position")
    public PESDKFileVector getPosition() {
        return position;
    }

    @JsonProperty("rotation")
    public double getRotation() {
        return rotation;
    }

    @JsonProperty("width")
    public double getWidth() {
        return width;
    }

    @JsonProperty("inverted")
    public boolean getInverted() {
        return inverted;
    }

    @JsonProperty("flipHorizontally")
    public Boolean getFlipHorizontally() {
        return flipHorizontally;
    }

    @JsonProperty("flipVertically")
    public Boolean getFlipVertically() {
        return flipVertically;
    }

    @JsonProperty("identifier")
    public PESDKFileTextDesignSpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("text")
    public PESDKFileTextDesignSpriteOptions setText(String text) {
        this.text = text;
        return this;
    }

    // Autoboxes the primitive argument, so after this call the seed is never null and is always
    // written out.
    @JsonProperty("seed")
    public PESDKFileTextDesignSpriteOptions setSeed(long seed) {
        this.seed = seed;
        return this;
    }

    @JsonProperty("color")
    public PESDKFileTextDesignSpriteOptions setColor(PESDKFileSuperColor color) {
        this.color = color;
        return this;
    }

    @JsonProperty("padding")
    public PESDKFileTextDesignSpriteOptions setPadding(double padding) {
        this.padding = padding;
        return this;
    }

    @JsonProperty("position")
    public PESDKFileTextDesignSpriteOptions setPosition(PESDKFileVector position) {
        this.position = position;
        return this;
    }

    @JsonProperty("rotation")
    public PESDKFileTextDesignSpriteOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    @JsonProperty("width")
    public PESDKFileTextDesignSpriteOptions setWidth(double width) {
        this.width = width;
        return this;
    }

    @JsonProperty("inverted")
    public PESDKFileTextDesignSpriteOptions setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }

    @JsonProperty("flipHorizontally")
    public PESDKFileTextDesignSpriteOptions setFlipHorizontally(boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }
}
