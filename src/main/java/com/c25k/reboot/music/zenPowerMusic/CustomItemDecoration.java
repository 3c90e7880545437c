package com.c25k.reboot.music.zenPowerMusic;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces items by adding fixed pixel offsets at each item's bottom and right. Every item gets
 * them, the last one too. Nothing is drawn, so the gap shows whatever lies behind the items.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSeparatorHeight;
    private int rightSeparatorHeight;

    public CustomItemDecoration(int bottomSeparatorHeight, int rightSeparatorHeight) {
        this.bottomSeparatorHeight = bottomSeparatorHeight;
        this.rightSeparatorHeight = rightSeparatorHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Spacing around each item acts as the separator.
        outRect.bottom = bottomSeparatorHeight; // Simulates the height of the separator.
        outRect.right = rightSeparatorHeight; // Simulates the width of the separator.
    }
}
