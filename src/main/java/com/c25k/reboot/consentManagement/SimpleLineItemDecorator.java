/*
 * Draws a horizontal drawable line under each RecyclerView child except the last, spanning the
 * list's width between its left and right padding.
 */
package com.c25k.reboot.consentManagement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.c25k.reboot.R;

public class SimpleLineItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleLineItemDecorator(Context context) {
        // The divider drawable is loaded once and reused for every child, with only its bounds
        // changed each time.
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Starts at 0 and stops before childCount - 1, so the last attached child gets
        // no divider. With one or no children nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            // The line sits just below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, e.g. bottom 200, margin 8 and height 2 give 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
