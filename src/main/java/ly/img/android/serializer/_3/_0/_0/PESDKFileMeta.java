/*
 * Records which platform and editor version wrote a serialized file, and when, as a Jackson-mapped
 * bean. A writer fills it with chained setters, and only the platform can be read back through a
 * getter. NON_NULL leaves unset fields out of the output, and ignoreUnknown lets a reader skip
 * fields this class does not map. The nested Platform enum maps each constant to its lowercase
 * JSON string in both directions, through a lookup table that is built once when the class loads.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Who wrote the file: the platform, the editor's version and the time.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "platform",
        "version",
        "createdAt"
})
public class PESDKFileMeta {

    @JsonProperty("platform")
    private Platform platform;

    // Has no getter, so Jackson writes this annotated private field directly, and leaves it out
    // while it is null.
    @JsonProperty("version")
    private String version;

    // Left null, this field is dropped from the output by the NON_NULL rule on the class.
    @JsonProperty("createdAt")
    private Date createdAt;

    @JsonProperty("platform")
    public Platform getPlatform() {
        return platform;
    }

    // Returns this so that a writer can chain the header setters in one expression.
    @JsonProperty("platform")
    public PESDKFileMeta setPlatform(Platform platform) {
        this.platform = platform;
        return this;
    }

    @JsonProperty("version")
    public PESDKFileMeta setVersion(String version) {
        this.version = version;
        return this;
    }

    @JsonProperty("createdAt")
    public PESDKFileMeta setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public enum Platform {

        IOS("ios"),
        ANDROID("android");
        private final String value;
        /**
         * Filled once in the static block from each constant's JSON string, and read only by
         * fromValue.
         */
        private final static Map<String, Platform> CONSTANTS = new HashMap<String, Platform>();
        static {
            // Enum constants exist before this static block runs, so values() is complete here.
            for (Platform c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Platform(String value) {
            this.value = value;
        }

        /**
         * A constant is written as its lowercase string; for example, ANDROID is written as
         * "android".
         */
        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }

        /**
         * Matching is exact and case-sensitive, so "Android" or a null string finds no entry.
         */
        @JsonCreator
        public static Platform fromValue(String value) {
            Platform constant = CONSTANTS.get(value);
            // An unmatched string throws here, which makes Jackson reject the value instead of
            // leaving platform null.
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
