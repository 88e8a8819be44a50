/*
 * Stores the rotation and flip flags of an orientation operation as boxed fields, which stay null
 * until set. Writing goes through the int and boolean getters, so unset values come out as 0 and
 * false rather than being left out. Setters return this for chaining.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Absent values read as no turn and no flip.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "rotation",
        "flipHorizontally",
        "flipVertically"
})
public class PESDKFileOrientationOptions {

    /**
     * Clockwise quarter turns, in degrees (0, 90, 180 or 270).
     */
    @JsonProperty("rotation")
    private Integer rotation;

    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally;

    @JsonProperty("flipVertically")
    private Boolean flipVertically;

    // Returns the stored number unchanged, with no check against the listed quarter turns.
    @JsonProperty("rotation")
    public int getRotation() {
        return rotation == null ? 0 : rotation;
    }

    @JsonProperty("flipHorizontally")
    public boolean getFlipHorizontally() {
        // The null check comes first, so an unset flag returns false instead of throwing while
        // unboxing.
        return flipHorizontally != null && flipHorizontally;
    }

    @JsonProperty("flipVertically")
    public boolean getFlipVertically() {
        return flipVertically != null && flipVertically;
    }

    // Boxes the primitive; for example, setRotation(90) stores 90, and getRotation then returns 90
    // instead of the default 0.
    @JsonProperty("rotation")
    public PESDKFileOrientationOptions setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    // No setter exists for flipVertically, so a reader fills that field through its field
    // annotation instead.
    @JsonProperty("flipHorizontally")
    public PESDKFileOrientationOptions setFlipHorizontally(boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }
}
