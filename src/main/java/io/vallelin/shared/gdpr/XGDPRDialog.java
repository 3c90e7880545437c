/*
 * Consent dialog built on XDialog that inflates its own layout instead of the stock buttons, shows
 * the stored consent status as a spinner, text or thumb image, and writes the user's choice back
 * through GDPRUtil. The current status is fetched in the background on attach and again while the
 * view is built. It is kept in the consentType field, which every other step reads or overwrites.
 * A tap on a tagged view sets consentType, and changeStatus sends it, renders the reply and
 * dismisses; a cancel or dismissal while consentType is still no_record sends non_consent instead.
 * showIfUserIsInEUAndNoRecordOfConsent decides off the main thread whether to show the dialog and
 * reports the outcome to an XDialogCallback, while XBuilder stores its settings as JSON in the
 * arguments Bundle.
 */
package io.vallelin.shared.gdpr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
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

/**
 * Serves as both the dialog fragment and the click listener for each tagged view in its layout;
 * the tag string on a view names the ButtonType that view stands for.
 */
@Keep
public class XGDPRDialog extends XDialog implements View.OnClickListener {

    //views
    public LinearLayout linearLayout;
    public LinearLayout webViewLinearLayout;

    /**
     * The view fields stay null until onCreateDialog runs setCustomView; the helpers that touch
     * them check for null or catch Throwable.
     */
    public ImageView statusImageView;
    public TextView textViewStatus;

    public ProgressBar progressBar;

    //custom dialog views
    public TextView textViewTitle;
    public TextView textViewGdprText;
    public Button buttonProceed;
    public TextView textViewprivacyPolicy;
    public Button buttonNo;
    public Button buttonSettings;
    //consent type for setting the status image
    public ConsentType consentType = ConsentType.no_record;


    /**
     * Needs all three buttons from setCustomView; before that, a null button throws.
     */
    private void changeButtonsState(boolean enabled) {
        buttonNo.setEnabled(enabled);
        buttonProceed.setEnabled(enabled);
        buttonSettings.setEnabled(enabled);
    }


