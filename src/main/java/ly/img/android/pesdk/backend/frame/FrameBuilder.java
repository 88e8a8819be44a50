/*
 * Defines how a frame is drawn onto a canvas inside a rectangle. The frame's thickness is given as
 * a fraction of the rectangle's shorter side, greater than 0 and at most 1. The overloads add an
 * optional clip rectangle and an optional Paint. In CustomPatchFrameDrawer, the shorter overloads
 * fall back to the full rectangle and a null paint.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;

public interface FrameBuilder {
    void draw(Canvas canvas, Rect clipBounds,
              @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float shortMaskRatio);

    void draw(Canvas canvas, Rect clipBounds,
              @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float shortMaskRatio,
              Paint customPaint);

    void draw(Canvas canvas, Rect clipBounds, RectF shellRect,
              @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float shortMaskRatio);

    void draw(Canvas canvas, Rect clipBounds, RectF shellRect,
              @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float shortMaskRatio,
              Paint customPaint);
}
