/*
 * Holds one asset's data string and its optional type string for Jackson serialization.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("assets")
public class PESDKFileAssetData {

    @JsonProperty(required = true, value = "data")
    private String data;

    @JsonProperty("type")
    private String type;

    @JsonProperty("data")
    public String getData() {
        return data;
    }

    /**
     * A missing type is reported as "image/svg". Since Jackson also uses this getter for writing,
     * the default appears in the output too.
     */
    @JsonProperty("type")
    public String getType() {
        return type != null ? type : "image/svg";
    }

    @JsonProperty("data")
    public void setData(String data) {
        this.data = data;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }
}