    /**
     * Shows the image and hides the text and spinner, so only one status indicator is visible;
     * nothing changes when the image view is not built yet.
     */
    private void changeImageViewResource(int imageRes) {
        try {
            if (statusImageView != null) {
                statusImageView.setImageResource(imageRes);
                statusImageView.setVisibility(View.VISIBLE);
                textViewStatus.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            MyTimber.w(throwable);
        }
    }

    private void changeImageViewThumbsDown() {
        changeImageViewResource(R.drawable.ic_thumb_down);
    }

    private void changeImageViewThumbsUp() {
        changeImageViewResource(R.drawable.ic_thumb_up);
    }

    /**
     * onClick parses a view's tag back with valueOf, and the tags are set from name(), so renaming
     * a constant keeps both sides in step.
     */
    public enum ButtonType {
        opt_in,
        opt_out,
        settings,
        privacy_policy
    }

    /**
     * Shows the spinner and sends the current consentType. The reply, which can differ from the
     * request, replaces consentType, is rendered and then closes the dialog; that dismissal sends
     * non_consent only if the reply is no_record.
     */
    private void changeStatus() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            statusImageView.setVisibility(View.GONE);
            textViewStatus.setVisibility(View.GONE);

            MyTimber.i("changeStatus() requested consentType = " + consentType);

            GDPRUtil.changeStatusForApiStatusAsync(context, consentType, new ConsentCallback() {
                @Override
                public void onResult(ConsentType consentType) {
                    MyTimber.i("changeStatus() onResult consentType = " + consentType);
                    XGDPRDialog.this.consentType = consentType;

                    setStatusToViews(consentType);
                    dismiss();
                }
            });

        } catch (Throwable throwable) {
            XT.w(throwable);
        }
    }

    /**
     * Sends the given type and only stores the reply in consentType without touching any view, so
     * it can run while the dialog is closing.
     */
    private void changeStatusAsync(final ConsentType consentType) {
        try {
            XT.i("changeStatusAsync, to consentType = " + consentType);

            GDPRUtil.changeStatusForApiStatusAsync(context, consentType, new ConsentCallback() {
                @Override
                public void onResult(ConsentType result) {
                    XT.i("changeStatusAsync, onResult " + result);

                    XGDPRDialog.this.consentType = result;
                }
            });

        } catch (Throwable throwable) {
            XT.w(throwable);
        }
    }

    /**
     * labelRes is 0 when the manifest label is a literal string, which is then read from
     * nonLocalizedLabel; otherwise the resource is looked up through the context.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Replaces every APPNAME in the layout's text with the application label, so "APPNAME shows
     * ads" becomes "Demo shows ads" for a label Demo; returns an empty string when the view or its
     * text is missing.
     */
    private String getGdprTextWithAppName() {

        if (textViewGdprText == null || textViewGdprText.getText() == null) {
            return "";
        } else {
            return ((String) textViewGdprText.getText()).replace("APPNAME", getApplicationName(context));
        }

    }

    /**
     * Inflates the layout, tags each clickable view and routes its clicks here, and starts the
     * background status fetch; the context must be an Activity for the inflater cast.
     */
    private AlertDialog.Builder setCustomView(final AlertDialog.Builder builder) {
        final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        final View dialogLayout = layoutInflater.inflate(R.layout.xm_gdpr_dialog_layout, null);

        textViewStatus = (TextView) dialogLayout.findViewById(R.id.id_txt_view_status);
        statusImageView = (ImageView) dialogLayout.findViewById(R.id.id_image_view);

        textViewTitle = (TextView) dialogLayout.findViewById(R.id.id_text_view_title);
        // The title carries the opt_out tag, so tapping it counts as declining.
        textViewTitle.setTag(ButtonType.opt_out.name());
        textViewTitle.setOnClickListener(this);

        textViewGdprText = (TextView) dialogLayout.findViewById(R.id.id_text_view_gdpr_text);
        // Runs after textViewGdprText is assigned, since getGdprTextWithAppName reads that field.
        textViewGdprText.setText(getGdprTextWithAppName());

        textViewStatus.setVisibility(View.GONE);

        progressBar = (ProgressBar) dialogLayout.findViewById(R.id.id_progressbar);
        // The spinner stays until the background fetch below reports a status.
        progressBar.setVisibility(View.VISIBLE);

        // Reads the advertising id and the stored consent off the main thread and hands the result
        // back as an enum name. onPostExecute runs on the main thread and turns the name back into
        // an enum with valueOf, and any failure becomes error.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                final String consentType;
                try {
                    XT.i("setCustomView, doInBackground " + params);

                    GDPRHelper gdprHelper = new GDPRHelper(AdvertiserUtils.getGoogleAdvertisingId(context));

                    XT.i("setCustomView, doInBackground, GDPRHelper = " + gdprHelper);

                    String googleAdId = AdvertiserUtils.getGoogleAdvertisingId(context);
                    consentType = gdprHelper.getConsentTypeApi(context, googleAdId).name();
                } catch (Throwable throwable) {
                    XT.w(throwable);
                    return ConsentType.error.name();
                }

                return consentType;
            }

            @Override
            protected void onPostExecute(String consentType) {
                super.onPostExecute(consentType);

                // error has no case in setStatusToViews, so for it the spinner is hidden and no
                // status is shown.
                setStatusToViews(ConsentType.valueOf(consentType));
            }
        }.execute();


        linearLayout = (LinearLayout) dialogLayout.findViewById(R.id.id_linear_layout);
        webViewLinearLayout = (LinearLayout) dialogLayout.findViewById(R.id.id_web_view_layout);

        buttonProceed = (Button) dialogLayout.findViewById(R.id.id_button_opt_in);
        buttonProceed.setTag(ButtonType.opt_in.name());
        buttonProceed.setOnClickListener(this);

        buttonNo = (Button) dialogLayout.findViewById(R.id.id_button_no);
        buttonNo.setTag(ButtonType.opt_out.name());
        buttonNo.setOnClickListener(this);

        buttonSettings = (Button) dialogLayout.findViewById(R.id.id_button_settings);
        buttonSettings.setTag(ButtonType.settings.name());
        buttonSettings.setVisibility(View.VISIBLE);
        buttonSettings.setOnClickListener(this);

        textViewprivacyPolicy = (TextView) dialogLayout.findViewById(R.id.id_button_privacy_policy);
        textViewprivacyPolicy.setTag(ButtonType.privacy_policy.name());
        textViewprivacyPolicy.setOnClickListener(this);

        builder.setView(dialogLayout);

        return builder;
    }

    /**
     * Hides the spinner, then shows text for no_record, thumbs down for non_consent and thumbs up
     * for consented; it does nothing before the views are built.
     */
    private void setStatusToViews(ConsentType consentType) {
        try {
            if (textViewStatus != null) {
                progressBar.setVisibility(View.GONE);

                switch (consentType) {
                    case no_record:
                        textViewStatus.setText(R.string.no_record_of_consent);
                        textViewStatus.setVisibility(View.VISIBLE);

                        break;
                    case non_consent:
                        textViewStatus.setVisibility(View.GONE);
                        changeImageViewThumbsDown();

                        break;
                    case consented:
                        textViewStatus.setVisibility(View.GONE);
                        changeImageViewThumbsUp();

                        break;
                }
            }
        } catch (Throwable throwable) {
            MyTimber.w(throwable);
        }
    }

    /**
     * Callbacks can arrive after the host saved its state, when a plain dismiss would throw;
     * dismissing with state loss avoids that, and any remaining failure is logged.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable t) {
            MyTimber.w(t);
        }
    }

    /**
     * The base class sets the context and listener first; the fetched status then overwrites
     * consentType whenever it arrives.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        try {
            GDPRUtil.getConsentStatusFromApiAsync(context, new ConsentCallback() {
                @Override
                public void onResult(ConsentType result) {
                    consentType = result;
                }
            });
        } catch (Throwable throwable) {
            XT.w(throwable);
        }
    }

    /**
     * The base behaviour notifies the listener; leaving without any choice while no record exists
     * is then stored as non_consent.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        MyTimber.w("onCancel, this.consentType = " + consentType);

        try {
            if (consentType == ConsentType.no_record) {
                changeStatusAsync(ConsentType.non_consent);
            }
        } catch (Throwable throwable) {
            XT.w(throwable);
        }
    }

    /**
     * Keeps the base routing of standard dialog buttons to the host's listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }

    /**
     * Maps the view's tag to a consent value, opens the ads settings or the privacy policy for
     * those two types, and sends the value through changeStatus. Untagged views are ignored, and
     * an unknown tag is caught as IllegalArgumentException.
     */
    @Override
    public void onClick(View v) {
        try {
            final String type = (String) v.getTag();
            if (type != null) {
                final ButtonType buttonType = ButtonType.valueOf(type);
                MyTimber.i("onClick = " + buttonType);

                switch (buttonType) {
                    case opt_in:
                        consentType = ConsentType.consented;
                        break;
                    case opt_out:
                        consentType = ConsentType.non_consent;
                        break;
                    case settings:
                        consentType = ConsentType.non_consent;

                        // If no activity handles this settings action, the error is logged and the
                        // status is still sent.
                        Intent intent = new Intent("com.google.android.gms.settings.ADS_PRIVACY");
                        try {
                            startActivity(intent);
                        } catch (Throwable throwable) {
                            XT.w(throwable);
                        }
                        break;
                    case privacy_policy:
                        consentType = ConsentType.non_consent;
                        String urlString = "http://privacypolicy.sdk.example";
                        Intent intentPrivacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));

                        startActivity(intentPrivacyPolicy);
                        dismiss();
                        break;
                }

                changeStatus();
            }
        } catch (Throwable throwable) {
            XT.w(throwable);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle args) {

        AlertDialog dialog;

        // The stored context is tried first; if building fails with it, the build is retried with
        // getActivity(), and a second failure propagates.
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            dialog = setCustomView(builder).create();
        } catch (Throwable throwable) {
            MyTimber.w(throwable);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            dialog = setCustomView(builder).create();
        }

        return dialog;
    }

    /**
     * The base class pops the back-stack entry and notifies the listener. The same no_record rule
     * as in onCancel then applies, so a dismissal without a choice is stored as non_consent.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        MyTimber.w("onDismiss, this.consentType = " + consentType);

        try {
            if (consentType == ConsentType.no_record) {
                changeStatusAsync(ConsentType.non_consent);
            }
        } catch (Throwable throwable) {
            XT.w(throwable);
        }

    }

    /**
     * Shorthand that passes false for waitForGoogleApiClient.
     */
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showIfUserIsInEUAndNoRecordOfConsent(final Context context,
                                                     final FragmentManager fragmentManager,
                                                     final String tag,
                                                     final XDialogCallback callback) {
        showIfUserIsInEUAndNoRecordOfConsent(context, fragmentManager, tag, false, callback);
    }

    /**
     * If an error occurs will show callback.dialogNotShown()
     */
    public void showIfUserIsInEUAndNoRecordOfConsent(final Context context,
                                                     final FragmentManager fragmentManager,
                                                     final String tag,
                                                     final boolean waitForGoogleApiClient,
                                                     final XDialogCallback callbackAfterShowDialog) {

        // The background step gets the last known location, then runs the EU check, then reads the
        // stored consent. The dialog is wanted only for a user in the EU whose consent is
        // no_record, and any throwable yields false.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            @SuppressLint({"MissingPermission"})
            protected Boolean doInBackground(Void... params) {
                final Boolean shouldShowDialog;
                try {
                    Location location = LocationHelper.getLastKnowLocationFromGoogleApiClient(context);

                    MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, doInBackground, getLastKnowLocationFromGoogleApiClient = " + location);

                    final boolean isUserInEuropeanUnion = GDPRUtil.isUserInEuropeanUnion(context.getApplicationContext(), waitForGoogleApiClient, location);
                    if (isUserInEuropeanUnion) {
                        MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, isUserInEuropeanUnion = true");

                        final ConsentType consentType = GDPRUtil.getConsentStatusFromApi(context);

                        MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, doInBackground, isUserInEuropeanUnion,  consentType = " + consentType);

                        // A null or any other consent value gives false, for example consented or
                        // non_consent.
                        shouldShowDialog = consentType != null && consentType == ConsentType.no_record
                                ? true : false;
                    } else {
                        MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, isUserInEuropeanUnion = false");
                        shouldShowDialog = false;
                    }
                } catch (Throwable throwable) {
                    MyTimber.w(throwable);

                    return false;
                }

                return shouldShowDialog;
            }

            @Override
            protected void onPostExecute(Boolean shouldShowDialog) {
                super.onPostExecute(shouldShowDialog);
                try {
                    MyTimber.i("showIfUserIsInEUAndNoRecordOfConsent, onPostExecute, shouldShowDialog = " + shouldShowDialog);
                    // doInBackground never returns null, so unboxing is fine; show logs its own
                    // failures, so dialogShown reports the decision rather than a confirmed
                    // display.
                    if (shouldShowDialog) {
                        try {
                            show(fragmentManager, tag);
                        } catch (Throwable throwable) {
                            MyTimber.w(throwable);
                        }
                        callbackAfterShowDialog.dialogShown();
                    } else {
                        callbackAfterShowDialog.dialogNotShown();
                    }
                } catch (Throwable throwable) {
                    MyTimber.w(throwable);
                }
            }

        }.execute();
    }

    /**
     * Collects colours, resource ids and a settings flag; buildNewInstance stores the whole
     * builder as JSON under BUILDER_BUNDLE_KEY in the new dialog's arguments.
     */
    @Deprecated
    public static class XBuilder {
        public static final String BUILDER_BUNDLE_KEY = "BUILDER_BUNDLE_KEY";

        private int optInButtonColor;
        private int optOutButtonColor;

        private int optInTextColor;
        private int optOutTextColor;

        private int optInResId;
        private int optOutResId;

        private int titleResId;
        private int messageResId;

        private int titleBackgroundColor;
        private int messageBackgroundColor;

        private int titleTextColor;
        private int messageTextColor;

        private boolean showAdsSettings;

        /**
         * Each call makes a new dialog holding a snapshot of the builder's current values.
         */
        public XGDPRDialog buildNewInstance() {
            final XGDPRDialog xGDPRDialog = new XGDPRDialog();
            final Bundle bundle = new Bundle();
            bundle.putString(BUILDER_BUNDLE_KEY, new GsonHelperUtil().toJson(this, XBuilder.class));

            xGDPRDialog.setArguments(bundle);

            return xGDPRDialog;
        }

        /**
         * Each setter stores one value and returns this, so calls chain; values never set stay 0
         * or false in the JSON.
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
    }

}
