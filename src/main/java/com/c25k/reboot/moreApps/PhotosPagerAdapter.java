/*
 * Supplies ViewPager pages in a combined order: first one view per bundle page taken from its
 * BundlePageCreator, then one inflated banner view per app. App banners load through Glide from
 * the server URL of the app's panel image, hide the progress bar once an image arrives, and open
 * the app's URL with an ACTION_VIEW intent when tapped. update swaps both list references without
 * notifying the pager, so the caller must call notifyDataSetChanged afterwards.
 */
package com.c25k.reboot.moreApps;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.Utils;

import java.util.ArrayList;

public class PhotosPagerAdapter extends PagerAdapter {
    private ArrayList<App> apps;
    private ArrayList<BundlePageCreator> pages;

    PhotosPagerAdapter(ArrayList<BundlePageCreator> pages, ArrayList<App> apps) {
        this.pages = pages;
        this.apps = apps;
    }

    public void update(ArrayList<BundlePageCreator> pages, ArrayList<App> apps) {
        this.pages = pages;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // With 3 pages and 5 apps the count is 8: positions 0 to 2 are pages and 3 to 7 are apps.
        return pages.size() + apps.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View layout;
        if (position < pages.size()) {
            // Page views come ready-made from the creator; only app positions inflate a layout
            // here.
            layout = pages.get(position).getView();
        } else {
            // Final so the click listener below can capture it; with 3 pages, position 4 gives app
            // 1.
            final int appPosition = position - pages.size();
            layout = View.inflate(container.getContext(), R.layout.more_apps_item_pager_photo, null);
            ImageView imgView = layout.findViewById(R.id.img);
            final ProgressBar progress = layout.findViewById(R.id.progress_bar);

            if (apps.get(appPosition) != null) {
                RequestOptions options = new RequestOptions()
                        .placeholder(0);

                Glide.with(RunningApp.getApp())
                        .applyDefaultRequestOptions(options)
                        .load(Utils.serverUrl(apps.get(appPosition).getPanelImage()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false in both callbacks lets Glide continue its normal
                                // handling of the target; on failure the progress bar stays
                                // visible.
                                progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imgView);

            } else {
                imgView.setImageBitmap(null);
            }

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(apps.get(appPosition).getUrl()));
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RunningApp.getApp().startActivity(i);
                }
            });
        }
        // The view itself is the key returned to ViewPager, which isViewFromObject matches by
        // identity and destroyItem removes.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
