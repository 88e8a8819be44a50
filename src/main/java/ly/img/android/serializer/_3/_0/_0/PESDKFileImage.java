/*
 * Describes the source for JSON with its pixel width and height, its MIME type and optional base64
 * data. Only data has a getter; the other fields are written from their annotated fields.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The source image: its size in pixels, its MIME type ("video" for a video source) and, when
 * embedded, its file as base64 data.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "width",
        "height",
        "type",
        "data"
})
public class PESDKFileImage {

    @JsonProperty(required = true, value = "width")
    private Integer width;

    @JsonProperty(required = true, value = "height")
    private Integer height;

    @JsonProperty(required = true, value = "type")
    private String type;

    // Optional: it stays null, and so out of the JSON, when the file is not embedded.
    @JsonProperty("data")
    private String data;

    @JsonProperty("data")
    public String getData() {
        // Null when the JSON had no data.
        return data;
    }

    @JsonProperty("width")
    public PESDKFileImage setWidth(int width) {
        this.width = width;
        return this;
    }

    @JsonProperty("height")
    public PESDKFileImage setHeight(int height) {
        this.height = height;
        return this;
    }

    @JsonProperty("type")
    public PESDKFileImage setType(String type) {
        this.type = type;
        return this;
    }
}
