/*
 * Builds the settings screen. Each toggle and the volume bar is loaded from Settings when the view
 * is inflated, and writes back to Settings on every change. Row clicks open other activities,
 * store, share or email intents, or dialogs. The stride-length dialog edits height with a seek bar
 * and weight with a text field, switching between metric and imperial by Settings.getUnits.
 * reset() restores defaults through the widget fields that onCreateView assigns, so it can only
 * run once the view exists; onResume repaints the screen for the current skin, and onStart/onStop
 * open and close an analytics session.
 */
package com.c25k2.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.c25k2.C25kApplication;
import com.c25k2.ChangeSkinActivity;
import com.c25k2.FlurryAgentManager;
import com.c25k2.HelpActivity;
import com.c25k2.MainActivity;
import com.c25k2.R;
import com.c25k2.gdprConsent.ConsentManagementActivity;
import com.c25k2.skins.SkinsManager;
import com.c25k2.utils.Config;
import com.c25k2.utils.Constants;
import com.c25k2.utils.OnClickListenerWithSound;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;
import com.c25k2.utils.UtilsDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SettingsFragment extends BaseFragment {

    private ImageView back;
    /**
     * Widget references kept beyond onCreateView so that reset() can push the restored defaults
     * into uiSounds, voice, beeps, vibrate, tips, volume and units; they stay null until the view
     * is inflated.
     */
    private ToggleButton uiSounds;
    private ToggleButton voice;
    private ToggleButton beeps;
    private ToggleButton vibrate;
    private ToggleButton units;
    private ToggleButton sleep;
    private ToggleButton tips;
    private SeekBar volume;
    private LinearLayout share;
    private LinearLayout rate_us;
    private LinearLayout strideLength;
    private LinearLayout sensitivity;
    private LinearLayout skins;
    private LinearLayout info;
    private LinearLayout feedback;
    private LinearLayout legalDisclaimer;
    private ImageView reset;
    private LinearLayout layoutSupportFAQ;
    private LinearLayout layoutConsentManagement;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every widget below is read from Settings before its listener is attached, so loading the
        // stored state does not trigger a write back.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        uiSounds = (ToggleButton) view.findViewById(R.id.switchUISounds);
        uiSounds.setChecked(Settings.getUiSounds(getActivity().getBaseContext()));
        // Each change is saved at once; there is no separate save or cancel step for the toggles.
        uiSounds.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setUiSounds(getActivity().getBaseContext(), isChecked);
            }
        });
        voice = (ToggleButton) view.findViewById(R.id.switchVoice);
        voice.setChecked(Settings.getVoice(getActivity().getBaseContext()));
        voice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setVoice(getActivity().getBaseContext(), isChecked);
            }
        });
        beeps = (ToggleButton) view.findViewById(R.id.switchBeeps);
        beeps.setChecked(Settings.getBeeps(getActivity().getBaseContext()));
        beeps.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setBeeps(getActivity().getBaseContext(), isChecked);
            }
        });
        vibrate = (ToggleButton) view.findViewById(R.id.switchVibrate);
        vibrate.setChecked(Settings.getVibration(getActivity().getBaseContext()));
        vibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setVibration(getActivity().getBaseContext(), isChecked);
            }
        });
        tips = (ToggleButton) view.findViewById(R.id.switchTips);
        tips.setChecked(Settings.getTips(getActivity().getBaseContext()));
        // Besides saving the flag, each change logs an analytics event, ON when switched on and
        // OFF when switched off.
        tips.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setTips(getActivity().getBaseContext(), isChecked);
                if (isChecked) {
                    FlurryAgentManager.logEvent(getActivity(), Constants.FLURRY_LOG_EVENT_TIP_SCREEN_ON);
                } else {
                    FlurryAgentManager.logEvent(getActivity(), Constants.FLURRY_LOG_EVENT_TIP_SCREEN_OFF);
                }
            }
        });
        volume = (SeekBar) view.findViewById(R.id.seekBarVolume);
        // The bar runs from 0 to 10, matching the value 10 that reset() restores as the maximum.
        volume.setMax(10);
        volume.setProgress(Settings.getVolume(getActivity().getBaseContext()));
        volume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Saves on every progress change, whether from the user or from code, because fromUser
            // is ignored; reset()'s setProgress(10) therefore writes the volume a second time.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Settings.setVolume(getActivity().getBaseContext(), progress);
            }
        });
        skins = (LinearLayout) view.findViewById(R.id.skins);
        // This row and several below wrap their handler in OnClickListenerWithSound, while the
        // sensitivity, stride length, legal and FAQ rows use plain listeners.
        skins.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getBaseContext(), ChangeSkinActivity.class));
            }
        }));

        layoutConsentManagement = (LinearLayout) view.findViewById(R.id.consentManagement);
        layoutConsentManagement.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getBaseContext(), ConsentManagementActivity.class));
            }
        }));

        // The consent row and its separator are shown only when C25kApplication.isUserFromEU is
        // set at the moment the view is inflated; a later change has no effect until the view is
        // built again.
        view.findViewById(R.id.consentManagementSeparator).setVisibility(C25kApplication.isUserFromEU ? View.VISIBLE : View.GONE);
        layoutConsentManagement.setVisibility(C25kApplication.isUserFromEU ? View.VISIBLE : View.GONE);

        info = (LinearLayout) view.findViewById(R.id.info);
        info.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getBaseContext(), HelpActivity.class));
            }
        }));

        rate_us = (LinearLayout) view.findViewById(R.id.rate_us);
        // Opens the store page for this app by appending the package name to a store URL. If no
        // installed activity handles the view intent, a long toast is shown instead of letting the
        // exception escape.
        rate_us.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {

                String link;

                if ("android".equals("android")) {
                    link = "https://play.google.com/store/apps/details?id=";
                } else {
                    link = "http://www.amazon.com/gp/mas/dl/android?p=";
                }

                link += getActivity().getPackageName();

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity().getBaseContext(), "Couldn't launch the market", Toast.LENGTH_LONG).show();
                }
            }
        }));

        share = (LinearLayout) view.findViewById(R.id.share);
        // Sends a share message through a chooser: the subject names Config.APP_TYPE, and the body
        // is HTML with a store link labelled Config.APP_NAME. Html.fromHtml turns it into styled
        // text before it is put in EXTRA_TEXT.
        share.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                String link;

                if ("android".equals("android")) {
                    link = "https://play.google.com/store/apps/details?id=";
                } else {
                    link = "http://www.amazon.com/gp/mas/dl/android?p=";
                }

                link += getActivity().getPackageName();
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Check out the newest " + Config.APP_TYPE + " trainer app.");

                String shareText = "This app is tailored towards first time runners and has successfully trained millions of users! <a href=" + link + ">" + Config.APP_NAME + "</a> . You can also check out their awesome community of fellow first-time runners and veterans!\n\n";

                // Which set of social profile lines is appended depends on whether
                // Config.WORK_OUT_DATABASE names the c25k database; the closing lines are the same
                // for both.
                if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
                    shareText += "<div>http://facebook.com/examplerunapp</div><div>http://twitter.com/examplerunapp</div>";
                } else {
                    shareText += "<div>http://facebook.com/examplestudio</div><div>http://twitter.com/examplestudio</div>";
                }

                shareText += "<div>http://instagram.com/examplestudio</div><div>http://forums.studio.example</div>";
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        Html.fromHtml(shareText));

                startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        }));

        feedback = (LinearLayout) view.findViewById(R.id.feedback);
        // Composes a feedback email to Constants.CONTACT_US_EMAIL. The body holds the app name,
        // the versionName read from PackageManager, the device model joined directly to the
        // manufacturer, and the Android release string.
        feedback.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageInfo pinfo = null;
                try {
                    pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                } catch (PackageManager.NameNotFoundException e1) {
                 e1.printStackTrace();
                }
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.CONTACT_US_EMAIL});
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "App Name:" + Config.APP_NAME + "\n" +
                        "App Version: " + pinfo.versionName + "\n" +
                        "Device Model : " + Build.MODEL + Build.MANUFACTURER + "\n" +
                        "OS Version : " + "Android " + android.os.Build.VERSION.RELEASE);

                startActivity(Intent.createChooser(emailIntent, "Select email application."));
            }
        }));

        sleep = (ToggleButton) view.findViewById(R.id.switchSleep);
        sleep.setChecked(Settings.getSleeps(getActivity().getBaseContext()));
        // Besides saving, the screen-on flag is applied to the current activity right away through
        // Utils.setScreenAlwaysOn, so the change does not wait for a restart.
        sleep.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setSleeps(getActivity().getBaseContext(), isChecked);
                Utils.setScreenAlwaysOn(isChecked, getActivity());
            }
        });

        reset = (ImageView) view.findViewById(R.id.reset);
        // Asks for confirmation first; only the positive button calls reset(), and the negative
        // button has a null listener, so it just closes the dialog.
        reset.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(R.string.title_warning);
                dialog.setMessage(R.string.msg_reset);
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reset();
                    }
                });
                dialog.setNegativeButton(android.R.string.no, null);
                dialog.show();
            }
        }));

        sensitivity = (LinearLayout) view.findViewById(R.id.sensitivity);
        sensitivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The checked item is the stored sensitivity, used as an index into
                // R.array.sensitivities. Each tap is saved and passed to
                // MainActivity.setSensitivity immediately; OK only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.lbl_sensitivity);
                builder.setSingleChoiceItems(R.array.sensitivities, Settings.getSensitivity(getActivity().getBaseContext()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Settings.setSensitivity(getActivity().getBaseContext(), which);
                        // The activity can be gone if the fragment was detached while the dialog
                        // stayed open; the cast also assumes the host is a MainActivity.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).setSensitivity();
                        }
                    }
                });
                builder.setPositiveButton("OK", null);
                builder.create().show();
            }
        });

        units = (ToggleButton) view.findViewById(R.id.switchUnits);
        units.setChecked(Settings.getUnits(getActivity().getBaseContext()));
        // Only stores the unit flag (true means cm/kg, false means ft/lbs); the stride dialog
        // reads it again each time it opens, so no other widget needs refreshing here.
        units.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                Settings.setUnits(getActivity().getBaseContext(), arg1);
            }
        });

        strideLength = (LinearLayout) view.findViewById(R.id.stride_length);
        strideLength.setOnClickListener(new OnClickListener() {
            @SuppressLint({"InlinedApi", "InflateParams"})
            @Override
            public void onClick(View v) {

                // Step length is estimated as height times 0.499. For example, 170 cm gives 84.83
                // cm, or 33.4 in, which convertToFt renders as "2 ft 9 in".
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (Settings.getUnits(getActivity().getBaseContext())) {
                    builder.setTitle("Step Length: " + String.valueOf(Settings.getHeight(getActivity().getBaseContext()) * .499f) + " cm");
                } else {
                    builder.setTitle("Step Length: " + convertToFt(Settings.getHeight(getActivity().getBaseContext()) * .499f));
                }

                View view = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_stride_length, null, false);
                builder.setView(view);

                final TextView heightTv = (TextView) view.findViewById(R.id.height);
                if (Settings.getUnits(getActivity().getBaseContext())) {
                    heightTv.setText(String.valueOf(Settings.getHeight(getActivity().getBaseContext())) + " cm");
                } else {
                    heightTv.setText(convertToFt(Settings.getHeight(getActivity().getBaseContext())));
                }
                final EditText weight = (EditText) view.findViewById(R.id.weight);
                // Seek bar progress 0 corresponds to a height of 92 cm
                final SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekBarHeight);
                // With a maximum of 152, the bar covers heights from 92 to 244 cm. A stored height
                // of 170 sets progress 78.
                seekbar.setMax(152);
                seekbar.setProgress((int) (Settings.getHeight(getActivity().getBaseContext()) - 92));
                // OK saves only the weight field; height is already stored live by the seek bar
                // listener, so closing the dialog any other way still keeps a changed height.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveWeight(weight);
                    }
                });
                // Restores a height of 170 cm and the weight Settings.DEFAULT_KG; the dialog is
                // closing, so its widgets are not updated.
                builder.setNegativeButton("RESET TO DEFAULTS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Settings.setHeight(getActivity().getBaseContext(), 170);
                        Settings.setWeight(getActivity().getBaseContext(), Settings.DEFAULT_KG);
                    }
                });
                // The dialog is created before the seek bar listener is attached because that
                // listener updates the dialog's title as the bar moves.
                final Dialog dialog = builder.create();
                seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                        // Turns progress back into centimetres before storing, e.g. progress 78
                        // becomes 170 cm.
                        arg1 += 92;
                        Settings.setHeight(getActivity().getBaseContext(), arg1);
                        // In metric mode, "0.0" keeps one decimal place, so 170 × 0.499 = 84.83 is
                        // shown as "84.8 cm".
                        DecimalFormat format = new DecimalFormat("0.0");
                        if (Settings.getUnits(getActivity().getBaseContext())) {
                            try {
                                dialog.setTitle("Step Length: " + format.format(Settings.getHeight(getActivity().getBaseContext()) * .499f) + " cm");
                            } catch (Throwable t) {
                                dialog.setTitle("Step Length: " + String.valueOf(Settings.getHeight(getActivity().getBaseContext()) * .499f) + " cm");
                            }
                        } else {
                            try {
                                dialog.setTitle("Step Length: " + format.format(convertToFt(arg1 * .499f)));
                            } catch (Throwable t) {
                                dialog.setTitle("Step Length: " + convertToFt(arg1 * .499f));
                            }
                        }
                        // The height label follows the bar, in cm or through convertToFt, e.g. 170
                        // cm shows as "5 ft 6 in".
                        if (Settings.getUnits(getActivity().getBaseContext())) {
                            heightTv.setText(String.valueOf(Settings.getHeight(getActivity().getBaseContext())) + " cm");
                        } else {
                            heightTv.setText(convertToFt(Settings.getHeight(getActivity().getBaseContext())));
                        }
                    }
                });
                // Weight is always stored in kilograms. In imperial mode it is shown in pounds, so
                // 70 kg appears as "154.3". String.format uses the default locale, so the
                // separator may be a comma, which is why saveWeight accepts both.
                if (Settings.getUnits(getActivity().getBaseContext())) {
                    weight.setText(String.format("%.1f", Settings.getWeight(getActivity().getBaseContext())));
                } else {
                    float w = (Settings.getWeight(getActivity().getBaseContext())) * 2.20462f;
                    weight.setText(String.format("%.1f", w));
                }
                // Places the cursor after the prefilled value so typing continues at the end
                // instead of at the start.
                weight.setSelection(weight.getText().length());

                weight.setOnEditorActionListener(new OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Masking with IME_MASK_ACTION isolates the action code. Done saves the
                        // weight, and returning false leaves the event unconsumed so the
                        // keyboard's default handling still runs.
                        int result = actionId & EditorInfo.IME_MASK_ACTION;
                        switch (result) {
                            case EditorInfo.IME_ACTION_DONE:
                                saveWeight(weight);
                                break;

                            case EditorInfo.IME_ACTION_NEXT:
                                break;

                            default:
                        }
                        return false;
                    }
                });

                // Looks for a comma or dot followed by more than one character and tries to cut
                // the text back to one decimal. Any parse failure is swallowed, leaving the text
                // as typed.
                weight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = weight.getText().toString();
                        int pos1 = text.indexOf(",");
                        int pos2 = text.indexOf(".");
                        if ((pos1 > -1 && ((text.length() - 1) - pos1) > 1) ||
                                (pos2 > -1 && ((text.length() - 1) - pos2) > 1)) {
                            String newText = null;
                            try {
                                if (pos1 > -1) {
                                    newText = text.substring(0, pos1 + 2);
                                }
                                if (pos2 > -1) {
                                    if (text.length() > pos2 + 2) {
                                    } else {
                                        newText = text.substring(0, pos2 + 2);
                                    }
                                }
                                if (newText != null) {
                                    float w = Float.valueOf(newText);
                                    weight.setText(String.format("%.1f", w));
                                    weight.setSelection(weight.getText().length());
                                }

                            } catch (NumberFormatException ex) {
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The unit label uses the same flag as the field, so the number and its unit
                // always match.
                TextView unit = (TextView) view.findViewById(R.id.unit);
                if (Settings.getUnits(getActivity().getBaseContext())) {
                    unit.setText("kg");
                } else {
                    unit.setText("lbs");
                }
                dialog.show();
            }
        });

        back = (ImageView) view.findViewById(R.id.back);
        // Delegates to MainActivity.showSettings; a host of any other type would make the cast
        // throw ClassCastException.
        back.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showSettings();
            }
        }));

        legalDisclaimer = (LinearLayout) view.findViewById(R.id.legal_disclaimer);
        legalDisclaimer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilsDialog.createLegalDisclaimer(getActivity());
            }
        });

        layoutSupportFAQ = (LinearLayout) view.findViewById(R.id.support_faq);
        layoutSupportFAQ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                createSupportFAQDialog();
            }
        });

        return view;
    }

    /**
     * Shows a full-screen, title-less dialog that reuses the legal disclaimer layout with donation
     * texts. Linkify makes URLs, emails and phone numbers in the link and description clickable,
     * and OK dismisses the dialog.
     */
    public void createDoGoodDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.TransparentFullscreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_legal_disclaimer);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txt_description);
        TextView txtLink = (TextView) dialog.findViewById(R.id.txt_link);

        txtTitle.setText(getString(R.string.good_karma));
        txtDescription.setText(getString(R.string.apps_donate_text));
        txtLink.setText(getString(R.string.apps_donate_link));

        Linkify.addLinks(txtLink, Linkify.ALL);
        Linkify.addLinks(txtDescription, Linkify.ALL);

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the same disclaimer layout as createDoGoodDialog, but the link line opens
     * R.string.link_support_faq in a browser through its own click listener instead of relying
     * only on Linkify.
     */
    public void createSupportFAQDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.TransparentFullscreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_legal_disclaimer);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txt_description);
        TextView txtLink = (TextView) dialog.findViewById(R.id.txt_link);

        txtTitle.setText(getString(R.string.support_faq_title));
        txtDescription.setText(getString(R.string.support_faq_message));
        txtLink.setText(getString(R.string.support_faq_button));

        Linkify.addLinks(txtLink, Linkify.ALL);
        txtLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_support_faq)));
                startActivity(browserIntent);
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Parses the field in the unit currently shown, clamps it to 40..350 in that unit, and stores
     * kilograms. For example, "154.3" in imperial mode is stored as 154.3 / 2.20462 ≈ 69.99 kg,
     * and "20" becomes 40 and the field is rewritten as "40.0".
     */
    public void saveWeight(EditText weight) {
        String text = weight.getText().toString();
        Float number = Float.valueOf(0);
        try {
            number = Float.parseFloat(text);
        } catch (NumberFormatException ex) {
            // A failed parse is retried with the decimal separator swapped, so "70,5" is read
            // again as "70.5"; the swap goes both ways.
            if (text.contains(",")) {
                text = text.replace(",", ".");
            } else if (text.contains(".")) {
                text = text.replace(".", ",");
            }
            // If the swapped text still fails to parse, such as an emptied field, the stored
            // weight is kept.
            try {
                number = Float.parseFloat(text);
            } catch (NumberFormatException again) {
                return;
            }
        }
        // The bounds are applied before the unit conversion, so in imperial mode the range is
        // 40..350 lbs (about 18..159 kg), not 40..350 kg.
        if (number < 40) {
            number = 40f;
            weight.setText("" + number);
        } else if (number > 350) {
            number = 350f;
            weight.setText("" + number);
        }
        if (Settings.getUnits(getActivity().getBaseContext())) {
            Settings.setWeight(getActivity().getBaseContext(), number);
        } else {
            float w = number / 2.20462f;
            Settings.setWeight(getActivity().getBaseContext(), w);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applying the skin on resume, not only at creation, means a skin picked in
        // ChangeSkinActivity is shown as soon as this screen returns to the foreground.
        if (getView() != null) setSkin(getView());
    }

    /**
     * Chooses one of two palettes: when the skin's settings background is bg_skin1, text is white
     * and the standard icons are used; any other background gets black text and the darkgrey
     * icons. The rate row keeps its green icon and green label in both palettes.
     */
    private void setSkin(View view) {
        int back;
        int ui_sound;
        int voice;
        int beeps;
        int vibrate;
        int tips;
        int volume;
        int feedback;
        int info;
        int share;
        int rate;
        int skins;
        int sleep;
        int reset;
        int legalDisclaimer;
        int support;
        int units;
        int stride_length;
        int sensitivity;
        int color;
        int consentManagement;

        view.findViewById(R.id.background).setBackgroundResource(SkinsManager.getSettingsBackground());

        if (SkinsManager.getSettingsBackground() == R.drawable.bg_skin1) {
            color = Color.WHITE;
            back = R.drawable.btn_back;
            ui_sound = R.drawable.sound_fx_ui;
            voice = R.drawable.voice;
            beeps = R.drawable.beeps;
            vibrate = R.drawable.vibrate;
            tips = R.drawable.tips;
            volume = R.drawable.sound;
            feedback = R.drawable.feedback;
            info = R.drawable.info;
            share = R.drawable.share;
            rate = R.drawable.rate_green;
            skins = R.drawable.skin_select;
            sleep = R.drawable.idle_screen_grey;
            reset = R.drawable.reset;
            legalDisclaimer = R.drawable.menu_bookmark_icon;
            support = R.drawable.menu_support_icon_grey;
            units = R.drawable.units_icon;
            stride_length = R.drawable.stride_length;
            sensitivity = R.drawable.sv_icon;
            consentManagement = R.drawable.consent_icon;
        } else {
            color = Color.BLACK;
            back = R.drawable.btn_back_darkgrey;
            ui_sound = R.drawable.sound_fx_ui_darkgrey;
            voice = R.drawable.voice_darkgrey;
            beeps = R.drawable.beeps_darkgrey;
            vibrate = R.drawable.vibrate_darkgrey;
            tips = R.drawable.tips_darkgrey;
            volume = R.drawable.sound_darkgrey;
            feedback = R.drawable.feedback_darkgrey_darkgrey;
            info = R.drawable.info_darkgrey_darkgrey;
            share = R.drawable.share_darkgrey;
            rate = R.drawable.rate_green;
            skins = R.drawable.skin_select_darkgrey;
            sleep = R.drawable.idle_screen_darkgrey;
            reset = R.drawable.reset_darkgrey;
            legalDisclaimer = R.drawable.menu_bookmark_icon_darkgrey;
            support = R.drawable.menu_support_icon_darkgrey;
            units = R.drawable.units_icon_darkgrey;
            stride_length = R.drawable.stride_length_darkgrey;
            sensitivity = R.drawable.sv_icon_darkgrey;
            consentManagement = R.drawable.consent_icon_darkgrey;
        }

        ((TextView) view.findViewById(R.id.action_settings)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_sound_effect)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_voice)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_beeps)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_vibrate)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_tips)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_volume)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_feedback)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_info)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_share)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_rate)).setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        ((TextView) view.findViewById(R.id.lbl_skins)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_sleep)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_reset)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_legal_disclaimer)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_support_faq)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_units)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_stride_length)).setTextColor(color);
        ((TextView) view.findViewById(R.id.lbl_sensitivity)).setTextColor(color);

        ((ImageView) view.findViewById(R.id.back)).setImageResource(back);
        ((ImageView) view.findViewById(R.id.img_sound_effect)).setImageResource(ui_sound);
        ((ImageView) view.findViewById(R.id.img_voice)).setImageResource(voice);
        ((ImageView) view.findViewById(R.id.img_beeps)).setImageResource(beeps);
        ((ImageView) view.findViewById(R.id.img_vibrate)).setImageResource(vibrate);
        ((ImageView) view.findViewById(R.id.img_tips)).setImageResource(tips);
        ((ImageView) view.findViewById(R.id.img_volume)).setImageResource(volume);
        ((ImageView) view.findViewById(R.id.img_feedback)).setImageResource(feedback);
        ((ImageView) view.findViewById(R.id.img_info)).setImageResource(info);
        ((ImageView) view.findViewById(R.id.img_share)).setImageResource(share);
        ((ImageView) view.findViewById(R.id.img_rate)).setImageResource(rate);
        ((ImageView) view.findViewById(R.id.img_skins)).setImageResource(skins);
        ((ImageView) view.findViewById(R.id.img_sleep)).setImageResource(sleep);
        ((ImageView) view.findViewById(R.id.img_reset)).setImageResource(reset);
        ((ImageView) view.findViewById(R.id.img_legal_disclaimer)).setImageResource(legalDisclaimer);
        ((ImageView) view.findViewById(R.id.img_support_faq)).setImageResource(support);
        ((ImageView) view.findViewById(R.id.img_units)).setImageResource(units);
        ((ImageView) view.findViewById(R.id.img_stride_lenght)).setImageResource(stride_length);
        ((ImageView) view.findViewById(R.id.img_sensitivity)).setImageResource(sensitivity);
        ((ImageView) view.findViewById(R.id.img_consent_management)).setImageResource(consentManagement);
    }

    /**
     * Writes the defaults to Settings first and then updates the widgets. Because setChecked and
     * setProgress fire the listeners attached in onCreateView, some values are saved twice with
     * the same result. Sensitivity is stored as 2, but MainActivity.setSensitivity is not called
     * here.
     */
    public void reset() {
        Settings.setUiSounds(getActivity().getBaseContext(), true);
        Settings.setVoice(getActivity().getBaseContext(), true);
        Settings.setBeeps(getActivity().getBaseContext(), true);
        Settings.setVibration(getActivity().getBaseContext(), true);
        Settings.setTips(getActivity().getBaseContext(), true);
        Settings.setVolume(getActivity().getBaseContext(), 10);
        Settings.setSensitivity(getActivity().getBaseContext(), 2);
        Settings.setUnits(getActivity().getBaseContext(), false);

        uiSounds.setChecked(true);
        voice.setChecked(true);
        beeps.setChecked(true);
        vibrate.setChecked(true);
        tips.setChecked(true);
        volume.setProgress(10);
        units.setChecked(false);

        // Training progress is cleared in the database and the host is asked to refresh it. Any
        // Throwable, including a failed MainActivity cast, is printed and swallowed, so the
        // settings reset still stands.
        try {
            MainActivity.databaseInstance(getActivity().getBaseContext()).clearProgress();
            ((MainActivity) getActivity()).refreshProgress();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds ft × 30.48 and in × 2.54, rounds to one decimal with "##.#", and changes a locale comma
     * to a dot before parsing. For example, 5 ft 7 in gives 152.4 + 17.78 = 170.18, returned as
     * 170.2.
     */
    public static float convertToCm(float ft, float in) {
        String cm;
        DecimalFormat formatter = new DecimalFormat("##.#");
        cm = formatter.format(new BigDecimal(ft).multiply(new BigDecimal(30.48f)).add(new BigDecimal(in).multiply(new BigDecimal(2.54f))).floatValue());
        return Float.parseFloat(cm.replace(",", "."));
    }

    /**
     * Converts to inches (× 0.3937008) and truncates both parts: feet are total inches / 12 and
     * inches are total inches mod 12. For example, 170 cm is 66.93 in, which gives 5 ft and 6.93 →
     * 6 in, so the result is "5 ft 6 in".
     */
    public static String convertToFt(float cm) {
        String inches;
        BigDecimal number = new BigDecimal(cm).multiply(new BigDecimal(0.3937008));
        int num = ((int)(number.floatValue() % 12));
        if (num >  0) {
            inches = num + "";
        } else {
            inches = (num + "").replace("0.", "");
        }
        return ((int)(number.floatValue() / 12)) + " ft " + inches + " in" ;
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgentManager.startSession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgentManager.endSession(getActivity());
    }
}
