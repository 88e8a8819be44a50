package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;

import java.math.BigDecimal;

import ly.img.android.pesdk.backend.model.constant.RectEdge;
import ly.img.android.pesdk.utils.MathUtils;
import ly.img.android.pesdk.utils.Trace;

import org.jetbrains.annotations.Nullable;

/**
 * Improved RectF
 * <p>
 * At first it allows to add an fixed aspect ratio.
 * There is also the ability to set limits for auto scaling.
 * So methods like offset() or similar will automatically adjust the values in respect to the set limit.
 * It is also possible to create a permanent object.
 * </p>
 */
public class MultiRect extends RectF implements Recyclable, Resettable {

    private static Recycler<MultiRect> recycler = new Recycler<>(40, MultiRect::new);
    private boolean permanent = false;


    // <editor-fold defaultstate="collapsed" desc="Creator ">

    /**
     * Constructor used by the recycler and for deserialization.
     */
    protected MultiRect() {
    }

    /**
     * Create a rect with the given coordinates.
     *
     * @param left   the left border position
     * @param top    the top border position
     * @param right  the right border position
     * @param bottom the bottom border position
     */
    protected MultiRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
        update(null);
    }

    /**
     * Store coordinates of this {@link MultiRect}
     *
     * @param r the area {@link Rect}
     */
    protected MultiRect(Rect r) {
        super(r);
        update(null);
    }

    /**
     * Store coordinates of this {@link MultiRect}
     *
     * @param r the area {@link RectF}
     */
    protected MultiRect(RectF r) {
        super(r);
        update(null);
    }

    /**
     * Create a MultiRect by a other {@link MultiRect}
     * The coordinates, limits, minimum size and fixed aspect ratio are copied.
     *
     * @param source The other {@link MultiRect}
     */
    protected MultiRect(MultiRect source) {
        // The constraints are copied before update runs, so the copy is fitted to the source's
        // ratio, minimum and limits.
        super(source);
        this.minSize = source.minSize;
        this.hasMinSize = source.hasMinSize;
        this.hasMaxLimit = source.hasMaxLimit;
        this.maxLimits.set(source.maxLimits);
        this.fixedAspectRation = source.fixedAspectRation;
        update(null);
    }

    /**
     * Obtain empty or an recycled {@link MultiRect}.
     * After calling of this method the {@link MultiRect} can not be recycled.
     * Use this method only if you want to store this {@link MultiRect} much longer then the range of the current view call.
     * After use the {@link MultiRect#forcedRecycle()}
     *
     * @return empty or an recycled {@link MultiRect}
     */
    @NonNull
    public static MultiRect permanent() {
        // recycler.obtain() is called directly instead of the setter variants. The rect arrives in
        // its reset state from the pool.
        MultiRect rect = recycler.obtain();
        rect.permanent = true;
        return rect;
    }

    /**
     * Obtain a {@link MultiRect} from the object pool or empty.
     * After calling of this method the {@link MultiRect} can not be recycled.
     * Use this method only if you want to store this {@link MultiRect} much longer then the range of the current view call.
     * After use the {@link MultiRect#forcedRecycle()}
     *
     * @param left   the left border position
     * @param top    the top border position
     * @param right  the right border position
     * @param bottom the bottom border position
     * @return an configured {@link MultiRect}
     */
    @NonNull
    public static MultiRect permanent(float left, float top, float right, float bottom) {
        MultiRect rect = obtain(left, top, right, bottom);
        rect.permanent = true;
        return rect;
    }

    /**
     * Copy a {@link MultiRect} from the object pool or empty.
     * After calling of this method the {@link MultiRect} can not be recycled.
     * Use this method only if you want to store this {@link MultiRect} much longer then the range of the current view call.
     * After use the {@link MultiRect#forcedRecycle()}
     *
     * @param source the {@link MultiRect} that should be copied into a new one that wont recycled until you {@link MultiRect#forcedRecycle()} them.
     * @return an {@link MultiRect} same as source
     */
    @NonNull
    public static MultiRect permanent(MultiRect source) {
        MultiRect rect = obtain(source);
        rect.permanent = true;
        return rect;
    }

    /**
     * Copy a {@link MultiRect} from the object pool or empty.
     * After calling of this method the {@link MultiRect} can not be recycled.
     * Use this method only if you want to store this {@link MultiRect} much longer then the range of the current view call.
     * After use the {@link MultiRect#forcedRecycle()}
     *
     * @param source the {@link RectF} that should be copied into a new one that wont recycled until you {@link MultiRect#forcedRecycle()} them.
     * @return an {@link MultiRect} same copy of the source
     */
    @NonNull
    public static MultiRect permanent(RectF source) {
        MultiRect rect = MultiRect.obtain(source);
        rect.permanent = true;
        return rect;
    }

    /**
     * Copy a {@link MultiRect} from the object pool or empty.
     * After calling of this method the {@link MultiRect} can not be recycled.
     * Use this method only if you want to store this {@link MultiRect} much longer then the range of the current view call.
     * After use the {@link MultiRect#forcedRecycle()}
     *
     * @param source the {@link Rect} that should be copied into a new one that wont recycled until you {@link MultiRect#forcedRecycle()} them.
     * @return an {@link MultiRect} same copy of the source
     */

    @NonNull
    public static MultiRect permanent(Rect source) {
        MultiRect rect = MultiRect.obtain(source);
        rect.permanent = true;
        return rect;
    }

    /**
     * Obtain an empty {@link MultiRect} from the object pool.<p>
     * The {@link MultiRect} will be returned to the object pool after recycle() is called,
     * or a {@link RecyclerMark} has been collected. <p>
     *
     * @return a reseted {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtainEmpty() {
        return MultiRect.obtain(0, 0, 0, 0);
    }

    /**
     * Obtain a {@link MultiRect} from the object pool.<p>
     * The {@link MultiRect} will be returned to the object pool after recycle() is called,
     * or a {@link RecyclerMark} has been collected. <p>
     *
     * @param left   the left border position
     * @param top    the top border position
     * @param right  the right border position
     * @param bottom the bottom border position
     * @return an configured {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtain(int left, int top, int right, int bottom) {
        return obtain((float) left, top, right, bottom);
    }

    /**
     * Obtain a {@link MultiRect} from the object pool.<p>
     * The {@link MultiRect} will be returned to the object pool after recycle() is called,
     * or a {@link RecyclerMark} has been collected. <p>
     *
     * @param left   the left border position
     * @param top    the top border position
     * @param right  the right border position
     * @param bottom the bottom border position
     * @return an configured {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtain(float left, float top, float right, float bottom) {
        MultiRect rect = obtain();
        rect.set(left, top, right, bottom);
        return rect;
    }

    /**
     * Obtain a {@link MultiRect} from the object pool or empty.<p>
     * The {@link MultiRect} will be returned to the object pool after recycle() is called,
     * or a {@link RecyclerMark} has been collected. <p>
     *
     * @param source the {@link MultiRect} that should be copied into a new one
     * @return an {@link MultiRect} same as source
     */

    @NonNull
    public static MultiRect obtain(MultiRect source) {
        MultiRect rect = obtain();
        rect.set(source);
        return rect;
    }

    /**
     * Obtain a {@link MultiRect} from the object pool and set it to the source.
     *
     * @param source The source {@link RectF}
     * @return a configured {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtain(RectF source) {
        MultiRect roundingBbox = obtain();
        roundingBbox.set(source);
        return roundingBbox;
    }

    /**
     * Obtain a {@link MultiRect} from the object pool and set it to the source.
     *
     * @param source The source {@link Rect}
     * @return a configured {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtain(Rect source) {
        MultiRect roundingBbox = obtain();
        roundingBbox.set(source);
        return roundingBbox;
    }


    @NonNull
    public static MultiRect obtainIn(RecyclerMark mark, Rect source) {
        MultiRect roundingBbox = obtainIn(mark);
        roundingBbox.set(source);
        return roundingBbox;
    }

    @NonNull
    public static MultiRect obtainIn(RecyclerMark mark, RectF source) {
        MultiRect roundingBbox = obtainIn(mark);
        roundingBbox.set(source);
        return roundingBbox;
    }

    @NonNull
    public static MultiRect obtainIn(RecyclerMark mark, MultiRect source) {
        MultiRect roundingBbox = obtainIn(mark);
        roundingBbox.set(source);
        return roundingBbox;
    }


    @NonNull
    public static MultiRect obtainIn(RecyclerMark mark, int left, int top, int right, int bottom) {
        return obtainIn(mark, (float) left, top, right, bottom);
    }

    @NonNull
    public static MultiRect obtainIn(RecyclerMark mark, float left, float top, float right, float bottom) {
        MultiRect rect = obtainIn(mark);
        rect.set(left, top, right, bottom);
        return rect;
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="ObjectPool ">

    /**
     * Obtain a reset {@link MultiRect} from the object pool.
     *
     * @return a reseted {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtain() {
        return recycler.obtain();
    }

    /**
     * Obtain a reset {@link MultiRect} from the object pool and register it at the given mark.
     *
     * @return a reseted {@link MultiRect}
     */
    @NonNull
    public static MultiRect obtainIn(RecyclerMark mark) {
        return recycler.obtainIn(mark);
    }

    // </editor-fold>

    /**
     * Getter of height.
     *
     * @return the height of the given {@link MultiRect}
     */
    public float getHeight() {
        return height();
    }

    /**
     * Getter of width.
     *
     * @return the width of the given {@link MultiRect}
     */
    public float getWidth() {
        return width();
    }


    @Override
    public void reset() {
        super.top = 0f;
        super.left = 0f;
        super.right = 0f;
        super.bottom = 0f;
        // Clearing the recycled flag lets an object taken from the pool be recycled again. Without
        // it, the second recycle would be logged and dropped.
        isRecycled = false;

        // The defaults must match the field initialisers, because objects from the pool are reused
        // through reset and not rebuilt.
        minSize = Float.MIN_VALUE;
        hasMaxLimit = false;
        hasMinSize = false;
        fixedAspectRation = null;
        permanent = false;
    }

    /**
     * This is the only way to release a rect created by permanent().
     */
    public void forcedRecycle() {
        permanent = false;
        recycle();
    }

    @Override
    public void recycle() {
        // A permanent rect is never returned to the pool by recycle. Only forcedRecycle, which
        // clears the flag first, releases it.
        if (permanent) {
            Log.e("IllegalState", "recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, " + Trace.calle());
            return;
        }
        // A second recycle is only logged. This keeps the same object from entering the pool twice
        // and being handed out to two owners.
        if (!isRecycled) {
            isRecycled = true;
            recycler.recycle(this);
        } else {
            Log.e("IllegalState", "MultiRect already recycled, " + Trace.stackAll());
        }
    }


    /**
     * These fields shadow the RectF fields and are never written. All code uses super.left and the
     * other super fields instead.
     */
    @Deprecated
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private float left, top, right, bottom;


    private RectF maxLimits = new RectF();
    private float minSize = Float.MIN_VALUE;
    private boolean hasMinSize = false;
    private boolean hasMaxLimit = false;
    private Double fixedAspectRation = null;

    /**
     * The flag is volatile so that a recycle on another thread is seen by the double-recycle
     * check. The check-then-set is still not atomic.
     */
    private volatile boolean isRecycled = false;


    /**
     * Set a fixed aspect ratio.
     * If a fixed aspect ratio is set, the MultiRect will adopt one size when setting the other size.
     *
     * @param fixedAspectRation the fixed aspect ratio
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setFixedAspectRation(double fixedAspectRation) {
        // The rect is first reshaped around its center to the new ratio, with the shorter side as
        // the base. update then works on a rect that already matches, so only the minimum and
        // limits change it.
        setAspect(fixedAspectRation);
        this.fixedAspectRation = fixedAspectRation;
        update(null);
        return this;
    }

    /**
     * Set a fixed aspect ratio.
     * If a fixed aspect ratio is set, the MultiRect will adopt one size when setting the other size.
     *
     * @param fixedAspectRation the fixed aspect ratio or null for unlimited sizes
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setFixedAspectRation(BigDecimal fixedAspectRation) {
        // Unlike the double overload, this one does not reshape around the center. update only
        // shrinks the side that is too long, keeping the top-left-free center fit.
        this.fixedAspectRation = fixedAspectRation == null ? null : fixedAspectRation.doubleValue();
        update(null);
        return this;
    }

    /**
     * Returns true if there is a fixed aspect ratio.
     *
     * @return true if a fixed aspect ratio is set
     */
    public boolean hasFixedAspectRation() {
        return fixedAspectRation != null;
    }

    /**
     * Returns this aspect ratio of the {@link MultiRect} if there is no fixed aspect ratio.
     * If there is a fixed aspect ratio, this will returned instead of the calculated.
     *
     * @return aspect ratio or fixed aspect ratio of the {@link MultiRect}
     */
    public double getAspect() {
        // When a fixed ratio is set, it is returned even if the current coordinates do not match
        // it.
        return hasFixedAspectRation() ? fixedAspectRation : calculateAspect();
    }

    /**
     * Internal calculation of the size aspect ratio
     *
     * @return the aspect ratio of the {@link MultiRect}
     */
    public double calculateAspect() {
        // A zero side returns 0 instead of infinity or NaN, so callers can treat an empty rect as
        // having no aspect ratio.
        return width() == 0 || height() == 0 ? 0d : (double) width() / (double) height();
    }

    /**
     * Fill four pairs of coordinates into edges. That describe all four edges of this {@link MultiRect}.
     * <ul>
     * <li>left-top |</li>
     * <li>left-bottom |</li>
     * <li>right-top |</li>
     * <li>right-bottom</li>
     * </ul>
     *
     * @param rect the rect which to convert
     * @return edgePairs
     */
    public static float[] getEdges(Rect rect) {
        float[] edges = new float[8];
        MultiRect.getEdges(rect, edges);
        return edges;
    }

    /**
     * Fill four pairs of coordinates into edges. That describe all four edges of this {@link MultiRect}.
     * <ul>
     * <li>left-top |</li>
     * <li>left-bottom |</li>
     * <li>right-top |</li>
     * <li>right-bottom</li>
     * </ul>
     *
     * @param rect the rect which to convert
     * @return edgePairs
     */
    public static float[] getEdges(RectF rect) {
        float[] edges = new float[8];
        MultiRect.getEdges(rect, edges);
        return edges;
    }

    /**
     * Fill four pairs of coordinates into edges. That describe all four edges of this {@link MultiRect}.
     * <ul>
     * <li>left-top |</li>
     * <li>left-bottom |</li>
     * <li>right-top |</li>
     * <li>right-bottom</li>
     * </ul>
     *
     * @param rect  the rect which to convert
     * @param edges fill the edges of the rect into these array
     */
    public static void getEdges(Rect rect, float[] edges) {
        edges[0] = (float) rect.left;
        edges[1] = (float) rect.top;
        edges[2] = (float) rect.left;
        edges[3] = (float) rect.bottom;
        edges[4] = (float) rect.right;
        edges[5] = (float) rect.top;
        edges[6] = (float) rect.right;
        edges[7] = (float) rect.bottom;
    }

    /**
     * Fill four pairs of coordinates into edges. That describe all four edges of this {@link MultiRect}.
     * <ul>
     * <li>left-top |</li>
     * <li>left-bottom |</li>
     * <li>right-top |</li>
     * <li>right-bottom</li>
     * </ul>
     *
     * @param rect  the rect which to convert
     * @param edges fill the edges of the rect into these array
     */
    public static void getEdges(RectF rect, float[] edges) {
        edges[0] = rect.left;
        edges[1] = rect.top;
        edges[2] = rect.left;
        edges[3] = rect.bottom;
        edges[4] = rect.right;
        edges[5] = rect.top;
        edges[6] = rect.right;
        edges[7] = rect.bottom;
    }

    /**
     * Fill four pairs of coordinates into edges. That describe all four edges of this {@link MultiRect}.
     * <ul>
     * <li>left-top |</li>
     * <li>left-bottom |</li>
     * <li>right-top |</li>
     * <li>right-bottom</li>
     * </ul>
     *
     * @param edges fill the edges of the rect into these array
     */
    public MultiRect getEdges(float[] edges) {
        return getEdges(edges, false);
    }

    /**
     * Get 4 point edge coordinate array of this {@link MultiRect}.
     * <ul>
     * <li>left-top |</li>
     * <li>left-bottom |</li>
     * <li>right-top |</li>
     * <li>right-bottom</li>
     * </ul>
     *
     * @param edges  fill the edges of the rect into these array
     * @param invert true to invert the y axe
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect getEdges(float[] edges, boolean invert) {

        // The order is left-top, left-bottom, right-top, right-bottom. invert swaps top and bottom
        // for y-up coordinate systems.
        edges[0] = super.left;
        edges[1] = invert ? super.bottom : super.top;
        edges[2] = super.left;
        edges[3] = invert ? super.top : super.bottom;
        edges[4] = super.right;
        edges[5] = invert ? super.bottom : super.top;
        edges[6] = super.right;
        edges[7] = invert ? super.top : super.bottom;
        return this;

    }

    /**
     * Get 4 point edge coordinate array of this {@link MultiRect}, rotated by the given degrees.
     * For rotations other than 0, 90, 180 and 270 the array stays untouched.
     *
     * @param edges    fill the edges of the rect into these array
     * @param invert   true to invert the y axe
     * @param rotation clockwise rotation in degree
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect getEdges(float[] edges, boolean invert, int rotation) {
        // Rotations other than 0, 90, 180 and 270 return without writing, so the array keeps
        // whatever it held before.
        switch (rotation) {
            case 0:
                return getEdges(edges, invert);
            case 270:
                edges[0] = super.left;
                edges[1] = invert ? super.top : super.bottom;
                edges[2] = super.right;
                edges[3] = invert ? super.top : super.bottom;
                edges[4] = super.left;
                edges[5] = invert ? super.bottom : super.top;
                edges[6] = super.right;
                edges[7] = invert ? super.bottom : super.top;
                return this;
            case 180:
                edges[0] = super.right;
                edges[1] = invert ? super.top : super.bottom;
                edges[2] = super.right;
                edges[3] = invert ? super.bottom : super.top;
                edges[4] = super.left;
                edges[5] = invert ? super.top : super.bottom;
                edges[6] = super.left;
                edges[7] = invert ? super.bottom : super.top;
                return this;
            case 90:
                edges[0] = super.right;
                edges[1] = invert ? super.bottom : super.top;
                edges[2] = super.left;
                edges[3] = invert ? super.bottom : super.top;
                edges[4] = super.right;
                edges[5] = invert ? super.top : super.bottom;
                edges[6] = super.left;
                edges[7] = invert ? super.top : super.bottom;
                return this;
            default:
                return this;
        }
    }

    /**
     * Set the height of the rect from top.
     *
     * @param newHeight the new height
     */
    public void setHeight(float newHeight) {
        super.bottom = super.top + newHeight;
        update(RectEdge.TOP_LEFT);
    }

    /**
     * Set the width of the rect from left.
     *
     * @param newWidth the new width
     */
    public void setWidth(float newWidth) {
        super.right = super.left + newWidth;
        update(RectEdge.TOP_LEFT);
    }

    /**
     * Set the size and keeps it inside the limit.
     * The given size should positive and is not allowed to be negative.
     *
     * @param newWidth  new width of this rect
     * @param newHeight new height of this rect
     * @param edgeFrom  the edge from witch the given size to add or null to set this size to center of this rect
     */
    public void setSize(float newWidth, float newHeight, RectEdge edgeFrom) {
        // The parameters are passed to iSetEdgeSize in its order, width then height. update then
        // fits the new size to the constraints.
        iSetEdgeSize(edgeFrom, newWidth, newHeight);
        update(edgeFrom);
    }

    /**
     * Set the size and keeps it inside the limit.
     * The given size should positive and is not allowed to be negative.
     *
     * @param newWidth  new width of this rect
     * @param newHeight new height of this rect
     */
    public void setSize(float newWidth, float newHeight) {
        setSize(newWidth, newHeight, RectEdge.TOP_LEFT);
    }

    /**
     * Checks if this value is finite, so not infinity, not negative-infinity and not a NaN
     *
     * @param value the value which should be checked
     * @return true if the value is a finite value.
     */
    private static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /**
     * Applies the fixed aspect ratio, the minimum size and the limits, keeping the given edge in place.
     */
    private void update(RectEdge edgeFrom) {

        // Non-finite coordinates, from a division by zero in sampleSize or an infinite limit, skip
        // every constraint, so NaN or infinity values are kept as they are instead of spreading
        // into the size math below.
        if (isFinite(super.top) && isFinite(super.left) && isFinite(super.right) && isFinite(super.bottom)) {
            double newWidth, newHeight;
            double normalSize = minSize;

            // With a fixed aspect ratio the rect only ever shrinks to fit it: the side that is too
            // long is cut. For example, 200x100 with ratio 1.0 gives ratio 2.0 > 1.0, so the width
            // becomes 100 and the result is 100x100.
            if (hasFixedAspectRation()) {
                newWidth = width();
                newHeight = height();
                // A zero height gives an infinite ratio, and a 0x0 rect gives NaN. With NaN both
                // comparisons are false, so neither side is changed.
                double ratio = newWidth / newHeight;
                if (fixedAspectRation > ratio) {
                    newHeight = newWidth / fixedAspectRation;
                } else if (fixedAspectRation < ratio) {
                    newWidth = newHeight * fixedAspectRation;
                }

                // The minimum size is applied to the shorter side for this ratio: the height when
                // the ratio is 1.0 or more, and the width when it is 1.0 or less. For example,
                // ratio 2.0 with minSize 50 and height 20 gives 100x50.
                if (hasMinSize) {
                    if (fixedAspectRation >= 1.0 && newHeight < normalSize) {
                        newHeight = normalSize;
                        newWidth = newHeight * fixedAspectRation;
                    } else if (fixedAspectRation <= 1.0 && newWidth < normalSize) {
                        newWidth = normalSize;
                        newHeight = newWidth / fixedAspectRation;
                    }
                }

                // This check runs after the minimum size, so the limit wins when both conflict,
                // and the result can then be smaller than minSize. The side that is compared is
                // the one the ratio makes binding against the limit's own ratio.
                if (hasMaxLimit) {
                    double limitWidth = maxLimits.width();
                    double limitHeight = maxLimits.height();
                    double limitRatio = limitWidth / limitHeight;

                    // Example: limits 400x200 (limitRatio 2.0) and ratio 3.0 with width 600 give a
                    // width of 400 and a height of about 133.3.
                    if (fixedAspectRation >= limitRatio && newWidth > limitWidth) {
                        newWidth = limitWidth;
                        newHeight = newWidth / fixedAspectRation;
                    } else if (fixedAspectRation <= limitRatio && newHeight > limitHeight) {
                        newHeight = limitHeight;
                        newWidth = newHeight * fixedAspectRation;
                    }
                }
            } else {
                // Without a fixed ratio, each side is clamped on its own. When there is neither a
                // minimum nor a limit, the method returns early and leaves the rect exactly as it
                // is.
                if (hasMaxLimit && hasMinSize) {
                    newWidth = MathUtils.clamp(width(), normalSize, maxLimits.width());
                    newHeight = MathUtils.clamp(height(), normalSize, maxLimits.height());
                } else if (hasMinSize) {
                    newWidth = Math.max(width(), normalSize);
                    newHeight = Math.max(height(), normalSize);
                } else if (hasMaxLimit) {
                    newWidth = Math.min(width(), maxLimits.width());
                    newHeight = Math.min(height(), maxLimits.height());
                } else {
                    return;
                }
            }

            // The sizes are rebuilt around the given edge, or around the center when edgeFrom is
            // null. Only the size is changed here; the position is limited afterwards by
            // iOffsetTo.
            iSetEdgeSize(edgeFrom, (float) newWidth, (float) newHeight);
        }
    }

    /**
     * Set the width of the MultiRect and scale the height so that the current aspect ratio is kept.
     *
     * @param width the new width of this rect
     */
    public void scaleWidth(float width) {
        // A width of zero gives a NaN or infinite height. update is not called, so limits and the
        // aspect ratio are not applied here.
        float height = height() * (width / width());
        iSetEdgeSize(RectEdge.TOP_LEFT, width, height);
    }

    /**
     * Apply the new aspect ratio to this {@link MultiRect} around its current center.
     * The shorter side of the current rect is used as base size.
     *
     * @param ofAspect the new aspect ratio
     */
    public void setAspect(double ofAspect) {
        // size/2 is used as a half-extent, so the shorter side keeps its length. For example,
        // 100x60 with ratio 2.0 gives half-height 30 and half-width 60, which is 120x60 around the
        // same center.
        double size = Math.min(width(), height());
        double centX = centerX();
        double centY = centerY();

        final double newHeight;
        final double newWidth;
        if (ofAspect > 1) {
            newHeight = size / 2f;
            newWidth = newHeight * ofAspect;
        } else {
            newWidth = size / 2f;
            // A ratio of 0 makes the height infinite. update then skips all constraints for the
            // non-finite values.
            newHeight = newWidth / ofAspect;
        }

        set((float) (centX - newWidth), (float) (centY - newHeight), (float) (centX + newWidth), (float) (centY + newHeight));
    }

    /**
     * Set the center of the rect to a given screen-point without touching the width and height of the rect.
     * <h1 style="color: #ff0000;">Attention!</h1>
     * <p style="font-weight:bold; color:rgb(128,0,0)">
     * This methode will not recalculate the rect!
     * </p>
     *
     * @param x the global x coordinate of the center
     * @param y the global y coordinate of the center
     * @return is fluent
     */
    public MultiRect iSetCenter(float x, float y) {
        // The center is moved through iOffsetTo, so limits can shift it off the requested point.
        // No size constraints are applied.
        iOffsetTo(x - width() / 2, y - height() / 2);
        return this;
    }

    /**
     * Set the center of the rect to a given screen-point and recalculate the rect afterwards.
     *
     * @param x the global x coordinate of the center
     * @param y the global y coordinate of the center
     * @return is fluent
     */
    public MultiRect setCenter(float x, float y) {
        iSetCenter(x, y);
        update(null);
        return this;
    }

    /**
     * Check if two frames intersect.
     *
     * @param rect the {@link MultiRect} to check.
     * @return true if they intersect.
     */
    public boolean itIntersects(MultiRect rect) {
        // These are strict comparisons, so rects that only touch at an edge do not count as
        // intersecting.
        return rect.getLeft() < super.right && super.left < rect.getRight() && rect.getTop() < super.bottom && super.top < rect.getBottom();
    }


    /**
     * Check if this frame intersects the given bounds.
     *
     * @return true if they intersect.
     */
    public boolean itIntersects(float left, float top, float right, float bottom) {
        return left < super.right && super.left < right && top < super.bottom && super.top < bottom;
    }

    /**
     * Move the given edge of the rect to a position.
     *
     * @param to       the edge that should be moved, or null for the center
     * @param position is a float array where [0] are the pointer x coordinate and [1] y coordinate
     */
    public MultiRect setEdgeOffsetTo(RectEdge to, float[] position) {
        setEdgeOffsetTo(to, position[0], position[1]);
        return this;
    }

    /**
     * Move the given edge of the rect to a position.
     *
     * @param to        the edge that should be moved, or null for the center
     * @param positionX the x coordinate where the edge should move to
     * @param positionY the y coordinate where the edge should move to
     */
    public MultiRect setEdgeOffsetTo(RectEdge to, float positionX, float positionY) {
        iSetEdgeOffset(to, positionX, positionY);
        update(to);
        return this;
    }

    /**
     * Same as setEdgeOffsetTo(RectEdge to , float positionX, float positionY) without calls to update(to)
     *
     * @param to        is the point where the rect should move to
     * @param positionX is the point where the rect should move to
     * @param positionY is the point where the rect should move to
     */
    private void iSetEdgeOffset(RectEdge to, float positionX, float positionY) {
        final float width, height;
        width = width();
        height = height();

        if (to == null) {
            iSetCenter(positionX, positionY);
        } else
            switch (to) {
                case TOP_LEFT:
                    iOffsetTo(positionX, positionY);
                    break;
                case TOP_RIGHT:
                    iOffsetTo(positionX - width, positionY);
                    break;
                case BOTTOM_RIGHT:
                    iOffsetTo(positionX - width, positionY - height);
                    break;
                case BOTTOM_LEFT:
                    iOffsetTo(positionX, positionY - height);
                    break;

                case TOP:
                    iOffsetTo(positionX - (width / 2f), positionY);
                    break;
                case LEFT:
                    iOffsetTo(positionX, positionY - (height / 2f));
                    break;
                case RIGHT:
                    iOffsetTo(positionX - width, positionY - (height / 2f));
                    break;
                case BOTTOM:
                    iOffsetTo(positionX - (width / 2f), positionY - height);
                    break;
                default:
                    // Only the eight edge and corner values handled above are allowed. Any other
                    // RectEdge throws, and update passes its edge through to here.
                    throw new RuntimeException("Edge: " + to.name() + " not supported by iSetEdgeOffset()");

            }
    }

    /**
     * Changes this rect to its vertical mirror.
     */
    public void flipVertical() {
        set(getLeft(), getBottom(), getRight(), getTop());
    }

    /**
     * Changes this rect to its horizontal mirror.
     */
    public void flipHorizontal() {
        set(getRight(), getTop(), getLeft(), getBottom());
    }


    /**
     * Set size to exactly same as a new RectF with size of «newWidth, newHeight»
     * The given size should positive and is not allowed to be negative. size should be always positive.
     *
     * @param edgeFrom  fixed edge for which the new size should expand or shrink
     * @param newWidth  new rect size
     * @param newHeight new rect size
     */
    private void iSetEdgeSize(RectEdge edgeFrom, float newWidth, float newHeight) {
        // The anchor point is read before the coordinates are cleared. Moving these two lines
        // after the clearing would anchor at the origin box instead.
        float x = (edgeFrom != null) ? edgeFrom.getPosX(this) : centerX();
        float y = (edgeFrom != null) ? edgeFrom.getPosY(this) : centerY();

        // The rect is rebuilt as a box at the origin with the new size, and then moved so that the
        // edge from edgeFrom returns to the saved anchor. The position limits apply during that
        // move.
        super.left = 0f;
        super.right = newWidth;
        super.top = 0f;
        super.bottom = newHeight;

        // A null edgeFrom goes through iSetCenter, so the center is kept.
        iSetEdgeOffset(edgeFrom, x, y);
    }

    /**
     * Create an new centered rect by another rect.
     * The other rect will be filled and returned.
     * <h1 style="color: #ff0000;">Attention!</h1>
     * <p style="font-weight:bold; color:rgb(128,0,0)">
     * The rect can't be null
     * </p>
     *
     * @param out          the rect where the data will be stored
     * @param centerRect   the rect which should be the center
     * @param aspectWidth  the aspect width
     * @param aspectHeight the aspect height
     * @return the out rect
     */
    @NonNull
    public static MultiRect generateCenteredRect(MultiRect out, double aspectWidth, double aspectHeight, MultiRect centerRect) {
        float centerX = centerRect.centerX();
        float centerY = centerRect.centerY();
        // The temporary frame-sized result is re-centered on the center of centerRect. setCenter
        // then applies any limits that out carries.
        MultiRect copyCenterRect = generateCenteredRect(out, aspectWidth, aspectHeight, centerRect.width(), centerRect.height());
        copyCenterRect.setCenter(centerX, centerY);

        return copyCenterRect;
    }

    /**
     * Generate a centered {@link MultiRect} by the given aspect and the desired frame.
     * <p>
     * The recycling of the {@link MultiRect} is in the handled by the caller.
     * </p>
     *
     * @param aspectWidth  the desired aspect width
     * @param aspectHeight the desired aspect height
     * @param frameRect    the desired frame
     * @return the centered {@link MultiRect}
     */
    @NonNull
    public static MultiRect generateCenteredRect(double aspectWidth, double aspectHeight, MultiRect frameRect) {
        MultiRect copyCenterRect = obtain();
        return generateCenteredRect(copyCenterRect, aspectWidth, aspectHeight, frameRect);
    }


    /**
     * Generate a centered {@link MultiRect} by the given aspect and the desired frame size.
     * <p>
     * The recycling of the {@link MultiRect} is in the handled by the caller.
     * </p>
     *
     * @param frameWidth   the desired frame width
     * @param frameHeight  the desired frame height
     * @param aspectWidth  the desired aspect width
     * @param aspectHeight the desired aspect height
     * @return the centered {@link MultiRect}
     */
    @NonNull
    public static MultiRect generateCenteredRect(double aspectWidth, double aspectHeight, double frameWidth, double frameHeight) {
        MultiRect out = obtain();
        return generateCenteredRect(out, aspectWidth, aspectHeight, frameWidth, frameHeight);
    }

    @NonNull
    public static MultiRect generateCenteredRect(Number aspectWidth, Number aspectHeight, Number frameWidth, Number frameHeight) {
        return generateCenteredRect(aspectWidth.doubleValue(), aspectHeight.doubleValue(), frameWidth.doubleValue(), frameHeight.doubleValue());
    }

    /**
     * Generate a centered {@link MultiRect} by the given aspect and the desired frame size.
     * The content will be fit in
     * <p>
     * The recycling of the {@link MultiRect} is in the handled by the caller.
     * </p>
     *
     * @param out          the rect where the date will be stored
     * @param frameWidth   the desired frame width
     * @param frameHeight  the desired frame height
     * @param aspectWidth  the desired aspect width
     * @param aspectHeight the desired aspect height
     * @return the centered {@link MultiRect}
     */
    @NonNull
    public static MultiRect generateCenteredRect(MultiRect out, double aspectWidth, double aspectHeight, double frameWidth, double frameHeight) {
        return generateCenteredRect(out, aspectWidth, aspectHeight, frameWidth, frameHeight, true);
    }

    /**
     * Generate a centered {@link MultiRect} by the given aspect and the desired frame size.
     * <p>
     * The recycling of the {@link MultiRect} is in the handled by the caller.
     * </p>
     *
     * @param out          the rect where the date will be stored
     * @param frameWidth   the desired frame width
     * @param frameHeight  the desired frame height
     * @param aspectWidth  the desired aspect width
     * @param aspectHeight the desired aspect height
     * @param fitIn        fit the rect in or fit the frame as the rect
     * @return the centered {@link MultiRect}
     */
    @NonNull
    public static MultiRect generateCenteredRect(MultiRect out, double aspectWidth, double aspectHeight, double frameWidth, double frameHeight, boolean fitIn) {

        double widthFit = frameWidth / aspectWidth;
        double heightFit = frameHeight / aspectHeight;

        double finalWidth, finalHeight;

        // Both fits are infinite only when both aspect values are 0 with finite frames. In that
        // case the aspect values are used directly as the size and placed at the frame origin.
        if (widthFit == Double.POSITIVE_INFINITY && heightFit == Double.POSITIVE_INFINITY) {
            finalWidth = aspectWidth;
            finalHeight = aspectHeight;
        } else if (fitIn == (widthFit <= heightFit)) {
            finalHeight = aspectHeight * frameWidth / aspectWidth;
            finalWidth = frameWidth;
        } else {
            finalWidth = aspectWidth * frameHeight / aspectHeight;
            finalHeight = frameHeight;
        }


        double left, top;
        // Exact float equality tells which side was set to the frame. If neither matches, both
        // offsets are computed, which gives the same centering.
        if (finalWidth == frameWidth) {
            top = (frameHeight - finalHeight) / 2;
            left = 0;
        } else if (finalHeight == frameHeight) {
            left = (frameWidth - finalWidth) / 2;
            top = 0;
        } else {
            left = (frameWidth - finalWidth) / 2;
            top = (frameHeight - finalHeight) / 2;
        }
        out.set((float) left, (float) top, (float) (left + finalWidth), (float) (top + finalHeight));

        return out;
    }

    public float getLeft() {
        return super.left;
    }

    public MultiRect setLeft(float left) {
        // The edge setters only clamp the single coordinate against the limits. They do not run
        // update, so the aspect ratio and the minimum size are not re-applied.
        super.left = hasMaxLimit ? Math.max(left, maxLimits.left) : left;
        return this;
    }

    public float getRight() {
        return super.right;
    }

    public MultiRect setRight(float right) {
        super.right = hasMaxLimit ? Math.min(right, maxLimits.right) : right;
        return this;
    }

    public float getTop() {
        return super.top;
    }

    public MultiRect setTop(float top) {
        super.top = hasMaxLimit ? Math.max(top, maxLimits.top) : top;
        return this;
    }

    public float getBottom() {
        return super.bottom;
    }

    public MultiRect setBottom(float bottom) {
        super.bottom = hasMaxLimit ? Math.min(bottom, maxLimits.bottom) : bottom;
        return this;
    }

    /**
     * Set the bounds this rect has to stay inside.
     *
     * @param limits the rect your should fit in, or null to remove the limits
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setLimits(@Nullable RectF limits) {
        // Passing null only clears the flag. The old maxLimits values stay stored but are no
        // longer used.
        hasMaxLimit = limits != null;
        if (hasMaxLimit) {
            maxLimits.set(limits);
        }
        update(null);
        return this;
    }

    /**
     * Set the bounds this rect has to stay inside.
     *
     * @param limits   the rect your should fit in, or null to remove the limits
     * @param focusOnH the edge that is fixed when setLimits then changes the size by the new limits
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setLimits(@Nullable RectF limits, RectEdge focusOnH) {
        // update(null) first fits the size around the center, then update(focusOnH) fits it again
        // while keeping the given edge fixed.
        hasMaxLimit = limits != null;
        if (hasMaxLimit) {
            maxLimits.set(limits);
        }
        update(null);
        update(focusOnH);
        return this;
    }

    /**
     * This {@link MultiRect} can now shrink infinite to a size nearly a dot.
     *
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setMinSizeUnlimited() {
        // Only the flag is cleared; minSize keeps its value. No update is run, so the current size
        // stays as it is.
        hasMinSize = false;
        return this;
    }

    /**
     * This set the minimum size of this {@link MultiRect}.
     *
     * @param minSize the minimum size of the {@link MultiRect}
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setMinSize(float minSize) {
        this.minSize = minSize;
        hasMinSize = true;
        update(null);
        return this;
    }

    /**
     * Set the bounds this rect has to stay inside.
     *
     * @param limits the rect your should fit in, or null to remove the limits
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setLimits(@Nullable Rect limits) {
        hasMaxLimit = limits != null;
        if (hasMaxLimit) {
            maxLimits.set(limits);
        }
        update(null);
        return this;
    }


    /**
     * Obtain a copy of this rect with all values rounded to the nearest full number.
     * Recycle this new rect by a call of {@link Recyclable#recycle()}
     *
     * @return rounded copy of this {@link MultiRect}
     */
    public MultiRect obtainRoundedMultiRect() {
        return obtain(Math.round(super.left), Math.round(super.top), Math.round(super.right), Math.round(super.bottom));
    }

    /**
     * Obtain a copy of this rect with all values ceiled to the next full number.
     * Recycle this new rect by a call of {@link Recyclable#recycle()}
     *
     * @return rounded copy of this {@link MultiRect}
     */
    public MultiRect obtainRoundOutMultiRect() {
        return obtain((float) Math.ceil(super.left), (float) Math.ceil(super.top), (float) Math.ceil(super.right), (float) Math.ceil(super.bottom));
    }

    /**
     * Obtain a rounded integer copy of this rect.
     *
     * @return rounded copy of this {@link MultiRect}
     */
    public Rect obtainRounded() {
        Rect rect = RectRecycler.obtain();
        super.round(rect);
        return rect;
    }

    /**
     * Obtain a rounded integer copy of this rect, registered at the given mark.
     *
     * @return rounded copy of this {@link MultiRect}
     */
    public Rect obtainRoundedIn(RecyclerMark mark) {
        Rect rect = RectRecycler.obtain();
        // The Rect is registered at the mark before it is filled, so it is released together with
        // the mark.
        mark.add(rect);
        super.round(rect);
        return rect;
    }

    /**
     * Round the values of this rect to the nearest full number.
     */
    public void roundValues() {
        // This rounds in place without update, so any constraints are not re-applied after
        // rounding.
        super.left = Math.round(super.left);
        super.top = Math.round(super.top);
        super.right = Math.round(super.right);
        super.bottom = Math.round(super.bottom);
    }

    /**
     * Get the point coordinates and size of this rect as a round rect object.
     *
     * @return rounded rect
     */
    public Rect obtainOrigenAndSizeRoundend() {
        Rect rect = RectRecycler.obtain();
        super.round(rect);
        return rect;
    }

    /**
     * Obtain a {@link Rect} from the pool that contains the given bounds rounded out.
     *
     * @param left   the left of the {@link MultiRect}
     * @param top    the top of the {@link MultiRect}
     * @param right  the right of the {@link MultiRect}
     * @param bottom the bottom of the {@link MultiRect}
     */
    public static Rect roundOut(float left, float top, float right, float bottom) {
        // The temporary MultiRect goes back to the pool at once. Only the pooled Rect goes to the
        // caller, who must release it.
        MultiRect rect = obtain(left, top, right, bottom);
        Rect rec = RectRecycler.obtain();
        rect.roundOut(rec);
        rect.recycle();
        return rec;
    }

    /**
     * Obtain a {@link Rect} from the pool that contains the given bounds rounded.
     *
     * @param left   the left of the {@link MultiRect}
     * @param top    the top of the {@link MultiRect}
     * @param right  the right of the {@link MultiRect}
     * @param bottom the bottom of the {@link MultiRect}
     */
    public static Rect rounded(float left, float top, float right, float bottom) {
        MultiRect rect = obtain(left, top, right, bottom);
        Rect rec = RectRecycler.obtain();
        rect.round(rec);
        rect.recycle();
        return rec;
    }

    /**
     * Get an integer copy of this rect
     *
     * @return new Rect
     */
    public Rect obtainRoundOut() {
        Rect rec = RectRecycler.obtain();
        super.roundOut(rec);
        return rec;
    }

    /**
     * Round the values by flooring the left top values and ceiling the right bottom value
     */
    public void roundOut() {
        // Floor on left and top and ceil on right and bottom, so the result always covers the
        // original area. set then runs update, which can still change the size.
        this.set((int) Math.floor(super.left), (int) Math.floor(super.top), (int) Math.ceil(super.right), (int) Math.ceil(super.bottom));
    }

    /**
     * Round the given values
     */
    public void round() {
        this.set(Math.round(super.left), Math.round(super.top), Math.round(super.right), Math.round(super.bottom));
    }

    /**
     * This divide the {@link MultiRect} by an float value
     * Use this to match different scaled transformation changes.
     *
     * @param sample the sample value that is added
     * @return return this
     */
    public MultiRect sampleSize(float sample) {
        // A sample of 0 makes the coordinates infinite or NaN. update then leaves them
        // unconstrained.
        super.top /= sample;
        super.left /= sample;
        super.right /= sample;
        super.bottom /= sample;
        update(null);
        return this;
    }

    /**
     * This method multiplies the horizontal coordinates by {@param scaleX} and the vertical coordinates by {@param scaleY}.
     *
     * @param scaleX the scale value that is added on the x-axis
     * @param scaleY the scale value that is added on the y-axis
     * @return this
     */
    public MultiRect scaleSize(float scaleX, float scaleY) {
        super.top *= scaleY;
        super.left *= scaleX;
        super.right *= scaleX;
        super.bottom *= scaleY;
        update(null);
        return this;
    }

    /**
     * This method multiplies all coordinates by {@param scale}.
     *
     * @param scale the scale value that is added on both axis
     * @return this
     */
    public MultiRect scaleSize(float scale) {
        super.top *= scale;
        super.left *= scale;
        super.right *= scale;
        super.bottom *= scale;
        update(null);
        return this;
    }

    /**
     * This adds the given value, which can be negative or positive, around this rect. With the default value = 0.0 there are no change of this rect.
     * Negative values reduces this MultiRect, a positive values will increased them.
     *
     * @param marginTop the width of the margin (negative margin shrink the MultiRect)
     * @return this
     */
    public MultiRect addMargin(float marginTop) {
        super.top -= marginTop;
        super.left -= marginTop;
        super.right += marginTop;
        super.bottom += marginTop;
        update(null);
        return this;
    }

    /**
     * This adds the given value, which can be negative or positive, above and under this rect. With the default value = 0.0 there are no change of this rect.
     * Negative values reduces this MultiRect, a positive values will increased them.
     *
     * @param horizontal the width of the horizontal margin (negative margin shrink the MultiRect)
     * @param vertical   the width of the vertical margin (negative margin shrink the MultiRect)
     * @return this
     */
    public MultiRect addMargin(float horizontal, float vertical) {
        super.top -= vertical;
        super.left -= horizontal;
        super.right += horizontal;
        super.bottom += vertical;
        update(null);
        return this;
    }

    /**
     * This adds the given value, which can be negative or positive, on different side of this rect. With the default value = 0.0 there are no change of this rect.
     * Negative values reduces this MultiRect, a positive values will increased them.
     *
     * @param left   the width of the left margin (negative margin shrink the MultiRect)
     * @param top    the width of the top margin (negative margin shrink the MultiRect)
     * @param right  the width of the horizontal margin (negative margin shrink the MultiRect)
     * @param bottom the width of the vertical margin (negative margin shrink the MultiRect)
     * @return this
     */
    public MultiRect addMargin(float left, float top, float right, float bottom) {
        super.top -= top;
        super.left -= left;
        super.right += right;
        super.bottom += bottom;
        update(null);
        return this;
    }


    /**
     * This method scale the {@link MultiRect} by {@param scaleX} and {@param scaleY}. The center points of the {@link MultiRect} will not change.
     *
     * @param scaleX the scale value that is added on the x-axis
     * @param scaleY the scale value that is added on the y-axis
     * @return this
     */
    public MultiRect scaleCentered(float scaleX, float scaleY) {

        // Scaling is done around the center. With scale 1 the rect keeps its size, apart from
        // float rounding.
        float halfWidth = width() / 2f * scaleX;
        float halfHeight = height() / 2f * scaleY;
        float centX = centerX();
        float centY = centerY();
        super.top = centY - halfHeight;
        super.left = centX - halfWidth;
        super.right = centX + halfWidth;
        super.bottom = centY + halfHeight;

        update(null);
        return this;
    }

    /**
     * This method scale the {@link MultiRect} by {@param scale}. The center points of the {@link MultiRect} will not change.
     *
     * @param scale the scale value that is added on both axis
     * @return this
     */
    public MultiRect scaleCentered(float scale) {

        // scaleCentered(x, y) has already run update, so this second call normally changes nothing
        // more.
        scaleCentered(scale, scale);
        update(null);
        return this;
    }


    /**
     * Get the x and y pair of the requested edge of this {@link MultiRect}
     *
     * @param edge the position of the edge
     * @return a pair x/y of the edge
     */
    @Size(2)
    public float[] getEdgePos(RectEdge edge) {
        return edge.getPos(this);
    }

    /**
     * Get the x position of the requested edge of this {@link MultiRect}
     *
     * @param edge the position of the edge
     * @return the x position of the edge
     */
    @Size(2)
    public float getEdgePosX(RectEdge edge) {
        return edge.getPosX(this);
    }

    /**
     * Get the y position of the requested edge of this {@link MultiRect}
     *
     * @param edge the position of the edge
     * @return the y position of the edge
     */
    @Size(2)
    public float getEdgePosY(RectEdge edge) {
        return edge.getPosY(this);
    }

    /**
     * Set a new edge positionX/positionY.
     * The given position will be inserted at the given edge of this {@link MultiRect}.
     * After that this {@link MultiRect} will recalculate it's size.
     *
     * @param edge the edge position of this rects
     * @param pos  new pair of x/y pos
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setEdgePos(RectEdge edge, float[] pos) {

        setEdgePos(edge, pos[0], pos[1]);
        return this;
    }

    /**
     * Set a new edge positionX/positionY.
     * The given position will be inserted at the given edge of this {@link MultiRect}.
     * After that this {@link MultiRect} will recalculate it's size.
     *
     * @param edge the edge position of this rects
     * @param posX   new x pos of the edge
     * @param posY   new y pos of the edge
     * @return this {@link MultiRect} as fluent
     */
    public MultiRect setEdgePos(RectEdge edge, float posX, float posY) {

        // A null edge throws a NullPointerException at this switch.
        switch (edge) {
            case TOP_LEFT:
                super.left = posX;
                super.top = posY;
                break;
            case TOP_RIGHT:
                super.right = posX;
                super.top = posY;
                break;
            case BOTTOM_RIGHT:
                super.right = posX;
                super.bottom = posY;
                break;
            case BOTTOM_LEFT:
                super.left = posX;
                super.bottom = posY;
                break;

            case TOP:
                super.top = posY;
                break;
            case LEFT:
                super.left = posX;
                break;
            case RIGHT:
                super.right = posX;
                break;
            case BOTTOM:
                super.bottom = posY;
                break;
        }

        // The opposite edge is fixed while the constraints are applied, so the edge that was
        // dragged is the one that changes size. The edge must not be null here, because both the
        // switch and opposite() dereference it.
        update(edge.opposite());

        return this;
    }


    /**
     * Rounds up to the next multiple of 8; for example, 13 gives 16 and 16 stays 16. For negative
     * values, Java's truncating division and remainder round toward zero instead, so -13 gives -8.
     */
    public static int ceilToMultiOf8(int pos) {
        return (pos % 8) == 0 ? (pos / 8) * 8 : (pos / 8) * 8 + 8;
    }


    @Override
    public void inset(float dx, float dy) {
        super.inset(dx, dy);
        update(null);
    }

    @Override
    public void offset(float dx, float dy) {
        // While limits are set, the move is shortened so that the rect stops at the limit. Right
        // and bottom are checked first; if the rect is wider than the limits, only the
        // right/bottom clamp applies.
        if (hasMaxLimit) {
            // dx is measured from the current edges, so the result lands exactly on the limit.
            if (super.right + dx > maxLimits.right) {
                dx = maxLimits.right - super.right;
            } else if (super.left + dx < maxLimits.left) {
                dx = maxLimits.left - super.left;
            }

            if (super.bottom + dy > maxLimits.bottom) {
                dy = maxLimits.bottom - super.bottom;
            } else if (super.top + dy < maxLimits.top) {
                dy = maxLimits.top - super.top;
            }
        }

        super.offset(dx, dy);
        update(null);
    }

    @Override
    public void offsetTo(float newLeft, float newTop) {
        iOffsetTo(newLeft, newTop);
        update(null);
    }

    private void iOffsetTo(float newLeft, float newTop) {

        // This clamps the new origin so the rect, at its current size, lies inside the limits. It
        // does not shrink the rect. A rect larger than the limits ends up aligned to the right or
        // bottom limit and sticks out on the left or top.
        if (hasMaxLimit) {
            if (newLeft < maxLimits.left) {
                // was too small
                newLeft = maxLimits.left;
            } else if (width() + newLeft > maxLimits.right) {
                newLeft = maxLimits.right - width();
            }

            if (newTop < maxLimits.top) {
                // was too small
                newTop = maxLimits.top;
            } else if (height() + newTop > maxLimits.bottom) {
                newTop = maxLimits.bottom - height();
            }
        }

        super.offsetTo(newLeft, newTop);

    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        update(null);
    }

    @Override
    public void union(float left, float top, float right, float bottom) {
        super.union(left, top, right, bottom);
        update(null);
    }

    @Override
    public void union(RectF r) {
        super.union(r);
        update(null);
    }

    @Override
    public void union(float x, float y) {
        super.union(x, y);
        update(null);
    }

    @Override
    public boolean setIntersect(RectF a, RectF b) {
        boolean set = super.setIntersect(a, b);
        update(null);
        return set;
    }

    /**
     * This goes through the float overload so that update runs.
     */
    public void set(int left, int top, int right, int bottom) {
        set((float) left, top, right, bottom);
    }

    @Override
    public void set(float left, float top, float right, float bottom) {
        // Every overridden mutator from RectF calls update afterwards, so the constraints hold
        // after any change made through the base class API.
        super.set(left, top, right, bottom);
        update(null);
    }

    public void set(MultiRect src) {
        // Unlike set(RectF), this also copies the constraints of the source. Both fill a rect from
        // the pool, so obtain(MultiRect) returns a constrained copy and obtain(RectF) returns an
        // unconstrained one.
        super.set(src);
        this.minSize = src.minSize;
        this.hasMaxLimit = src.hasMaxLimit;
        this.maxLimits.set(src.maxLimits);
        this.hasMinSize = src.hasMinSize;
        this.fixedAspectRation = src.fixedAspectRation;
        update(null);
    }

    @Override
    public void set(RectF src) {
        super.set(src);
        update(null);
    }

    @Override
    public void set(Rect src) {
        super.set(src);
        update(null);
    }

    @Override
    public void setEmpty() {
        super.setEmpty();
        update(null);
    }

    public MultiRect mapRectWith(Transformation transformation) {
        // This maps the coordinates in place without calling update, so the result may break the
        // limits or the ratio.
        transformation.mapRect(this);
        return this;
    }

    public boolean isNotEmpty() {
        return !super.isEmpty();
    }

    @Override
    public boolean intersect(RectF r) {
        boolean inter = super.intersect(r);
        update(null);
        return inter;
    }

    @Override
    public boolean intersect(float left, float top, float right, float bottom) {
        boolean inter = super.intersect(left, top, right, bottom);
        update(null);
        return inter;
    }

    /**
     * Apply the edge coordinates of this {@link MultiRect} into an existing float array.
     *
     * @param toShape the array where the information should stored
     */
    @Size(8)
    public void toShape(@Size(8) float[] toShape) {
        // The corners are in clockwise order (top-left, top-right, bottom-right, bottom-left).
        // This order differs from getEdges, which lists the left column first.
        toShape[0] = super.left;
        toShape[1] = super.top;
        toShape[2] = super.right;
        toShape[3] = super.top;
        toShape[4] = super.right;
        toShape[5] = super.bottom;
        toShape[6] = super.left;
        toShape[7] = super.bottom;
    }

    /**
     * Generate an array that contains the edge coordinates of this {@link MultiRect}.
     *
     * @return the corner point array
     */
    @Size(8)
    public float[] toShape() {
        return new float[]{
                super.left, super.top,
                super.right, super.top,
                super.right, super.bottom,
                super.left, super.bottom
        };
    }

    @Override
    public void sort() {
        super.sort();
        update(null);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // A rect that is collected without being recycled is reported to the recycler.
        recycler.wastedObjectDetected(this);
    }


    // <editor-fold defaultstate="collapsed" desc="Source">

    @Override
    @Nullable
    public Recyclable getAlsoRecyclable() {
        return alsoRecyclable;
    }

    @Override
    public void setAlsoRecyclable(@Nullable Recyclable alsoRecyclable) {
        this.alsoRecyclable = alsoRecyclable;
    }

    private Recyclable alsoRecyclable = null;

    public static final Parcelable.Creator<MultiRect> CREATOR = new Parcelable.Creator<MultiRect>() {
        @Override
        public MultiRect createFromParcel(Parcel in) {
            // The constructor is called directly, bypassing the pool. The rect has no limits,
            // minimum or ratio, because readFromParcel only restores the four coordinates.
            MultiRect r = new MultiRect();
            r.readFromParcel(in);
            return r;
        }

        @Override
        public MultiRect[] newArray(int size) {
            return new MultiRect[size];
        }
    };

    @Override
    public void onRecycle() {

    }

    // </editor-fold>

}
