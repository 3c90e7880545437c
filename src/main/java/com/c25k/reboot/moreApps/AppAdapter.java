/*
 * Shows bundle pages and then apps as one list of icons, dimming all but the selected one.
 * Position p below pages.size() is page p; later positions map to app p - pages.size(), so with 2
 * pages and 3 apps the count is 5 and position 3 shows app 1. Icons load through Glide, and the
 * alert for a new entry shows only after its icon has loaded. A tap reports the tapped and the
 * previously selected position to OnItemSelectedListener and then moves the selection.
 */
package com.c25k.reboot.moreApps;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private static final String TAG = AppAdapter.class.getSimpleName();
    private OnItemSelectedListener onItemSelectedListener;
    private ArrayList<BundlePage> pages = null;
    private ArrayList<App> items = null;
    private int selectedItemPosition = 0;

    /**
     * Both lists must be non-null, since getItemCount reads their sizes.
     */
    AppAdapter(OnItemSelectedListener onItemSelectedListener, ArrayList<BundlePage> pages, ArrayList<App> items) {
        this.onItemSelectedListener = onItemSelectedListener;
        this.pages = pages;
        this.items = items;
        selectedItemPosition = 0;
    }

    /**
     * Swaps the lists without notifying the RecyclerView; rows change only on a later notify, such
     * as the one in setSelectedItemPosition.
     */
    void update(ArrayList<BundlePage> pages, ArrayList<App> items) {
        this.pages = pages;
        this.items = items;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(RunningApp.getApp()).inflate(R.layout.layout_more_apps_item, parent, false);
        return new AppViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final AppViewHolder holder, final int position) {
        // A recycled row may still show an alert; the load listener shows it again when the entry
        // is new.
        holder.txt_alert.setVisibility(View.GONE);
        if (position < pages.size()) {
            // Clears the recycled row's old icon before the new one arrives.
            holder.app_image.setImageBitmap(null);
            Glide.with(RunningApp.getApp())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                    .load(Utils.serverUrl(pages.get(position).getIconUrl()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as usual, and the
                            // alert stays hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Reads the holder's current position, since the row may have been
                            // rebound since the load began; NO_POSITION (-1) fails the check.
                            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < pages.size()) {
                                holder.txt_alert.setVisibility(pages.get(holder.getAdapterPosition()).isNew() ? View.VISIBLE : View.GONE);
                            }
                            // Returning false lets Glide still place the drawable into the image
                            // view.
                            return false;
                        }
                    })
                    .into(holder.app_image);
        } else {
            holder.app_image.setImageBitmap(null);
            // Apps follow the pages: with 2 pages, position 4 reads app 2.
            final int appsPosition = position - pages.size();
            Glide.with(RunningApp.getApp())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                    .load(Utils.serverUrl(items.get(appsPosition).getImage()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Uses the app index captured when the row was bound.
                            holder.txt_alert.setVisibility(items.get(appsPosition).isNew() ? View.VISIBLE : View.GONE);
                            return false;
                        }
                    })
                    .into(holder.app_image);
        }
        // The selected row is nearly opaque (250 of 255); the others sit at 100.
        holder.app_image.setImageAlpha(position == selectedItemPosition ? 250 : 100);
    }

    @Override
    public int getItemCount() {
        return pages.size() + items.size();
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
        // Rebinds every row so the alpha set in onBindViewHolder matches the new selection.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so it reads the adapter's listener and writes its selection.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_image)
        ImageView app_image;
        @BindView(R.id.txt_alert)
        TextView txt_alert;

        AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Brightens the tapped row at once; other rows keep their alpha until they are
                    // rebound.
                    app_image.setImageAlpha(250);
                    LogService.log(TAG, "onClick() called with: view = [" + v + "]");
                    if (onItemSelectedListener != null) {
                        // The listener gets the new position before the stored selection moves to
                        // it; with no listener set, the selection stays where it was.
                        onItemSelectedListener.onItemSelected(getAdapterPosition(), selectedItemPosition);
                        selectedItemPosition = getAdapterPosition();
                    }
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        /**
         * position is the tapped row; selectedItemPosition is the row selected before the tap.
         */
        void onItemSelected(int position, int selectedItemPosition);
    }
}
