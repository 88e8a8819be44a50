/*
 * An animator listener that switches the given views to hardware layers when an animation starts,
 * and back to no layer when it ends.
 */
package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Draws the views on hardware layers while the animation runs, so they animate smoothly.
 */
public class SetHardwareAnimatedViews extends AnimatorListenerAdapter {
    private final View[] views;

    public SetHardwareAnimatedViews(View... views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setLayerType(View.LAYER_TYPE_HARDWARE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the layers are dropped in both
        // cases.
        setLayerType(View.LAYER_TYPE_NONE);
    }

    private void setLayerType(int layerType) {
        for (View view : views) {
            // Null entries are skipped, so callers may pass views that are absent.
            if (view != null) {
                view.setLayerType(layerType, null);
            }
        }
    }
}
