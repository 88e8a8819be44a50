/*
 * Names the eight handle points of a rect and turns each one into coordinates inside a given
 * RectF.
 */
package ly.img.android.pesdk.backend.model.constant;

import android.graphics.RectF;

/**
 * The corners and side centers of a rect, each as a relative position inside it.
 */
public enum RectEdge {
    TOP_LEFT(0f, 0f),
    TOP(0.5f, 0f),
    TOP_RIGHT(1f, 0f),
    RIGHT(1f, 0.5f),
    BOTTOM_RIGHT(1f, 1f),
    BOTTOM(0.5f, 1f),
    BOTTOM_LEFT(0f, 1f),
    LEFT(0f, 0.5f);

    private final float relativeX, relativeY;

    RectEdge(float relativeX, float relativeY) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
    }

    /**
     * @return the edge across the center, e.g. BOTTOM_RIGHT for TOP_LEFT
     */
    public RectEdge opposite() {
        // This works because the constants run clockwise around the rect, with each one four steps
        // from its opposite. For example, RIGHT (3) gives 7, which is LEFT. Reordering the
        // constants breaks this.
        return values()[(ordinal() + 4) % 8];
    }

    public float getPosX(RectF rect) {
        // For example, a rect with left 10 and width 100 gives 110 for TOP_RIGHT.
        return rect.left + rect.width() * relativeX;
    }

    public float getPosY(RectF rect) {
        return rect.top + rect.height() * relativeY;
    }

    public float[] getPos(RectF rect) {
        return new float[]{getPosX(rect), getPosY(rect)};
    }
}
