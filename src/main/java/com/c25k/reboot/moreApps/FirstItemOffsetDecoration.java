/*
 * Adds a left inset of the given pixel width before the first adapter item of a RecyclerView, so
 * the list starts pushed inward. Every other item gets zero insets on all sides.
 */
package com.c25k.reboot.moreApps;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mOffset;

    public FirstItemOffsetDecoration(int offset) {
        mOffset = offset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(mOffset, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
