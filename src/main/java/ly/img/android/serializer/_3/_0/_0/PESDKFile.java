/*
 * Models the top level of a saved editor document for Jackson: a version string, optional meta and
 * asset library, the image and a list of operations. Each setter returns this, so a document can
 * be built in one chained expression. Null fields, such as an unset asset library, are left out
 * when the document is written. getOperation looks up one operation by its payload class, and
 * getVersion reports a rewritten version for some iOS files.
 */
package ly.img.android.serializer._3._0._0;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.model.config.SemVersion;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "version",
        "meta",
        "image",
        "operations"
})
public class PESDKFile {

    @JsonProperty("assetLibrary")
    private PESDKFileAssetLibrary assetLibrary = null;

    @JsonProperty(required = true, value = "version")
    private String version;
    @JsonProperty("meta")
    private PESDKFileMeta meta;

    @JsonProperty(required = true, value = "image")
    private PESDKFileImage image;

    @JsonProperty(required = true, value = "operations")
    private List<PESDKFileOperation> operations = new ArrayList<>();

    @JsonProperty("assetLibrary")
    public PESDKFileAssetLibrary getAssetLibrary() {
        return assetLibrary;
    }

    @JsonProperty("image")
    public PESDKFileImage getImage() {
        return image;
    }

    @JsonProperty("meta")
    public PESDKFileMeta getMeta() {
        return meta;
    }

    // Walks the list in order and returns the first non-null entry whose oneOf() class is exactly
    // type. A subclass does not match and null entries are skipped. With no match the result is
    // null. The stored value is cast to T without a check.
    @Nullable
    public <T> T getOperation(Class<T> type) {
        for (PESDKFileOperation currentOperation : operations) {
            if (currentOperation != null && currentOperation.oneOf().clazz == type) {
                return (T) currentOperation.getValue();
            }
        }
        return null;
    }

    @JsonProperty("operations")
    public List<PESDKFileOperation> getOperations() {
        return operations;
    }

    @JsonProperty("version")
    public String getVersion() throws Throwable {
        // Only files from the iOS platform are rewritten; a file without meta keeps its version.
        if (meta != null && meta.getPlatform() == PESDKFileMeta.Platform.IOS) {
            // Versions from 3.1.1 up to, but not including, 3.5.0 are reported as 3.5.0. For
            // example, 3.2.0 becomes 3.5.0, while 3.0.9 and 3.5.0 itself pass through unchanged.
            SemVersion original = SemVersion.parse(version);
            final SemVersion minVersionAllowe = new SemVersion(3, 1, 1);
            final SemVersion maxVersionAllowe = new SemVersion(3, 5, 0);

            if (original.compareTo(minVersionAllowe) >= 0) {
                if (original.compareTo(maxVersionAllowe) < 0) {
                    return "3.5.0";
                }
            }
        }


        return version;
    }

    @JsonProperty("assetLibrary")
    public PESDKFile setAssetLibrary(PESDKFileAssetLibrary assetLibrary) {
        this.assetLibrary = assetLibrary;
        return this;
    }

    @JsonProperty("image")
    public PESDKFile setImage(PESDKFileImage image) {
        this.image = image;
        return this;
    }

    @JsonProperty("meta")
    public PESDKFile setMeta(PESDKFileMeta meta) {
        this.meta = meta;
        return this;
    }

    @JsonProperty("operations")
    public PESDKFile setOperations(List<PESDKFileOperation> operations) {
        this.operations = operations;
        return this;
    }

    @JsonProperty("version")
    public PESDKFile setVersion(String version) {
        this.version = version;
        return this;
    }
}
