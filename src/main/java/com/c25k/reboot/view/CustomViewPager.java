/*
 * Wraps a ViewPager and a TabLayout indicator in a FrameLayout inflated from
 * layout_custom_view_pager. init inflates the layout into this view, binds the three child fields
 * with ButterKnife and tints the helper view, so the fields are ready once construction ends.
 * setPagerAdapter links the tabs to the pager and then narrows each tab's side margins. The
 * remaining methods pass straight through to the inner pager.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;

public class CustomViewPager extends FrameLayout {

    @BindView(R.id.viewPagerIntro)
    ViewPager pager;

    @BindView(R.id.tabLayoutIntroPagerIndicator)
    TabLayout tabLayout;

    @BindView(R.id.viewTabLayoutHelper)
    View viewTabLayoutHelper;


    public CustomViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Inflating with this as the root attaches the layout's views as children, which
        // ButterKnife.bind(this) then searches.
        inflate(getContext(), R.layout.layout_custom_view_pager, this);
        ButterKnife.bind(this);
        // The tint is the toolbar color from the app's skin data at construction time.
        viewTabLayoutHelper.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        // A null adapter is ignored, so any earlier adapter and its tabs stay in place.
        if(adapter == null) {
            return;
        }
        pager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so the margin pass has to come
        // after it to find those tab views.
        tabLayout.setupWithViewPager(pager);
        // getDimension returns pixels and the cast truncates them. Each tab gets the value as both
        // its left and right margin, so neighbouring tabs sit twice that far apart.
        reduceMarginsInTabs(tabLayout, (int) getContext().getResources().getDimension(R.dimen.tab_indicator_padding));
    }

    private void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        // Expects the TabLayout's first child to be the strip that holds the tab views. Any other
        // child makes this method do nothing.
        View tabStripView = tabLayout.getChildAt(0);
        if(!(tabStripView instanceof ViewGroup)) {
            return;
        }
        ViewGroup mTabStrip = (ViewGroup) tabStripView;
        for (int j = 0; j < mTabStrip.getChildCount(); j++) {
            View tabView = mTabStrip.getChildAt(j);
            // setting custom margin between tabs
            if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                ((MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
            }
        }
        // Only fields of the existing params objects changed, so a layout pass is requested for
        // the new margins to apply.
        tabLayout.requestLayout();
    }
    
    public void setCurrentItem(int index) {
        pager.setCurrentItem(index);
    }

    public int getCurrentItem() {
        // With no adapter set, 0 is returned instead of the pager's index.
        return pager.getAdapter() != null ? pager.getCurrentItem() : 0;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        pager.addOnPageChangeListener(pageChangeListener);
    }
}
