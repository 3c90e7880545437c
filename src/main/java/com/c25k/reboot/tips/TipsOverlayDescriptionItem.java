/*
 * A compound label that inflates its own row layout into itself and copies the android:text
 * attribute of its layout tag into the inner text view; every constructor calls init, so the label
 * is built the same way however it is created.
 */
package com.c25k.reboot.tips;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c25k.reboot.R;

/**
 * A label of the workout screen's tips overlay, placed next to the control it explains. The text
 * comes from android:text in the layout.
 */
public class TipsOverlayDescriptionItem extends LinearLayout {

    /**
     * There is a single attribute, so its value is read at index 0 of the typed array.
     */
    private static final int[] ATTRS = {android.R.attr.text};

    public TipsOverlayDescriptionItem(Context context) {
        super(context);
        // With no attribute set, the text read is null and the label stays empty.
        init(null);
    }

    public TipsOverlayDescriptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TipsOverlayDescriptionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.layout_tips_overlay_description_item, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ATTRS);
        CharSequence text = typedArray.getText(0);
        typedArray.recycle();
        ((TextView) findViewById(R.id.txtViewTipsOverlayDescription)).setText(text);
    }
}
