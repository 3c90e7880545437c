/*
 * Animates a view's layout height from its height at construction toward targetHeight, by writing
 * a new height into its layout params on each frame and requesting layout. The expand flag picks
 * the formula. For example, expanding from 100 to 300 gives 100 + 200 × 0.5 = 200 at time 0.5, and
 * collapsing from 300 to 100 gives 300 − 200 × 0.5 = 200.
 */
package com.c25k.reboot.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseViewAnimation extends Animation {

    View view;
    int targetHeight;
    int initialHeight;
    boolean expand;

    public ExpandCollapseViewAnimation(View view, int matchParent, int targetHeight, boolean expand) {
        this.view = view;
        this.targetHeight = targetHeight;
        // Read once here, so the view should already be laid out; before layout, getHeight() is 0
        // and the animation starts from 0.
        this.initialHeight = view.getHeight();
        this.expand = expand;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight = 0;
        if (expand) {
            newHeight = initialHeight + (int) ((targetHeight - initialHeight) * interpolatedTime);
        } else {
            newHeight = initialHeight - (int) ((initialHeight - targetHeight) * interpolatedTime);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Changes the existing params object in place, which is why requestLayout is needed for
        // the new height to show.
        params.height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
