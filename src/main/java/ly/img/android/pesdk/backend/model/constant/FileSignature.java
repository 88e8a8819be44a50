/*
 * Recognises an image format from a file's first bytes. readSignature tries every pattern of every
 * constant, and matches does the byte-by-byte test against the header.
 */
package ly.img.android.pesdk.backend.model.constant;

import androidx.annotation.Nullable;

/**
 * The leading bytes by which an image file tells its format. Each pattern is given in hex, where "??" stands for
 * any byte; a signature matches if one of its patterns does.
 */
public enum FileSignature {
    BMP("424D"),
    GIF87a("474946383761"),
    GIF89a("474946383961"),
    HEIC("????????6674797068656963", "????????6674797068656978", "????????6674797068657663", "????????667479706D696631"),
    PNG("89504E470D0A1A0A"),
    JPEG_RAW("FFD8FFDB"),
    JPEG_JFIF("FFD8FFE0????4A4649460001"),
    JPEG_EXIF("FFD8FFE1????457869660000"),
    JPEG_UNKNOWN("FFD8FF"),
    WEBP("52494646????????57454250"),
    XML("3C3F786D6C");

    private final String[] patterns;

    FileSignature(String... patterns) {
        this.patterns = patterns;
    }

    /**
     * @param header the first 12 bytes of the file
     * @return the first signature that matches, or null if none does
     */
    @Nullable
    public static FileSignature readSignature(byte[] header) {
        // Declaration order settles ties. The longer JPEG patterns come before JPEG_UNKNOWN, whose
        // three-byte prefix they all share, so they win.
        for (FileSignature signature : values()) {
            for (String pattern : signature.patterns) {
                if (matches(pattern, header)) {
                    return signature;
                }
            }
        }
        return null;
    }

    private static boolean matches(String pattern, byte[] header) {
        // A header shorter than the pattern can't match. For example, a 24-character pattern needs
        // 12 header bytes.
        if (pattern.length() / 2 > header.length) {
            return false;
        }
        for (int i = 0; i < pattern.length() / 2; i++) {
            String hex = pattern.substring(i * 2, i * 2 + 2);
            // Masking with 0xFF turns the signed byte into 0..255 so it compares equal to the
            // parsed pair. For example, byte -1 becomes 255, which matches "FF".
            if (!hex.equals("??") && Integer.parseInt(hex, 16) != (header[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }
}
