/*
 * Holds the three rectangles of one frame side. The package-private fields are set directly by the
 * layout classes.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.RectF;

/**
 * Where the tiles of one frame side go; the caps stay null when the side has no start and end images.
 */
public class CustomPatchLayoutGroup {
    RectF startImageRect;
    RectF midImageRect;
    RectF endImageRect;
}
