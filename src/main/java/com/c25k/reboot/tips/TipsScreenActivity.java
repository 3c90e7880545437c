/*
 * Shows a quote passed in by intent, plus either an email sign-up form or a paged strip of app
 * tiles, chosen by a stored registered flag. onCreate binds views, reads the quote and calls
 * setupViews, which toggles the two groups and builds the pager from the static app list on
 * BaseActivity. Tapping register validates the typed address and submits it on a worker thread
 * behind a progress dialog the user cannot cancel. The outcome then appears in an alert on the UI
 * thread. Confirming a success or already-added result stores the flag and reruns setupViews,
 * which swaps the form for the app pager.
 */
package com.c25k.reboot.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;

public class TipsScreenActivity extends AppCompatActivity {
    public static String KEY = "YOUR_LICENSE_KEY";
    /**
     * Extra key under which the caller passes the quote text.
     */
    public static String BUNDLE_KEY_TIPS_QUOTE = "BUNDLE_KEY_TIPS_QUOTE";

    private String quote;

    @BindView(R.id.etxtTipEmail)
    EditText etxtEmail;
    @BindView(R.id.txtViewQuote)
    TextView txtViewQuote;
    @BindView(R.id.viewPagerIcons)
    ViewPager viewPagerIcons;
    @BindView(R.id.tabLayoutTipsIndicator)
    TabLayout tabLayoutTipsIndicator;
    @BindView(R.id.txtViewJoinTheCommunity)
    TextView txtViewJoinTheCommunity;
    @BindView(R.id.txtViewAdvice1)
    TextView txtViewAdvice1;
    @BindView(R.id.txtViewAdvice2)
    TextView txtViewAdvice2;
    @BindView(R.id.btnRegisterNow)
    Button btnRegisterNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_screen);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout, and must precede setupViews, which uses them.
        ButterKnife.bind(this);

        FlurryEventManager.logEvent(FlurryEventManager.FLURRY_LOG_EVENT_SHOW_TIP_SCREEN);

        getIntentExtra();
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the endSession call in onStop.
        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    @OnClick(R.id.imgViewClose)
    void closeTipsScreen() {
        finish();
    }

    @OnClick(R.id.btnRegisterNow)
    void register() {
        registerEmail();
    }

    private void setupViews() {
        // Defaults to false, so a first visit shows the sign-up form.
        boolean isRegistered = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.TIPS_REGISTERED, false);

        int layoutVisibility = View.VISIBLE;
        int appsVisibility = View.GONE;
        if (isRegistered) {
            layoutVisibility = View.GONE;
            appsVisibility = View.VISIBLE;
        }

        txtViewJoinTheCommunity.setVisibility(layoutVisibility);
        txtViewAdvice1.setVisibility(layoutVisibility);
        txtViewAdvice2.setVisibility(layoutVisibility);
        etxtEmail.setVisibility(layoutVisibility);
        btnRegisterNow.setVisibility(layoutVisibility);

        viewPagerIcons.setVisibility(appsVisibility);
        tabLayoutTipsIndicator.setVisibility(appsVisibility);
        // The pager is built even while hidden, so it is ready as soon as registration reveals it.
        setupAppsLayout();
    }

    private void setupAppsLayout() {
        int imageCount = 0;

        if (BaseActivity.apps != null && BaseActivity.apps.size() > 0) {
            imageCount = BaseActivity.apps.size();
        }

        int imagesPerPage = 3;
        // Rounds up: 7 apps give 7 / 3 = 2 full pages, plus one more for the remaining app, so 3
        // pages.
        int pageCount = imageCount / imagesPerPage;

        if (imageCount % imagesPerPage != 0) {
            pageCount++;
        }

        // With no apps, no adapter is attached and the pager stays empty.
        if (imageCount > 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), pageCount, imagesPerPage, imageCount, BaseActivity.apps);
            viewPagerIcons.setAdapter(adapter);
            tabLayoutTipsIndicator.setupWithViewPager(viewPagerIcons);
        }
    }

    private void getIntentExtra() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(BUNDLE_KEY_TIPS_QUOTE)) {
                quote = getIntent().getStringExtra(BUNDLE_KEY_TIPS_QUOTE);
                // An absent or empty quote leaves txtViewQuote as the layout defines it.
                if (!TextUtils.isEmpty(quote)) {
                    formatAndSetQuote();
                }
            }
        }
    }

    private void formatAndSetQuote() {
        // Wraps the quote in double quotes and gives only the opening and closing marks the
        // background color and 1.5x size. The quote is non-empty here, so the result has at least
        // three characters and the two marks are always distinct from the body text.
        Spannable stringBuilder = new SpannableString("\"" + quote + "\"");
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTipsBackground)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTipsBackground)), stringBuilder.length() - 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new RelativeSizeSpan(1.5f), stringBuilder.length() - 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtViewQuote.setText(stringBuilder);
    }

    public static boolean isValidEmailAddress(String email) {
        // Null or empty input is rejected before the Android email pattern is matched against the
        // whole string.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void registerEmail() {
        Utils.hideSoftKeyboard(this);
        // The dialog is indeterminate and not cancelable, so the user waits until the worker
        // dismisses it in its finally block.
        final ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.text_upload_to_get_response),
                getString(R.string.text_add_email_to_get_response), true, false);
        // Kept for showResult, which casts it back to Activity to reach the UI thread.
        final Context ctx = this;
        Runnable runnable = new Runnable() {
            // Both fields are read when the Runnable is created on the UI thread, before the
            // worker starts. msg starts as success and is replaced on invalid input, on an
            // address the list already holds, or on any Throwable.
            String msg = getString(R.string.text_signup_successful);
            String email = etxtEmail.getText().toString();

            public void run() {
                try {
                    if (TipsScreenActivity.isValidEmailAddress(email)) {

                        FirebaseEventTracking.trackEvent(TipsScreenActivity.this,
                                FirebaseEventTracking.CATEGORY_SIGN_UP_FOR_EMAIL,
                                email, " ");

                        GetResponse getResponse = new GetResponse();
                        // A false result from SendEmail is reported as the contact already being
                        // on the list.
                        if (!getResponse.SendEmail(email)) {
                            msg = getString(R.string.text_contact_already_added);
                        }
                    } else {
                        msg = getString(R.string.text_invalid_email);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    msg = getString(R.string.text_signup_failed);
                } finally {
                    // Runs on every path, so the dialog closes and a result is shown even after a
                    // failure.
                    dialog.dismiss();
                    showResult(msg, ctx);
                }
            }
        };
        // The work runs off the UI thread; everything that touches views goes back through
        // showResult.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Builds and shows the alert through runOnUiThread, since it is called from the worker thread.
     */
    private void showResult(final String msg, final Context ctx) {
        Runnable runnable = new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message text decides the outcome. Success and already-added both
                        // count as registered, while invalid and failed results leave the form in
                        // place for another try.
                        if (msg.equals(getString(R.string.text_signup_successful)) || msg.equals(getString(R.string.text_contact_already_added))) {
                            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.TIPS_REGISTERED, true);
                            setupViews();
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        };
        ((Activity) ctx).runOnUiThread(runnable);
    }
}
