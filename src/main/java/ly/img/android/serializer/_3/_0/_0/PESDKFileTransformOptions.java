/*
 * Carries the crop as two corner vectors and, when given, a rotation, a size and an aspect
 * identifier. Jackson reads and writes these with nulls left out and unknown keys skipped. The
 * setters return this, so the options can be built in one chain and passed to
 * PESDKFileTransformOperation.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The crop: its corners relative to the image, its rotation and, for an aspect of a fixed
 * size, that size.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "start",
        "end",
        "rotation",
        "dimensions",
        "identifier"
})
public class PESDKFileTransformOptions {

    // Required: the crop's two corners, each a PESDKFileVector.
    @JsonProperty(required = true, value = "start")
    private PESDKFileVector start;

    @JsonProperty(required = true, value = "end")
    private PESDKFileVector end;

    /**
     * The fine rotation of the crop, in radians.
     */
    @JsonProperty("rotation")
    private Double rotation;

    @JsonProperty("dimensions")
    private PESDKFileDimensions dimensions;

    /**
     * The crop aspect's identifier, when the file names one.
     */
    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("start")
    public PESDKFileVector getStart() {
        return start;
    }

    @JsonProperty("end")
    public PESDKFileVector getEnd() {
        return end;
    }

    @JsonProperty("rotation")
    public double getRotation() {
        // An absent rotation reads as 0, so a file without the key behaves as an unrotated crop; a
        // stored 0.5 comes back as 0.5.
        return rotation == null ? 0 : rotation;
    }

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("start")
    public PESDKFileTransformOptions setStart(PESDKFileVector start) {
        this.start = start;
        return this;
    }

    @JsonProperty("end")
    public PESDKFileTransformOptions setEnd(PESDKFileVector end) {
        this.end = end;
        return this;
    }

    // Autoboxes its argument, so once this is called the rotation is never null and is written
    // even when it is 0.
    @JsonProperty("rotation")
    public PESDKFileTransformOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    @JsonProperty("dimensions")
    public PESDKFileTransformOptions setDimensions(PESDKFileDimensions dimensions) {
        this.dimensions = dimensions;
        return this;
    }
}
