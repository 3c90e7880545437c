/*
 * Assigns the activity's view fields from views found by id, sends clicks on the back image to
 * submitBack, and clears all of this again on unbind. The two-argument constructor does the work,
 * and the one-argument form searches the activity window's decor view. Every lookup is required,
 * so a missing id or a wrong view type fails at bind time, and the quoted description names the
 * field that was sought.
 */
package com.c25k.reboot.music.zenPowerMusic.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class StationsSearchResultsActivity_ViewBinding implements Unbinder {
    private StationsSearchResultsActivity target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View imgBackView;

    @UiThread
    public StationsSearchResultsActivity_ViewBinding(StationsSearchResultsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationsSearchResultsActivity_ViewBinding(final StationsSearchResultsActivity target, View source) {
        this.target = target;

        target.rootSearchResults = Utils.findRequiredViewAsType(source, R.id.rootSearchResults, "field 'rootSearchResults'", RelativeLayout.class);
        target.recyclerViewMusic = Utils.findRequiredViewAsType(source, R.id.recycler_view_music_list_search_results, "field 'recyclerViewMusic'", RecyclerView.class);
        target.txtScreenTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_zen_music_header, "field 'txtScreenTitle'", TextView.class);
        target.layoutMusicHeader = Utils.findRequiredViewAsType(source, R.id.rel_layout_header_search_results, "field 'layoutMusicHeader'", RelativeLayout.class);

        View view;
        // The back image is found once as a plain View and then cast, because the same view serves
        // as both the imgBack field and the click target.
        view = Utils.findRequiredView(source, R.id.img_back_zen_music_header, "field 'imgBack' and method 'submitBack'");
        target.imgBack = Utils.castView(view, R.id.img_back_zen_music_header, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap runs submitBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submitBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StationsSearchResultsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw at the null check above.
        this.target = null;

        target.rootSearchResults = null;
        target.recyclerViewMusic = null;
        target.txtScreenTitle = null;
        target.layoutMusicHeader = null;
        target.imgBack = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
