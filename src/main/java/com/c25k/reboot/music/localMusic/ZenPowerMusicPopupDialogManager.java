/*
 * Builds a full-screen, cancelable promo dialog from a MusicPopup and shows it in one of two
 * forms. When the popup has a non-empty URL, an image is loaded into a view sized from the screen
 * width. Tapping that image opens the URL and dismisses the dialog, and a close panel appears once
 * the image has loaded. Otherwise the HTML content goes into a WebView, either rendered as markup
 * or loaded as an address, and a second close panel is shown at once. Every listener works on the
 * same dialog instance, and the dialog is shown only if the activity can still display it.
 */
package com.c25k.reboot.music.localMusic;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.LogService;

public class ZenPowerMusicPopupDialogManager {

    public static void showMusicPopupDialog(BaseActivity baseActivity, MusicPopup musicPopup) {

        // If either argument is null, nothing is built or shown.
        if (baseActivity == null || musicPopup == null) {
            return;
        }

        final Dialog dialog = new Dialog(baseActivity, R.style.FullScreenDialogTheme);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // The popup animation is set only when the dialog actually has a window.
        if (window != null)
            window.getAttributes().windowAnimations = R.style.AudioBookAnimation;

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_music_popup_dialog);

        // Opens the popup URL in whatever activity handles a VIEW intent and logs the error if
        // none does; the dialog closes in both cases. This listener is attached only in the branch
        // where getPopUpUrl() was non-empty.
        final View.OnClickListener popUpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uri = musicPopup.getPopUpUrl();
                Intent audiobookIntent = new Intent(Intent.ACTION_VIEW);
                audiobookIntent.setData(Uri.parse(uri));
                try {
                    baseActivity.startActivity(audiobookIntent);
                } catch (ActivityNotFoundException ex) {
                    LogService.log("ZenPowerMusicPopupDialogManager", "showMusicPopupDialog ex: " + ex);
                }
                dialog.dismiss();
            }
        };

        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        WebView webView = (WebView) dialog.findViewById(R.id.webView);

        // check if it is an image popup dialog
        if(musicPopup.getPopUpUrl() != null && musicPopup.getPopUpUrl().length() > 0) {
            // image popup dialog
            webView.setVisibility(View.GONE);
            // With a URL but no image, the image view stays visible and clickable but empty, and
            // no close panel is shown; the back key still closes the dialog because it is
            // cancelable.
            if (musicPopup.getPopUpImage() != null) {

                /* Set image view size based on display metrics */
                DisplayMetrics displayMetrics = new DisplayMetrics();
                baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int displayWidth = displayMetrics.widthPixels;//width of screen
                // Integer division happens first: a 1080-pixel-wide display gives 1080 / 6 = 180,
                // then 180 * 4 = 720 pixels, about two thirds of the width; a 1085-pixel display
                // also gives 720.
                int imageWidth = displayWidth / 6 * 4;
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout relativeLayoutImage = (RelativeLayout) dialog.findViewById(R.id.relative_layout_image);
                relativeLayoutImage.setLayoutParams(imageViewParams);

                // image is available so load the image
                Glide.with(RunningApp.getApp())
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(0))
                        .load(musicPopup.getPopUpImage())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to the image view
                                // target, and the close panel is then never made visible.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // show close panel once the image is loaded
                                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.closeView1);
                                linearLayout.setVisibility(View.VISIBLE);
                                linearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // Returning false lets Glide still place the drawable into the
                                // image view after the panel is set up.
                                return false;
                            }
                        })
                        // The target is where the load(musicPopup.getPopUpImage()) image will go
                        .into(imageView);
            }
            // clicking the image opens the popup url
            imageView.setOnClickListener(popUpClickListener);
        } else {
            // html popup dialog
            if(musicPopup.getHtmlContent() != null) {
                // When the HTML content is null, neither view is hidden and nothing is loaded, but
                // the close panel below is still shown.
                imageView.setVisibility(View.GONE);
                // A page address is opened; markup is rendered as it is.
                if (musicPopup.getHtmlContent().trim().startsWith("<")) {
                    // For example, "  <p>Hi</p>" starts with "<" once trimmed and is rendered with
                    // no base URL, while any other text is passed to loadUrl.
                    webView.loadDataWithBaseURL(null, musicPopup.getHtmlContent(), "text/html", "utf-8", null);
                } else {
                    webView.loadUrl(musicPopup.getHtmlContent());
                }
            }

            LinearLayout closeTextView = (LinearLayout) dialog.findViewById(R.id.closeView2);
            closeTextView.setVisibility(View.VISIBLE);
            closeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Cancelling only closes the dialog; no further action follows.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // The dialog is fully built before this check but is shown only while the activity reports
        // itself visible and is neither finishing nor destroyed, because showing a dialog on a
        // window that is going away can throw.
        if(!baseActivity.isVisible() || baseActivity.isFinishing() || baseActivity.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    public interface MusicDialogListener {
        void showPromoScreen();
    }
}
