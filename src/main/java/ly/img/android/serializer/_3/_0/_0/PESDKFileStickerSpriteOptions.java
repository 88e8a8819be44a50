/*
 * Models the options of one sticker sprite for Jackson: which sticker it is, where it sits, how
 * large and rotated it is, its flips, alpha, tint and adjustments. On reading, Jackson matches
 * each key to its annotated setter and skips keys it does not know. On writing, it reads the
 * getters and emits the keys in the order given in @JsonPropertyOrder, leaving out any that are
 * null. Every setter returns this, so an instance can be filled in one chained expression before
 * serialization.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Optional values are held in boxed fields, so one that is never set stays null and is left out of
 * the output, while one set to false or 0 is still written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "identifier",
        "position",
        "dimensions",
        "rotation",
        "flipHorizontally",
        "flipVertically",
        "alpha",
        "tintMode",
        "tintColor",
        "adjustments"
})
public class PESDKFileStickerSpriteOptions {

    @JsonProperty(required = true, value = "identifier")
    private String identifier;

    @JsonProperty(required = true, value = "position")
    private PESDKFileVector position;

    @JsonProperty(required = true, value = "dimensions")
    private PESDKFileDimensions dimensions;

    // Boxed so the field can start unset, but getRotation returns a primitive, so a value must be
    // present before that getter runs or the unboxing throws NullPointerException.
    @JsonProperty(required = true, value = "rotation")
    private Double rotation;

    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally;

    @JsonProperty("flipVertically")
    private Boolean flipVertically;

    // Unlike rotation, alpha is returned boxed, so a caller gets null when the file gives no alpha
    // and must choose its own default.
    @JsonProperty("alpha")
    private Double alpha;

    /**
     * "none", "solid" or "colorized".
     */
    @JsonProperty("tintMode")
    private String tintMode;

    // The tint is a PESDKFileSuperColor object that holds the rgba color, not the color itself, so
    // it adds one level of nesting in the output.
    @JsonProperty("tintColor")
    private PESDKFileSuperColor tintColor;

    @JsonProperty("adjustments")
    private PESDKFileAdjustments adjustments;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("position")
    public PESDKFileVector getPosition() {
        return position;
    }

    @JsonProperty("dimensions")
    public PESDKFileDimensions getDimensions() {
        return dimensions;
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

    @JsonProperty("alpha")
    public Double getAlpha() {
        return alpha;
    }

    @JsonProperty("tintMode")
    public String getTintMode() {
        return tintMode;
    }

    @JsonProperty("tintColor")
    public PESDKFileSuperColor getTintColor() {
        return tintColor;
    }

    @JsonProperty("adjustments")
    public PESDKFileAdjustments getAdjustments() {
        return adjustments;
    }

    @JsonProperty("identifier")
    public PESDKFileStickerSpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("position")
    public PESDKFileStickerSpriteOptions setPosition(PESDKFileVector position) {
        this.position = position;
        return this;
    }

    @JsonProperty("dimensions")
    public PESDKFileStickerSpriteOptions setDimensions(PESDKFileDimensions dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    @JsonProperty("rotation")
    public PESDKFileStickerSpriteOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    // Takes a primitive and autoboxes it, so through this setter a flip can be set to true or
    // false but never cleared back to null; the same holds for the rotation and alpha setters.
    @JsonProperty("flipHorizontally")
    public PESDKFileStickerSpriteOptions setFlipHorizontally(boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }

    @JsonProperty("flipVertically")
    public PESDKFileStickerSpriteOptions setFlipVertically(boolean flipVertically) {
        this.flipVertically = flipVertically;
        return this;
    }

    @JsonProperty("alpha")
    public PESDKFileStickerSpriteOptions setAlpha(double alpha) {
        this.alpha = alpha;
        return this;
    }

    @JsonProperty("tintMode")
    public PESDKFileStickerSpriteOptions setTintMode(String tintMode) {
        this.tintMode = tintMode;
        return this;
    }

    @JsonProperty("tintColor")
    public PESDKFileStickerSpriteOptions setTintColor(PESDKFileSuperColor tintColor) {
        this.tintColor = tintColor;
        return this;
    }

    @JsonProperty("adjustments")
    public PESDKFileStickerSpriteOptions setAdjustments(PESDKFileAdjustments adjustments) {
        this.adjustments = adjustments;
        return this;
    }
}
