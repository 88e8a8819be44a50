/*
 * Converts between a packed ARGB int and a four-element rgba array of 0..1 components for JSON.
 * The array is read through fromRgba and written through toRgba.
 */
package ly.img.android.serializer._3._0._0;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * An ARGB color. It is written as its red, green, blue and alpha components, each 0..1, in that
 * order (the "rgba" of {@link PESDKFileSuperColor}).
 */
public class PESDKFileColor {

    private int color;

    @JsonCreator
    static PESDKFileColor fromRgba(double[] rgba) {
        // Each component is scaled by 255 and rounded, so 0.5 gives 128. The array needs at least
        // four entries, with alpha last.
        return new PESDKFileColor().setColor(
                component(rgba[3]) << 24 | component(rgba[0]) << 16 | component(rgba[1]) << 8 | component(rgba[2])
        );
    }

    private static int component(double value) {
        return (int) Math.round(value * 255);
    }

    public int getValue() {
        return color;
    }

    public PESDKFileColor setColor(int color) {
        this.color = color;
        return this;
    }

    @JsonValue
    double[] toRgba() {
        return new double[] {
                (color >> 16 & 0xFF) / 255d,
                (color >> 8 & 0xFF) / 255d,
                (color & 0xFF) / 255d,
                (color >>> 24) / 255d
        };
    }
}
