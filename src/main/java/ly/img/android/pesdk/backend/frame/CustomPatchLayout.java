/*
 * Holds a frame's pixel size and its thickness, and lazily computes the rectangles for the four
 * sides through subclass hooks. setSize must be called before the getters. It stores the size and
 * derives the thickness (guide) from the shorter side. It also drops all cached groups, so each
 * getter recomputes its group at most once per size.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.CallSuper;

public abstract class CustomPatchLayout {

    protected Rect size = new Rect();
    protected float guide;
    protected float shortSide;
    private CustomPatchLayoutGroup topGroup;
    private CustomPatchLayoutGroup leftGroup;
    private CustomPatchLayoutGroup rightGroup;
    private CustomPatchLayoutGroup bottomGroup;

    public CustomPatchLayoutGroup getTopGroup() {
        // Computed on first access and cached until the next setSize.
        topGroup = topGroup != null ? topGroup : calculateTopGroup();
        return topGroup;
    }

    public CustomPatchLayoutGroup getLeftGroup() {
        leftGroup = leftGroup != null ? leftGroup : calculateLeftGroup();
        return leftGroup;
    }

    public CustomPatchLayoutGroup getRightGroup() {
        rightGroup = rightGroup != null ? rightGroup : calculateRightGroup();
        return rightGroup;
    }

    public CustomPatchLayoutGroup getBottomGroup() {
        bottomGroup = bottomGroup != null ? bottomGroup : calculateBottomGroup();
        return bottomGroup;
    }

    /**
     * The last two arguments are width and height, not right and bottom: (10,20,30,40) gives
     * RectF(10,20,40,60).
     */
    protected static RectF createRectFromSize(float left, float top, float right, float bottom) {
        return new RectF(left, top, left + right, top + bottom);
    }

    public abstract CustomPatchLayoutGroup calculateBottomGroup();

    public abstract CustomPatchLayoutGroup calculateLeftGroup();

    public abstract CustomPatchLayoutGroup calculateRightGroup();

    public abstract CustomPatchLayoutGroup calculateTopGroup();

    @CallSuper
    public synchronized void setSize(Rect size, float shortSideRatio) {
        this.size = size;
        shortSide = Math.min(size.width(), size.height());
        // Rounded up to whole pixels. For example, a 400x300 size with ratio 0.1 gives shortSide
        // 300 and guide ceil(30.0) = 30.
        guide = (float) Math.ceil(shortSideRatio * shortSide);
        // Clears every cache so no group computed for the previous size survives.
        bottomGroup = null;
        rightGroup = null;
        leftGroup = null;
        topGroup = null;
    }
}
