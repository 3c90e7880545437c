/*
 * Asks the user for GDPR consent in a dialog built from an inflated custom layout instead of plain
 * buttons, and sends the choice to a consent API. The title and each button carry a `ButtonType`
 * name as their tag, and `onClick(View)` maps that tag to `consentType`. `changeStatus` then sends
 * the value asynchronously, shows the returned status and dismisses the dialog. `consentType` is
 * shared by all these paths: `onAttach` fills it from the API, each click overwrites it, and
 * cancel or dismiss while it is still `no_record` sends `non_consent`.
 * `showIfUserIsInEUAndNoRecordOfConsent` checks location and consent status in the background and
 * only then shows the dialog, reporting the outcome through `XDialogCallback`. `XBuilder`
 * serialises its settings as JSON into the arguments of a new `XGDPRDialog`.
 */
package io.vallelin.shared.gdpr.compat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.vallelin.common.XT;
import io.vallelin.common.timberclient.MyTimber;
import io.vallelin.shared.AdvertiserUtils;
import io.vallelin.shared.ConsentCallback;
import io.vallelin.shared.GDPRHelper;
import io.vallelin.shared.GDPRHelper.ConsentType;
import io.vallelin.shared.GDPRUtil;
import io.vallelin.shared.GsonHelperUtil;
import io.vallelin.shared.LocationHelper;
import io.vallelin.shared.R;
import io.vallelin.shared.gdpr.XDialogCallback;
import io.vallelin.shared.gdpr.XGDPRDialog;

@Keep
public class XGDPRDialogCompat extends XDialogCompat implements View.OnClickListener {

    public Button buttonNo;
    public Button buttonProceed;
    public Button buttonSettings;
    public LinearLayout linearLayout;
    public ProgressBar progressBar;
    public ImageView statusImageView;
    public TextView textViewGdprText;
    public TextView textViewStatus;
    public TextView textViewTitle;
    public TextView textViewprivacyPolicy;
    public LinearLayout webViewLinearLayout;

    /**
     * Starts as `no_record`, so a cancel or dismiss before any API result or click still sends
     * `non_consent`.
     */
    public GDPRHelper.ConsentType consentType = GDPRHelper.ConsentType.no_record;

    /**
     * Enables or disables the dialog's buttons
     * @param enable can change state to enabled (true) or disabled (false)
     */
    private void changeButtonsState(boolean enable) {
        // Needs `setCustomView` to have run first, because these buttons are only assigned there.
        buttonNo.setEnabled(enable);
        buttonProceed.setEnabled(enable);
        buttonSettings.setEnabled(enable);
    }

