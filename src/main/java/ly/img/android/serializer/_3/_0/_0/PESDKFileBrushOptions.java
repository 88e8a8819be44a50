/*
 * Holds the list of paths a brush draws, under the single JSON key paths. Unknown keys are skipped
 * on reading, and a null list is left out on writing.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("paths")
public class PESDKFileBrushOptions {

    @JsonProperty(required = true, value = "paths")
    private List<PESDKFilePath> paths;

    @JsonProperty("paths")
    public List<PESDKFilePath> getPaths() {
        return paths;
    }

    @JsonProperty("paths")
    public PESDKFileBrushOptions setPaths(List<PESDKFilePath> paths) {
        // Keeps the given list object itself, so later changes to that list show here.
        this.paths = paths;
        return this;
    }
}
