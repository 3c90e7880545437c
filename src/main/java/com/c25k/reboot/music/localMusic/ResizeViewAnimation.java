/*
 * Animation that sets a view's layout height on each frame and requests a new layout, moving from
 * startHeight toward a goal that depends on isDescendant.
 */
package com.c25k.reboot.music.localMusic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation which resize view from/to {targetHeight} to {startHeight}
 */
public class ResizeViewAnimation extends Animation {

  private final int targetHeight;
  private View view;
  private int startHeight;
  private boolean isDescendant;

  public ResizeViewAnimation(View view, int targetHeight, int startHeight, boolean isDescendant) {
    this.view = view;
    this.targetHeight = targetHeight;
    this.startHeight = startHeight;
    this.isDescendant = isDescendant;
  }


  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // With start 100 and target 300 at t=0.5: descendant gives 100+200*0.5=200 and ends at 300.
    // Otherwise it gives 100+300*0.5=250 and ends at 400, adding target to start.
    if (isDescendant) {
      view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight)
        * interpolatedTime);
    } else {
      view.getLayoutParams().height = (int) (startHeight + targetHeight * interpolatedTime);
    }
    view.requestLayout();
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
  }

  @Override
  public boolean willChangeBounds() {
    // Returning true tells the framework this animation changes the view's bounds.
    return true;
  }
}