    /**
     * Sets the thumbs to the passed in value, also ensures relevant items are in view
     * @param drawableResId a resource id item
     */
    private void changeImageViewResource(int drawableResId) {
        // Hides the progress bar and status text so that only the thumb image is visible.
        if (statusImageView != null) {
            statusImageView.setImageResource(drawableResId);
            statusImageView.setVisibility(View.VISIBLE);

            textViewStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Changes status imageview's thumbs
     */
    private void changeImageViewThumbsDown() {
        changeImageViewResource(R.drawable.ic_thumb_down);
    }

    /**
     * Changes status imageview's thumbs
     */
    private void changeImageViewThumbsUp() {
        changeImageViewResource(R.drawable.ic_thumb_up);
    }

    /**
     * Sends the selected consent type, shows the result
     * Dismisses the dialog
     */
    private void changeStatus() {
        try {
            // Shows the progress bar while the request runs; `setStatusToViews` hides it again
            // when the result arrives.
            progressBar.setVisibility(View.VISIBLE);
            statusImageView.setVisibility(View.GONE);
            textViewStatus.setVisibility(View.GONE);

            MyTimber.i("changeStatus() requested consentType = " + consentType);

            // The callback gets the API's answer, which may differ from the requested value; that
            // answer replaces `consentType` before the views are updated.
            GDPRUtil.changeStatusForApiStatusAsync(context, consentType, new ConsentCallback() {
                @Override
                public void onResult(GDPRHelper.ConsentType consentType) {
                    MyTimber.i("changeStatus() onResult consentType = " + consentType);

                    try {
                        XGDPRDialogCompat.this.consentType = consentType;
                        setStatusToViews(consentType);
                        // Dismissing after the answer means that `onDismiss` sees the stored
                        // result, so it sends nothing more unless the result is `no_record`.
                        dismiss();
                    } catch (Throwable t) {
                        MyTimber.w(t);
                    }
                }
            });
        } catch (Throwable t) {
            XT.w(t);
        }
    }

    /**
     * Change status on background thread
     * @param consentType the consentType
     */
    private void changeStatusAsync(final ConsentType consentType) {
        try {
            XT.i("changeStatusAsync, to consentType = " + consentType);
            // Unlike `changeStatus`, this only stores the answer and touches no views, so it can
            // run after the dialog has gone.
            GDPRUtil.changeStatusForApiStatusAsync(context, consentType, new ConsentCallback() {
                @Override
                public void onResult(GDPRHelper.ConsentType consentType) {
                    XT.i("changeStatusAsync, onResult " + consentType);
                    XGDPRDialogCompat.this.consentType = consentType;
                }
            });
        } catch (Throwable t) {
            XT.w(t);
        }
    }

    /**
     * Get application name
     * @param context the context object
     * @return the name of the application
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A `labelRes` of 0 means the app label is not a string resource, so the literal
        // `nonLocalizedLabel` is used instead.
        if(stringId == 0)
            return applicationInfo.nonLocalizedLabel.toString();
        else
            return context.getString(stringId);
    }

    /**
     * Gets the GDPR text with appname
     *
     * @return the text representing gdpr description, but with the app name
     * instead
     */
    private String getGdprTextWithAppName() {
        // Replaces every "APPNAME" placeholder in the text view's current text with the app label;
        // an empty string is returned when the view or its text is null.
        return textViewGdprText != null && textViewGdprText.getText() != null
                ? ((String) textViewGdprText.getText()).replace("APPNAME", getApplicationName(context))
                : "";
    }

    private AlertDialog.Builder setCustomView(AlertDialog.Builder builder) {
        // The cast requires the context to be an `Activity`; `onCreateDialog` retries with
        // `getActivity()` if this line throws.
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        final View v = inflater.inflate(R.layout.xm_gdpr_dialog_layout, null);

        textViewStatus = (TextView) v.findViewById(R.id.id_txt_view_status);

        statusImageView = (ImageView) v.findViewById(R.id.id_image_view);

        // tapping the title counts as opting out
        textViewTitle = (TextView) v.findViewById(R.id.id_text_view_title);
        textViewTitle.setTag(XGDPRDialog.ButtonType.opt_out.name());
        textViewTitle.setOnClickListener(this);

        textViewGdprText = (TextView) v.findViewById(R.id.id_text_view_gdpr_text);
        // Runs right after the lookup, so the placeholder is replaced in the text taken from the
        // layout.
        textViewGdprText.setText(getGdprTextWithAppName());

        textViewStatus.setVisibility(View.GONE);

        progressBar = (ProgressBar) v.findViewById(R.id.id_progressbar);

        progressBar.setVisibility(View.VISIBLE);

        // Loads the current consent status off the main thread, while the progress bar set visible
        // above shows in the meantime.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                String consentTypeStr;
                try {
                    XT.i("setCustomView, doInBackground " + strings);

                    GDPRHelper gdprHelper = new GDPRHelper(AdvertiserUtils.getGoogleAdvertisingId(context));
                    XT.i("setCustomView, doInBackground, GDPRHelper = " + gdprHelper);
                    String googleAdvertisingId = AdvertiserUtils.getGoogleAdvertisingId(context);

                    // The enum name is returned as a string; any failure becomes the name `error`,
                    // so `onPostExecute` always gets a valid constant name.
                    consentTypeStr = gdprHelper.getConsentTypeApi(context, googleAdvertisingId).name();
                } catch (Throwable t) {
                    XT.w(t);
                    consentTypeStr = ConsentType.error.name();
                }
                return consentTypeStr;
            }

            @Override
            protected void onPostExecute(String value) {
                super.onPostExecute(value);

                // Runs on the main thread, where it can safely touch the views.
                setStatusToViews(ConsentType.valueOf(value));
            }
        }.execute();

        linearLayout = (LinearLayout) v.findViewById(R.id.id_linear_layout);

        webViewLinearLayout = (LinearLayout) v.findViewById(R.id.id_web_view_layout);

        buttonProceed = (Button) v.findViewById(R.id.id_button_opt_in);
        buttonProceed.setTag(XGDPRDialog.ButtonType.opt_in.name());
        buttonProceed.setOnClickListener(this);

        buttonNo = (Button) v.findViewById(R.id.id_button_no);
        buttonNo.setTag(XGDPRDialog.ButtonType.opt_out.name());
        buttonNo.setOnClickListener(this);

        buttonSettings = (Button) v.findViewById(R.id.id_button_settings);
        buttonSettings.setTag(XGDPRDialog.ButtonType.settings.name());
        buttonSettings.setVisibility(View.VISIBLE);
        buttonSettings.setOnClickListener(this);

        textViewprivacyPolicy = (TextView) v.findViewById(R.id.id_button_privacy_policy);
        textViewprivacyPolicy.setTag(XGDPRDialog.ButtonType.privacy_policy.name());
        textViewprivacyPolicy.setOnClickListener(this);

        // The builder now shows this layout in place of standard buttons, so clicks arrive at
        // `onClick(View)`.
        builder.setView(v);

        return builder;
    }

