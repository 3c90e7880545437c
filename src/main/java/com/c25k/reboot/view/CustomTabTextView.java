/*
 * A text view that sets the open_sans_condensed_bold font in every constructor, so the font
 * applies whether it is built from code or from XML.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;

public class CustomTabTextView extends AppCompatTextView {

    public CustomTabTextView(Context context) {
        super(context);
        init();
    }

    public CustomTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The font is loaded through the application object rather than the view's own context.
        setTypeface(ResourcesCompat.getFont(RunningApp.getApp(), R.font.open_sans_condensed_bold));
    }

}
