/*
 * Attach it to an alpha animation; one instance can serve repeated runs because the canceled flag
 * is reset at each start.
 */
package ly.img.android.pesdk.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the view while it fades and hides it afterwards if it faded out completely.
 */
public class SetVisibilityAfterAnimation extends AnimatorListenerAdapter {
    private final View view;
    private boolean isCanceled = false;

    public SetVisibilityAfterAnimation(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isCanceled = false;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A canceled animator still calls onAnimationEnd, so this flag leaves the visibility as it
        // is at that point.
        isCanceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!isCanceled) {
            view.setVisibility(view.getAlpha() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
