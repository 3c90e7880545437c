package com.c25k.reboot.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Fits long text to the available width by narrowing the glyphs with text scale X. The text size
 * itself is not changed.
 */
public class AutoSizeTextView extends AppCompatTextView {

    private static float MAX_TEXT_SIZE = 20;
 
    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
 
        // Cap the initial text size at MAX_TEXT_SIZE sp; getTextSize() is in pixels.
        if(getTextSize() > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE, getResources().getDisplayMetrics()))
            setTextSize(MAX_TEXT_SIZE);
    }
 
    public AutoSizeTextView(Context context) {
        this(context, null);
    }
 
    /**
     * Skipped while the width is 0, as before the first layout. The scale is the available width
     * over the text width. For example, 180 px available and 240 px of text give 0.75. Text that
     * already fits is shown at full scale.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            float availableWidth = textWidth - this.getPaddingLeft()
                                - this.getPaddingRight();
            TextPaint textPaint = getPaint();
             
            // Calculate the text boundaries
            Rect bounds = new Rect();
            float oldScaleX = textPaint.getTextScaleX();
            textPaint.setTextScaleX(1f);
            textPaint.getTextBounds(text, 0, text.length(), bounds);     
            textPaint.setTextScaleX(oldScaleX);
            float boundsWidth = bounds.width();
            if(boundsWidth > availableWidth) {
                setTextScaleX(availableWidth / boundsWidth);
            } else {
                setTextScaleX(1f);
            }
        }
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        refitText(this.getText().toString(), parentWidth);
        // Reports the raw spec sizes for any spec mode, so wrap_content still takes all the space
        // offered.
        this.setMeasuredDimension(parentWidth, parentHeight);
    }
 
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        // getWidth() is 0 until laid out, so early text changes are fitted later in onMeasure.
        refitText(text.toString(), this.getWidth());
    }
 
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }
}
