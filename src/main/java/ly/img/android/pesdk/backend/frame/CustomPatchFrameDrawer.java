/*
 * Draws a patch frame from a CustomPatchFrameAsset, with each side built from a start cap, a
 * middle tile and an end cap. All draw overloads lead into the five-argument one. That method
 * picks a layout for the configured mode, sizes it to the target rectangle moved to the origin,
 * and then draws the four sides. Each side's layout group supplies the rectangles for that side's
 * tiles. The layout field is replaced on every call and read by the side helpers during that same
 * call, so they work only after the layout has been set.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;

import ly.img.android.pesdk.backend.model.chunk.RectRecycler;

/**
 * This class is used to draw a {@link CustomPatchFrameAsset}
 */
public class CustomPatchFrameDrawer implements FrameBuilder {

    private CustomPatchFrameAsset config;
    private CustomPatchLayout layout;

    /**
     * @param config defines how the frame will be drawn
     */
    public CustomPatchFrameDrawer(CustomPatchFrameAsset config) {
        this.config = config;
    }

    private void drawTop(Canvas canvas, RectF bounds, Paint customPaint) {
        drawTile(canvas, layout.getTopGroup(), config.topImageGroup, bounds, FrameBuildMode.Horizontal, customPaint);
    }

    private void drawLeft(Canvas canvas, RectF bounds, Paint customPaint) {
        drawTile(canvas, layout.getLeftGroup(), config.leftImageGroup, bounds, FrameBuildMode.Vertical, customPaint);
    }

    private void drawRight(Canvas canvas, RectF bounds, Paint customPaint) {
        drawTile(canvas, layout.getRightGroup(), config.rightImageGroup, bounds, FrameBuildMode.Vertical, customPaint);
    }

    private void drawBottom(Canvas canvas, RectF bounds, Paint customPaint) {
        drawTile(canvas, layout.getBottomGroup(), config.bottomImageGroup, bounds, FrameBuildMode.Horizontal,
                customPaint);
    }

    /**
     * Draws the middle tile first and the caps afterwards, so the caps paint over the ends of the
     * middle piece. The build mode only tells the middle tile whether its side runs horizontally.
     * A missing group or tile is skipped, not treated as an error.
     */
    private synchronized void drawTile(Canvas canvas, CustomPatchLayoutGroup group, FrameImageGroup patchImageGroup,
                          RectF bounds, FrameBuildMode mode, Paint customPaint) {

        if (patchImageGroup == null || group == null) {
            return;
        }

        if (patchImageGroup.midImageTile != null) {
            patchImageGroup.midImageTile.draw(
                    canvas, group.midImageRect, patchImageGroup.midImageMode,
                    mode == FrameBuildMode.Horizontal, bounds, customPaint);
        }

        if (patchImageGroup.startImageTile != null) {
            patchImageGroup.startImageTile.draw(
                    canvas, group.startImageRect, bounds, customPaint);
        }

        if (patchImageGroup.endImageTile != null) {
            patchImageGroup.endImageTile.draw(
                    canvas, group.endImageRect, bounds, customPaint);
        }
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float ratio) {
        // With no clip rectangle given, the full frame rectangle is used as the clip area.
        draw(canvas, bounds, new RectF(bounds), ratio);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float ratio, Paint customPaint) {
        draw(canvas, bounds, new RectF(bounds), ratio, customPaint);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, RectF clipBounds, @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float ratio) {
        // Passes a null paint through to the tile draw calls.
        draw(canvas, bounds, clipBounds, ratio, null);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, RectF clipBounds, @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float ratio, Paint customPaint) {

        // The layout is rebuilt on each draw, so a change to the config's mode takes effect on the
        // next call.
        switch (this.config.layoutMode) {

            case HorizontalInside:
                layout = new CustomPatchLayoutHorizontalInside(config);
                break;
            case VerticalInside:
                layout = new CustomPatchLayoutVerticalInside(config);
                break;
            default:
                break;
        }

        canvas.save();
        // Moves the canvas origin to the frame's corner so the layout can work in local
        // coordinates. The clip bounds are shifted by the same amount to stay aligned: with bounds
        // (100,50,500,350), clip (120,60,480,340) becomes (20,10,380,290).
        canvas.translate(bounds.left, bounds.top);
        RectF clipBoundsOffset = new RectF(clipBounds);
        clipBoundsOffset.offset(-bounds.left, -bounds.top);
        // A copy of the bounds moved to (0,0), so the layout reads only its width and height.
        Rect size = RectRecycler.obtain(bounds);

        size.offsetTo(0, 0);
        layout.setSize(size, ratio);
        RectRecycler.recycle(size);

        // Later draws cover earlier ones at the corners. In HorizontalInside mode the top and
        // bottom sides are drawn last; otherwise the left and right sides are.
        if (config.layoutMode == FrameLayoutMode.HorizontalInside) {
            drawRight(canvas, clipBoundsOffset, customPaint);
            drawLeft(canvas, clipBoundsOffset, customPaint);
            drawTop(canvas, clipBoundsOffset, customPaint);
            drawBottom(canvas, clipBoundsOffset, customPaint);
        } else {
            drawTop(canvas, clipBoundsOffset, customPaint);
            drawBottom(canvas, clipBoundsOffset, customPaint);
            drawRight(canvas, clipBoundsOffset, customPaint);
            drawLeft(canvas, clipBoundsOffset, customPaint);
        }

        // Undoes the translation so the caller's canvas state is left as it was.
        canvas.restore();
    }
}
