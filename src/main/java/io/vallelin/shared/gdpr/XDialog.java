/*
 * Shows a three-button alert dialog from a retained DialogFragment whose texts and
 * terms-of-service URL travel in the arguments Bundle. It forwards clicks, cancel and dismiss to
 * the host activity when that activity implements XOnClickListener. newInstance fills the Bundle,
 * onAttach stores the context and casts it to the listener, and onCreateDialog reads the Bundle
 * back and makes this fragment the handler of every button. show adds the fragment in its own
 * back-stack transaction and keeps the returned id, which onDismiss uses to pop that entry again.
 */
package io.vallelin.shared.gdpr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import io.vallelin.common.timberclient.MyTimber;

/**
 * Android Dialog implementation
 */
public class XDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final static String TAG = "XDialogCompat";

    /**
     * Bundle keys written by newInstance and read by onCreateDialog and onClick; a key must match
     * in both places or the reader falls back to its default.
     */
    private final static String TITLE = "title";
    private final static String MESSAGE = "message";
    private final static String POSITIVE_BUTTON = "positiveButton";
    private final static String NEGATIVE_BUTTON = "negativeButton";
    private static final String TOS_URL = "TOS_URL";
    private final static String NEUTRAL_BUTTON = "NEUTRAL_BUTTON";

    /**
     * Set in onAttach and cleared in onDetach and onDestroy, so onCreateDialog and onClick rely on
     * the fragment being attached.
     */
    Context context;
    /**
     * -1 means this fragment owns no back-stack entry; show stores the commit id, and onDismiss
     * pops that entry and resets the field to -1.
     */
    private int backStackId = -1;

    /**
     * Stays null when the host does not implement XOnClickListener; each callback checks for null
     * first.
     */
    XOnClickListener xOnClickListener;


    /**
     * Bundle.getString with a default returns the default for a missing or null value, so passing
     * null here gives the fallback text; for example, a null positiveButton shows Continue.
     */
    @Keep
    public static XDialog newInstance(final String title,
                                      final String message,
                                      final String positiveButton,
                                      final String neutralButtonText,
                                      final String negativeButton,
                                      final String tos) {
        final Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        bundle.putString(POSITIVE_BUTTON, positiveButton);
        bundle.putString(NEGATIVE_BUTTON, negativeButton);
        bundle.putString(NEUTRAL_BUTTON, neutralButtonText);
        bundle.putString(TOS_URL, tos);

        final XDialog consentDialog = new XDialog();
        consentDialog.setArguments(bundle);

        return consentDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host without the interface raises ClassCastException here; it is logged and the
            // listener is left unchanged.
            xOnClickListener = (XOnClickListener) context;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.w(TAG, throwable);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (xOnClickListener != null) {
            xOnClickListener.onCancel();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (xOnClickListener == null) {
            String toastString = "You have to implement XOnClickListener in your activity hosting this XDialogCompat";
            Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
            Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
            Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
            return;
        }

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                xOnClickListener.onPositive();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                xOnClickListener.onNegative();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // The listener hears of the press before the URL opens; TOS_URL falls back to a
                // fixed address when it is missing or null, and when no app handles the view
                // intent the error is logged and nothing opens.
                xOnClickListener.onNeutral();
                try {
                    startActivity(getLaunchUrlIntent(getArguments().getString(TOS_URL, "http://www.google.com")));
                } catch (ActivityNotFoundException e) {
                    MyTimber.w(e);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so backStackId persists while onAttach
        // supplies the new context.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        final Bundle arguments = getArguments();
        // Each text falls back to a fixed default when its argument is missing or null.
        alertDialogBuilder.setTitle(arguments.getString(TITLE, "title"));
        alertDialogBuilder.setMessage(arguments.getString(MESSAGE, "message"));
        alertDialogBuilder.setPositiveButton(arguments.getString(POSITIVE_BUTTON, "Continue"), this);
        alertDialogBuilder.setNegativeButton(arguments.getString(NEGATIVE_BUTTON, "No thanks"), this);
        alertDialogBuilder.setNeutralButton(arguments.getString(NEUTRAL_BUTTON, "Terms Of Service"), this);


        return alertDialogBuilder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public void onDestroyView() {
        // keeps a retained dialog from being dismissed when its view is destroyed
        try {
            Dialog dialog = getDialog();
            if (dialog != null && getRetainInstance()) {
                dialog.setDismissMessage(null);
            }
            super.onDestroyView();
        } catch (Throwable e) {
            MyTimber.w(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentManager fragmentManager = getFragmentManager();
        // Pops only an entry that this fragment's show created; POP_BACK_STACK_INCLUSIVE removes
        // that entry and any above it.
        if (backStackId >= 0 && fragmentManager != null) {
            try {
                fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // Refused once the host has saved its state; the entry then stays.
                MyTimber.w(e);
            }
            // Reset so a later dismissal does not try to pop the same entry again.
            backStackId = -1;
        }

        if (xOnClickListener != null) {
            xOnClickListener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Because the transaction is added to the back stack, commitAllowingStateLoss returns its id,
     * which onDismiss needs; allowing state loss lets this run after the host saved its state, and
     * any failure is logged instead of thrown.
     */
    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {
        try {
            final FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

            fragTransaction.add(this, tag).addToBackStack(null);
            backStackId = fragTransaction.commitAllowingStateLoss();
        } catch (Throwable t) {
            MyTimber.w(t);
        }
    }

    /**
     * Implemented by the host activity: onPositive, onNegative and onNeutral match the three
     * buttons, onCancel follows a cancel, and onDismiss follows every dismissal the base class
     * sees.
     */
    public interface XOnClickListener {
        void onPositive();

        void onNegative();

        void onNeutral();

        void onCancel();

        void onDismiss();
    }

    @Keep
    private static Intent getLaunchUrlIntent(final String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

}
