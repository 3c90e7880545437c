/*
 * Builds a full-screen, non-cancelable AlertDialog from layout_dialog, with setters that fill its
 * title, description, link, version text and buttons. The constructor inflates the layout and
 * keeps each child view in a field, so the setters only update those views; call them, then
 * showDialog. setButtons shows the positive and negative pair and hides the center button, and
 * setButton does the reverse. Each button click reports to the DialogClickListener and then
 * dismisses the dialog.
 */
package com.c25k.reboot.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.utils.BlurBuilder;
import com.c25k.reboot.utils.LogService;

public class CustomAlertDialogBuilder {

    private static final String TAG = CustomAlertDialogBuilder.class.getSimpleName();
    /**
     * Created once in the constructor. Every setter works on the views of this same dialog, and
     * showDialog can show it again after a dismiss.
     */
    private AlertDialog alertDialog;
    private TextView link;
    private TextView description;
    private TextView title;
    private Button positiveButton;
    private Button negativeButton;
    private Button centerButton;
    private TextView txtAppVersion;



    public CustomAlertDialogBuilder(Activity activity) {
        alertDialog = buildAlertDialog(activity);
    }

    /**
     * Besides returning the dialog, this fills the view fields as a side effect, which the setters
     * depend on.
     */
    private AlertDialog buildAlertDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.FullScreenDialogTheme);
        View customView = activity.getLayoutInflater().inflate(R.layout.layout_dialog, null);
        builder.setView(customView);
        AlertDialog alertDialog1 = builder.create();
        ImageView imgViewRoot = customView.findViewById(R.id.imgViewRoot);
        title = customView.findViewById(R.id.txtViewDialogTitle);
        description = customView.findViewById(R.id.txtViewDialogDescription);
        link = customView.findViewById(R.id.txtViewLink);
        positiveButton = customView.findViewById(R.id.btnPositive);
        negativeButton = customView.findViewById(R.id.btnNegative);
        centerButton = customView.findViewById(R.id.btnCenter);
        txtAppVersion = customView.findViewById(R.id.txtViewAppVersion);
        // Back press and outside taps don't close it. Only a button press dismisses the dialog.
        alertDialog1.setCancelable(false);
        BlurBuilder.blurImage(activity, imgViewRoot);
        return alertDialog1;
    }



    public void setTitle(String text) {
        // findViewById returns null when the layout lacks the id, so each setter checks its view
        // before touching it.
        if (title != null) {
            title.setText(text);
        }
    }

    public void setDescription(String text) {
        if (description != null) {
            description.setText(text);
        }
    }

    public void setLink(String text, String url) {
        if (link != null) {
            // An empty or null url clears the text and hides the view. GONE takes no layout space,
            // so no blank gap is left.
            if (TextUtils.isEmpty(url)) {
                link.setText(null);
                link.setVisibility(View.GONE);
            } else {
                link.setVisibility(View.VISIBLE);
                // The text becomes an HTML anchor, and LinkMovementMethod is what makes a tap on
                // it open the link.
                link.setText(Html.fromHtml("<a href=" + url + ">" + text + "</a> "));
                link.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public void setAppVersion(String version) {
        if (txtAppVersion != null) {
            // Same rule as the link: an empty version hides the view rather than showing blank
            // text.
            if (TextUtils.isEmpty(version)) {
                txtAppVersion.setText("");
                txtAppVersion.setVisibility(View.GONE);
            } else {
                txtAppVersion.setText(version);
                txtAppVersion.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Two-button mode: okText goes on the positive button and cancelText on the negative one, and
     * both report to the same listener. With a null listener either button still dismisses the
     * dialog.
     */
    public void setButtons(String cancelText, String okText, final DialogClickListener listener) {
        if (centerButton != null) {
            centerButton.setVisibility(View.GONE);
        }
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(okText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogService.log(TAG, "onClick() called with: view = [" + view + "]");
                    if (listener != null) {
                        listener.onPositiveButtonClicked();
                    }
                    // Dismissal comes after the callback, so the listener runs while the dialog is
                    // still showing.
                    dismissDialog();
                }
            });
        }
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(cancelText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogService.log(TAG, "onClick() called with: view = [" + view + "]");
                    if (listener != null) {
                        listener.onNegativeButtonClicked();
                    }
                    dismissDialog();
                }
            });
        }
    }

    /**
     * One-button mode. The center button reports as a positive click, so onNegativeButtonClicked
     * is never called here.
     */
    public void setButton(String okText, final DialogClickListener listener) {
        if (positiveButton != null) {
            positiveButton.setVisibility(View.GONE);
        }
        if (negativeButton != null) {
            negativeButton.setVisibility(View.GONE);
        }
        if (centerButton != null) {
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setText(okText);
            centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogService.log(TAG, "onClick() called with: view = [" + view + "]");
                    if (listener != null) {
                        listener.onPositiveButtonClicked();
                    }
                    dismissDialog();
                }
            });
        }
    }

    public void showDialog() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    private void dismissDialog() {
        // The isShowing check makes a dismiss on a dialog that is not showing do nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

    }

    /**
     * Implementers must supply both methods even when setButton is used, which only calls the
     * positive one.
     */
    public interface DialogClickListener {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
    }
}
