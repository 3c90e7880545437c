/*
 * Shows a support dialog fragment with positive, negative and neutral buttons and passes button
 * clicks, cancel and dismiss to the hosting activity. `newInstance` stores the texts and a URL in
 * the argument bundle, and `onCreateDialog` reads them back when it builds the `AlertDialog`.
 * `onAttach` saves the host as the context and tries to cast it to `XDialog.XOnClickListener`;
 * every callback checks that listener for null. `show` adds the fragment in a back-stack
 * transaction and keeps the commit id, and `onDismiss` pops that same entry. The instance is
 * retained across configuration changes, and `onDestroyView` keeps the retained dialog from being
 * dismissed.
 */
package io.vallelin.shared.gdpr.compat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.widget.Toast;

import io.vallelin.common.timberclient.MyTimber;
import io.vallelin.shared.gdpr.XDialog;

/**
 * Support dialog fragment with positive, negative and neutral buttons that reports clicks
 * to the hosting activity.
 */
public class XDialogCompat extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = "XDialogCompat";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE_BUTTON = "positiveButton";
    private static final String NEGATIVE_BUTTON = "negativeButton";
    private static final String TOS_URL = "TOS_URL";
    private static final String NEUTRAL_BUTTON = "NEUTRAL_BUTTON";

    /**
     * Host context, set in `onAttach` and cleared in `onDetach` and `onDestroy`; `onCreateDialog`
     * and the toast path need it to be non-null.
     */
    Context context;
    /**
     * Null when the host does not implement `XDialog.XOnClickListener`, because the cast in
     * `onAttach` fails and is only logged.
     */
    XDialog.XOnClickListener xOnClickListener;
    /**
     * Back-stack id returned by the commit in `show`; -1 means there is no entry to pop.
     */
    private int backStackId = -1;


    /**
     * Be sure to instantiate object with this method, or else args will not be loaded.
     *
     * @param title the title
     * @param message the message
     * @param positiveButton the positive button text
     * @param neutralTextButton the neutral button text
     * @param negativeButton the negative button text
     * @param tosUrl a TOS url
     * @return the new dialog fragment
     */
    @Keep
    public static XDialogCompat newInstance(String title,
                                            String message,
                                            String positiveButton,
                                            String neutralTextButton,
                                            String negativeButton,
                                            String tosUrl) {

        // `onCreateDialog` reads each key with `getString(key, default)`, which also returns the
        // default when the stored value is null, so `newInstance(null, …)` shows the title
        // "title".
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE_BUTTON, positiveButton);
        args.putString(NEGATIVE_BUTTON, negativeButton);
        args.putString(NEUTRAL_BUTTON, neutralTextButton);
        args.putString(TOS_URL, tosUrl);

        XDialogCompat fragment = new XDialogCompat();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Get a url intent
     * @param url a site url
     * @return intent object
     */
    @Keep
    private static Intent getLaunchUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        try {
            // A host that does not implement the interface throws `ClassCastException` here; it is
            // caught so attach still finishes, and the listener stays null.
            this.xOnClickListener = (XDialog.XOnClickListener) context;
        } catch (Throwable t) {
            t.printStackTrace();
            Log.w(TAG, t);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (xOnClickListener != null)
            xOnClickListener.onCancel();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With no listener, no callback can run, so a long toast is shown instead of handling the
        // click.
        if (xOnClickListener == null) {
            Toast.makeText(context, "You have to implement XOnClickListener in your activity hosting this XDialogCompat", Toast.LENGTH_LONG).show();
            Toast.makeText(context, "You have to implement XOnClickListener in your activity hosting this XDialogCompat", Toast.LENGTH_LONG).show();
            Toast.makeText(context, "You have to implement XOnClickListener in your activity hosting this XDialogCompat", Toast.LENGTH_LONG).show();
        } else {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    xOnClickListener.onPositive();
                    break;

                case Dialog.BUTTON_NEUTRAL:
                    xOnClickListener.onNeutral();
                    // The listener is told first, then the stored URL is opened; the fallback is
                    // used only when the key is missing or null.
                    String url = getArguments().getString(TOS_URL, "http://www.google.com");
                    try {
                        startActivity(getLaunchUrlIntent(url));
                    } catch (ActivityNotFoundException e) {
                        // Thrown when no installed app handles `ACTION_VIEW` for that URI; it is
                        // logged and the click ends normally.
                        MyTimber.w(e);
                    }
                    break;

                case Dialog.BUTTON_NEGATIVE:
                    xOnClickListener.onNegative();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment survives configuration changes, so `onAttach` runs again and swaps in the
        // new host as context and listener.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // All three buttons use this fragment as their listener, so every press goes through
        // `onClick` with its `Dialog.BUTTON_*` code.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final Bundle bundle = getArguments();

        builder.setTitle(bundle.getString(TITLE, "title"));
        builder.setMessage(bundle.getString(MESSAGE, "message"));
        builder.setPositiveButton(bundle.getString(POSITIVE_BUTTON, "Continue"), this);
        builder.setNegativeButton(bundle.getString(NEGATIVE_BUTTON, "No thanks"), this);
        builder.setNeutralButton(bundle.getString(NEUTRAL_BUTTON, "Terms Of Service"), this);

        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public void onDestroyView() {
        try {
            Dialog dialog = getDialog();
            // keep a retained dialog from being dismissed when its view is destroyed
            if (dialog != null && getRetainInstance()) {
                dialog.setDismissMessage(null);
            }
            // Any exception during view teardown is logged rather than thrown.
            super.onDestroyView();
        } catch(Throwable t){
            MyTimber.w(t);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        FragmentManager fragmentManager = getFragmentManager();
        // Only a dialog shown through `show` has an id; popping inclusively removes that entry and
        // any entry above it.
        if (backStackId >= 0 && fragmentManager != null) {
            try {
                fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // Refused once the host has saved its state; the entry then stays.
                MyTimber.w(e);
            }
            // Reset so that a second dismiss does not pop a back-stack entry again.
            backStackId = -1;
        }
        if (xOnClickListener != null)
            xOnClickListener.onDismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Show the dialog
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // `commitAllowingStateLoss` lets the dialog be shown even after the host saved its state;
        // because `addToBackStack` was called, the commit returns a back-stack id instead of a
        // negative value.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag).addToBackStack(null);
            backStackId = transaction.commitAllowingStateLoss();
        } catch (Throwable t) {
            // If the transaction fails, `backStackId` keeps -1, so `onDismiss` pops nothing.
            MyTimber.w(t);
        }
    }

    /**
     * Callbacks matching the dialog's events: one for each button, plus cancel and dismiss.
     */
    public interface XOnClickListener {
        void onCancel();

        void onDismiss();

        void onNegative();

        void onNeutral();

        void onPositive();
    }

}