    /**
     * Sets status of the consentType to views
     * @param consentType the type of consent
     */
    private void setStatusToViews(ConsentType consentType) {
        try {
            // A null status view means `setCustomView` has not run, so no views are updated.
            if (textViewStatus != null) {
                // Hidden for every result, including `error` and any other value, which leave the
                // image and status text as they were.
                progressBar.setVisibility(View.GONE);

                switch (consentType) {

                    case consented:
                        // ensure textview is no longer visible
                        textViewStatus.setVisibility(View.GONE);
                        changeImageViewThumbsUp();

                        break;
                    case non_consent:
                        textViewStatus.setVisibility(View.GONE);
                        changeImageViewThumbsDown();

                        break;

                    // With no record, a text message is shown in place of a thumb image.
                    case no_record:
                        textViewStatus.setText(R.string.no_record_of_consent);
                        textViewStatus.setVisibility(View.VISIBLE);

                        break;

                    default:
                        break;
                }
            }
        } catch (Throwable t) {
            MyTimber.w(t);
        }
    }

    @Override
    public void dismiss() {
        // dismiss without failing if the instance state was already saved
        try {
            // Delegating to `dismissAllowingStateLoss` means callers that use `dismiss()` also
            // avoid the state-loss failure.
            super.dismissAllowingStateLoss();
        } catch (Throwable t) {
            MyTimber.w(t);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        try {
            // Pre-loads the stored consent into `consentType`, so `onCancel` and `onDismiss` can
            // tell whether a record already exists.
            GDPRUtil.getConsentStatusFromApiAsync(context, new ConsentCallback() {
                @Override
                public void onResult(GDPRHelper.ConsentType consentType) {
                    XGDPRDialogCompat.this.consentType = consentType;
                }
            });
        } catch (Throwable t) {
            XT.w(t);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        MyTimber.w("onCancel, this.consentType = " + consentType);
        try {
            // Only a dialog that was closed without any consent on record sends `non_consent`; a
            // stored or just-sent value is left alone.
            if (consentType == ConsentType.no_record) {
                changeStatusAsync(ConsentType.non_consent);
            }
        } catch (Throwable t) {
            XT.w(t);
        }

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        super.onClick(dialogInterface, i);
    }

    @Override
    public void onClick(View view) {
        try {
            // Only tagged views respond; the tag is the name of an `XGDPRDialog.ButtonType`, and
            // `valueOf` throws for an unknown name, which the outer catch logs.
            String tag = (String) view.getTag();
            if (tag != null) {
                XGDPRDialog.ButtonType buttonType = XGDPRDialog.ButtonType.valueOf(tag);
                MyTimber.i("onClick = " + buttonType);
                switch (buttonType) {
                    case opt_in:
                        // opt in
                        consentType = ConsentType.consented;

                        break;
                    case opt_out:
                        // opt out
                        consentType = ConsentType.non_consent;

                        break;
                    case settings:

                        // open the Google ads settings
                        consentType = ConsentType.non_consent;
                        // Fires an intent with this action; if no activity handles it, the failure
                        // is logged and the click still goes on to `changeStatus`.
                        Intent adsSettingsIntent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
                        try {
                            startActivity(adsSettingsIntent);
                        } catch (Throwable throwable) {
                            XT.w(throwable);
                        }

                        break;

                    case privacy_policy:
                        consentType = ConsentType.non_consent;
                        String url = "http://privacypolicy.sdk-vendor.example";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                        // The dialog is dismissed here, and `changeStatus` below still sends
                        // `non_consent`; its own later dismiss goes through the catching `dismiss`
                        // override.
                        dismiss();
                        break;

                    default:
                        break;

                }

                // Every recognised tag ends here, so the value chosen above is always sent to the
                // API.
                changeStatus();
            }
        } catch (Throwable t) {
            XT.w(t);
        }
    }

    @NonNull
    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog dialog;

        try {
            // Builds with the stored context first; the catch rebuilds with the fragment's
            // activity if that fails.
            dialog = setCustomView(new AlertDialog.Builder(context)).create();

        } catch (Throwable t) {
            MyTimber.w(t);
            dialog = setCustomView(new AlertDialog.Builder(getActivity())).create();
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        MyTimber.w("onDismiss, this.consentType = " + consentType);

        try {
            // Same rule as `onCancel`: `non_consent` is sent only while the stored status is still
            // `no_record`.
            if (consentType == ConsentType.no_record) {
                changeStatusAsync(ConsentType.non_consent);
            }
        } catch (Throwable t) {
            XT.w(t);
        }
    }

    /**
     * Shows the dialog if:
     *
     * the user is in the EU.
     * there is no record of their consent from the consent API.
     *
     * @param fm the fragment manager object
     */
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showIfUserIsInEUAndNoRecordOfConsent(final Context context,
                                                     final FragmentManager fm,
                                                     final String tag,
                                                     final XDialogCallback callback) {

        // Uses `forceEnable` false, so whether the user is in the EU comes only from the location
        // check.
        showIfUserIsInEUAndNoRecordOfConsent(context, fm, tag, false, callback);
    }

    /**
     * Shows the dialog if the user is in the EU and there is no record of consent.
     * @param context the context object
     * @param fm the fragment manager object
     * @param tag the string tag for the fragment
     * @param forceEnable can we force if we are always in eu? Used for testing.
     * @param callback the xdialog callback
     */
    public void showIfUserIsInEUAndNoRecordOfConsent(final Context context,
                                                     final FragmentManager fm,
                                                     final String tag,
                                                     final boolean forceEnable,
                                                     final XDialogCallback callback) {
        // The location and API calls run in `doInBackground`, and the fragment transaction runs in
        // `onPostExecute` on the main thread.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPostExecute(Boolean isUserInEU) {
                super.onPostExecute(isUserInEU);
                MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, " +
                        "onPostExecute, shouldShowDialog = " + isUserInEU);

                if (isUserInEU) {
                    try {
                        // `show` adds this fragment to the back stack through
                        // `XDialogCompat.show`.
                        XGDPRDialogCompat.this.show(fm, tag);
                    } catch (Throwable t) {
                        MyTimber.w(t);
                    }
                    // Reported even when `show` threw, since that catch only logs.
                    callback.dialogShown();

                } else {
                    callback.dialogNotShown();
                }
            }

            @SuppressLint("MissingPermission")
            @Override
            protected Boolean doInBackground(Void... voids) {

                // Stays false on any exception, so a failure in the checks leads to
                // `dialogNotShown`.
                boolean result = false;

                try {

                    Location locationFromGoogleApiClient = LocationHelper.getLastKnowLocationFromGoogleApiClient(context);

                    MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, doInBackground, getLastKnowLocationFromGoogleApiClient = " + locationFromGoogleApiClient);

                    // `forceEnable` is passed through; per its parameter doc it is meant for
                    // testing and forces the EU case.
                    boolean isUserInEU = GDPRUtil.isUserInEuropeanUnion(context.getApplicationContext(), forceEnable, locationFromGoogleApiClient);

                    if (isUserInEU) {
                        MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, isUserInEuropeanUnion = true");

                        ConsentType consentType = GDPRUtil.getConsentStatusFromApi(context);

                        MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, doInBackground, isUserInEuropeanUnion,  consentType = " + consentType);

                        // True only when the user is in the EU and the API reports `no_record`;
                        // `consented`, `non_consent`, `error` and null all give false.
                        result = consentType != null && consentType == ConsentType.no_record;
                    } else {
                        MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, isUserInEuropeanUnion = false");
                    }

                } catch (Throwable t) {
                    MyTimber.w(t);
                }

                return result;
            }
        }.execute();
    }

    @Deprecated
    public static class XBuilder {

        /**
         * Arguments key under which `buildNewInstance` stores the builder as JSON.
         */
        public static final String BUILDER_BUNDLE_KEY = "BUILDER_BUNDLE_KEY";

        private int messageBackgroundColor;
        private int messageResId;
        private int messageTextColor;
        private int optInButtonColor;
        private int optInResId;
        private int optInTextColor;
        private int optOutButtonColor;
        private int optOutResId;
        private int optOutTextColor;
        private boolean showAdsSettings;
        private int titleBackgroundColor;
        private int titleResId;
        private int titleTextColor;

        /**
         * Every setter stores a single field and returns this builder, so calls can be chained.
         */
        public XBuilder setMessageBackgroundColor(int messageBackgroundColor) {
            this.messageBackgroundColor = messageBackgroundColor;
            return this;
        }

        public XBuilder setMessageResId(int messageResId) {
            this.messageResId = messageResId;
            return this;
        }

        public XBuilder setMessageTextColor(int messageTextColor) {
            this.messageTextColor = messageTextColor;
            return this;
        }

        public XBuilder setOptInButtonColor(int optInButtonColor) {
            this.optInButtonColor = optInButtonColor;
            return this;
        }

        public XBuilder setOptInResId(int optInResId) {
            this.optInResId = optInResId;
            return this;
        }

        public XBuilder setOptInTextColor(int optInTextColor) {
            this.optInTextColor = optInTextColor;
            return this;
        }

        public XBuilder setOptOutButtonColor(int optOutButtonColor) {
            this.optOutButtonColor = optOutButtonColor;
            return this;
        }

        public XBuilder setOptOutResId(int optOutResId) {
            this.optOutResId = optOutResId;
            return this;
        }

        public XBuilder setOptOutTextColor(int optOutTextColor) {
            this.optOutTextColor = optOutTextColor;
            return this;
        }

        public XBuilder setShowAdsSettings(boolean showAdsSettings) {
            this.showAdsSettings = showAdsSettings;
            return this;
        }

        public XBuilder setTitleBackgroundColor(int titleBackgroundColor) {
            this.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        public XBuilder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public XBuilder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public XGDPRDialog buildNewInstance(){
            XGDPRDialog dialog = new XGDPRDialog();
            final Bundle bundle = new Bundle();
            // The whole builder, including every field that was never set, is written as JSON, and
            // the arguments go to a new `XGDPRDialog`, not to this class.
            bundle.putString(BUILDER_BUNDLE_KEY, new GsonHelperUtil().toJson(this, XGDPRDialogCompat.XBuilder.class));
            dialog.setArguments(bundle);
            return dialog;
        }

    }

    public enum ButtonType {
        opt_in, opt_out, settings, privacy_policy
    }
}
