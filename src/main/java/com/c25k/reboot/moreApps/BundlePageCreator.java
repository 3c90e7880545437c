/*
 * Builds one page view: a frame centred in a full-size parent, sized to keep the 800 by 1280
 * design ratio at the given screen height, with a background image and link buttons laid on top.
 * The background loads through Glide while a spinner shows; only when it is ready are the buttons
 * created, placed by scaling their design coordinates to the page, and loaded. A button with a
 * non-empty link opens it with ACTION_VIEW when tapped. getView hands the root frame to the
 * caller.
 */
package com.c25k.reboot.moreApps;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.Utils;

public class BundlePageCreator {
    /**
     * The design space in which the page data gives button positions and sizes.
     */
    private static final int DEFAULT_PAGE_WIDTH = 800;
    private static final int DEFAULT_PAGE_HEIGHT = 1280;

    private float pageWidth = 0, pageHeight = 0;
    private FrameLayout parentLayout;

    BundlePageCreator(final Context context, int screenWidth, float screenHeight, final BundlePage bundlePage) {
        pageWidth = screenWidth;
        pageHeight = screenHeight;
        // Works out to 800 * screenHeight / 1280 in float arithmetic. Example: a height of 1920
        // gives 800 - (-640 * 100 / 1280 * 800 / 100) = 800 - (-400) = 1200, so the page is 1200
        // by 1920.
        pageWidth = DEFAULT_PAGE_WIDTH - ((DEFAULT_PAGE_HEIGHT - screenHeight) * 100 / DEFAULT_PAGE_HEIGHT * DEFAULT_PAGE_WIDTH / 100);

        parentLayout = new FrameLayout(context);
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final FrameLayout pageContainerLayout = new FrameLayout(context);

        // The casts truncate; the same params later add the container to the root.
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams((int) pageWidth, (int) pageHeight);
        containerLayoutParams.gravity = Gravity.CENTER;
        pageContainerLayout.setLayoutParams(containerLayoutParams);

        final ImageView imageView = new ImageView(context);
        // Inflated with no parent, so its size and gravity come from progressBarParams when it is
        // added.
        final ProgressBar progressBar = (ProgressBar) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_progress_dialog, null);
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.gravity = Gravity.CENTER;

        // The background goes in first so the spinner and later buttons draw above it.
        pageContainerLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pageContainerLayout.addView(progressBar, progressBarParams);

        Glide.with(RunningApp.getApp())
                .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                .load(Utils.serverUrl(bundlePage.getBackgroundUrl()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the spinner stays and no buttons are added.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Buttons are built only once the background is ready, so they never
                        // appear over an empty page.
                        progressBar.setVisibility(View.GONE);
                        for (int buttonPos = 0; buttonPos < bundlePage.getButtons().size(); buttonPos++) {
                            final BundleButton bundleButton = bundlePage.getButtons().get(buttonPos);

                            ImageView button = new ImageView(context);
                            // Without a link the button is only an image with no click handler.
                            if (bundleButton.getLinkUrl() != null && bundleButton.getLinkUrl().length() > 0) {
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bundleButton.getLinkUrl())));
                                    }
                                });
                            }

                            FrameLayout.LayoutParams params = getParamsRelativeToScreen(bundleButton.getPosX(), bundleButton.getPosY(), bundleButton.getWidth(), bundleButton.getHeight());

                            // Added after the background and spinner, so it draws on top.
                            pageContainerLayout.addView(button, params);

                            Glide.with(RunningApp.getApp())
                                    .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                                    .load(Utils.serverUrl(bundlePage.getButtons().get(buttonPos).getImageUrl()))
                                    .into(button);
                        }

                        return false;
                    }
                })
                .into(imageView);

        parentLayout.addView(pageContainerLayout, containerLayoutParams);
    }

    /**
     * Maps design coordinates to the page. Example: a 1200 by 1920 page scales by 1.5, so a 300 by
     * 100 button at (100, 200) becomes 450 by 150 with leftMargin 150 and topMargin 300.
     */
    private FrameLayout.LayoutParams getParamsRelativeToScreen(int posX, int posY, int width, int height) {
        float widthScaled = width * pageWidth / DEFAULT_PAGE_WIDTH;
        float heightScaled = height * pageHeight / DEFAULT_PAGE_HEIGHT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) widthScaled, (int) heightScaled);
        params.topMargin = (int) (posY * pageHeight / DEFAULT_PAGE_HEIGHT);
        params.leftMargin = (int) (posX * pageWidth / DEFAULT_PAGE_WIDTH);

        return params;
    }

    /**
     * The root is ready at once; buttons join it only after the background loads.
     */
    public View getView() {
        return parentLayout;
    }


    /**
     * Pairs a name with a text view through plain getters and setters.
     */
    private class Alert {
        private String name;
        private TextView txtAlert;

        public Alert(String name, TextView txtAlert) {
            this.name = name;
            this.txtAlert = txtAlert;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public TextView getTxtAlert() {
            return txtAlert;
        }

        public void setTxtAlert(TextView txtAlert) {
            this.txtAlert = txtAlert;
        }
    }

}
