package com.c25k.reboot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c25k.reboot.R;

/**
 * An icon with a small count badge at its top right corner. The icon can be given in the layout
 * with android:src. The badge is hidden while it has no text.
 */
public class CustomImageViewWithBadge extends FrameLayout {

    @BindView(R.id.imgViewIcon)
    ImageView imgViewIcon;

    @BindView(R.id.txtViewBadge)
    TextView txtViewBadge;

    public CustomImageViewWithBadge(Context context) {
        super(context);
        init(null);
    }

    public CustomImageViewWithBadge(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomImageViewWithBadge(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.layout_custom_image_view_with_badge, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            int iconResource = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            if (iconResource != 0) {
                imgViewIcon.setImageResource(iconResource);
            }
        }
        setBadgeAlertText(null);
    }

    /**
     * Shows the text in the badge; null or "" hides the badge.
     */
    public void setBadgeAlertText(String text) {
        if (TextUtils.isEmpty(text)) {
            txtViewBadge.setText("");
            txtViewBadge.setVisibility(View.GONE);
        } else {
            txtViewBadge.setText(text);
            txtViewBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints the icon with the colour (an ARGB int).
     */
    public void setIconColor(int color) {
        imgViewIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setImageResource(int resId) {
        imgViewIcon.setImageResource(resId);
    }
}
