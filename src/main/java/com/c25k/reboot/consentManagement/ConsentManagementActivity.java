/*
 * Shows the consent list of company items plus a location item and keeps the main button's label
 * in step with what has been accepted. It also handles the location permission and GPS prompts
 * that toggling the location item starts. onCreate loads the company list once into the static
 * BaseActivity.companyItems, then setupConsentViews builds the adapter from it. Permission
 * results, returns from settings and GPS enabling all end in updateConsentAdapter, so the adapter
 * rebinds its rows. The button label doubles as the state that acceptAllAndContinue reads when it
 * decides whether to accept everything.
 */
package com.c25k.reboot.consentManagement;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

import java.util.ArrayList;

public class ConsentManagementActivity extends BaseActivity {
    @BindView(R.id.rootLayoutConsentNotice)
    ConstraintLayout rootLayoutConsentNotice;
    @BindView(R.id.layoutConsentNotice)
    ConstraintLayout layoutConsentNotice;
    @BindView(R.id.recyclerViewConsentItems)
    RecyclerView recyclerViewConsent;

    @BindView(R.id.btnAcceptAllAndContinue)
    Button btnAcceptAllAndContinue;

    @BindView(R.id.txtViewConsentNotice)
    TextView txtViewConsentNotice;

    /**
     * Null until setupConsentViews runs, which may only happen once the list loader calls back, so
     * every use outside the adapter's own callbacks checks for null.
     */
    private ConsentItemsAdapter consentItemsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_management);
        ButterKnife.bind(this);
        // The list lives in a static field shared with other screens, so it is loaded only when it
        // is null or empty; otherwise the cached list is reused at once.
        if (companyItems == null || companyItems.isEmpty()) {
            ConsentItemsBuilder.getConsentManagementItemsList(ConsentManagementActivity.this, new ConsentItemsBuilder.ConsentManagementDataListener() {
                @Override
                public void onDataListLoaded(ArrayList<CompanyItem> companyItems) {
                    // Append the location item unless the list already ends with one (view type 2)
                    if (companyItems!=null&&companyItems.size()>0&&companyItems.get(companyItems.size() - 1).getViewType() != 2) {
                        companyItems.add(ConsentItemsBuilder.buildLocationItem());
                    }
                    // Stored even when the loader returns null or an empty list, in which case the
                    // next visit loads again.
                    BaseActivity.companyItems = companyItems;
                    // Runs only after the list is stored, because setupConsentViews reads the list
                    // from the static field rather than from the callback argument.
                    setupConsentViews();
                }
            });

        }else{
            setupConsentViews();
        }
    }

    private void setupConsentViews() {
        txtViewConsentNotice.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        rootLayoutConsentNotice.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        // The label starts as continue. Only the adapter callbacks below switch it to accept all
        // and continue, and that label is what makes the button accept everything.
        btnAcceptAllAndContinue.setText(getString(R.string.text_continue));
        layoutConsentNotice.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewConsent.setLayoutManager(layoutManager);
        recyclerViewConsent.addItemDecoration(new SimpleLineItemDecorator(this));


        ArrayList<CompanyItem> companyItems= MainActivity.companyItems;
        consentItemsAdapter = new ConsentItemsAdapter(this, companyItems,new ConsentItemsAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Each selection rechecks the whole list. If every item is accepted the label
                // reads continue, otherwise accept all and continue; for example, unaccepting one
                // company switches it back to accept all.
                btnAcceptAllAndContinue.setText(consentItemsAdapter.isEverythingAccepted()?getString(R.string.text_continue):getString(R.string.text_accept_all_and_continue));
                recyclerViewConsent.scrollToPosition(position);
            }

            @Override
            public void onChangePermission(int position,String permission) {
                btnAcceptAllAndContinue.setText(consentItemsAdapter.isEverythingAccepted()?getString(R.string.text_continue):getString(R.string.text_accept_all_and_continue));
                recyclerViewConsent.scrollToPosition(position);
                // Toggling the location row starts the permission check, and its outcome comes
                // back through locationPermissionListener.
                checkLocationPermissions(locationPermissionListener);
            }
        });
        recyclerViewConsent.setAdapter(consentItemsAdapter);
    }

    @OnClick(R.id.imgViewCloseConsent)
    void closeConsent() {
        finish();
    }

    @OnClick(R.id.btnAcceptAllAndContinue)
    void acceptAllAndContinue() {
        // Case-insensitive match on the label text. When it reads accept all and continue, every
        // item is accepted and the all-accepted flag is persisted. Otherwise the screen closes
        // with the choices already made.
        if (btnAcceptAllAndContinue.getText().toString().toLowerCase().equals(getString(R.string.text_accept_all_and_continue).toLowerCase())) {
            if (consentItemsAdapter != null) {
                consentItemsAdapter.acceptAll();
            }
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);

        }
        finish();
    }

    /**
     * Passed to checkLocationPermissions. When the permission is granted, the user is offered
     * settings, where it can be switched off. When it is denied, the user gets either a settings
     * prompt or a plain refresh.
     */
    private PermissionUtils.PermissionListener locationPermissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            disableLocation(getString(R.string.alert_disable_location_message));
        }

        @Override
        public void onPermissionDenied() {

            // shouldShowRequestPermissionRationale exists only from API 23. It returns false when
            // the system will not ask again or the permission was never requested, and then only
            // settings can grant it. When it returns true, nothing is shown here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    SimpleAlertDialogBuilder.showAlertDialog(ConsentManagementActivity.this, RunningApp.getApp().getString(R.string.text_location_error), RunningApp.getApp().getString(R.string.alert_location_permission),
                            RunningApp.getApp().getString(R.string.text_go_to_settings), RunningApp.getApp().getString(R.string.text_dismiss), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // REQUEST_CODE_ENABLE_LOCATION is matched in onActivityResult, so
                                    // returning from settings refreshes the list.
                                    PermissionUtils.showSettings(ConsentManagementActivity.this, REQUEST_CODE_ENABLE_LOCATION);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateConsentAdapter();
                                }
                            });
                }
            } else {
                // Before API 23 permissions are granted at install, so only the rows are
                // refreshed.
                updateConsentAdapter();
            }
        }
    };

    /**
     * GPS is checked only after the permission is granted in onRequestPermissionsResult. Enabling
     * GPS refreshes the rows, and cancelling leaves them as they are.
     */
    private GPSPermissionListener gpsPermissionListener = new GPSPermissionListener() {
        @Override
        public void onGPSEnabled() {
            updateConsentAdapter();
        }

        @Override
        public void cancelGPSEnable() {

        }
    };


    /**
     * Used by the granted path with a message about disabling and by the denied path with a
     * message about enabling. Both send the user to settings with REQUEST_CODE_ENABLE_LOCATION, so
     * onActivityResult refreshes on return. Cancel does nothing and leaves the rows unrefreshed.
     */
    private void disableLocation(String message) {

        SimpleAlertDialogBuilder.showAlertDialog(ConsentManagementActivity.this, "",
                message, getString(R.string.text_go_to_settings), getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.showSettings(ConsentManagementActivity.this, REQUEST_CODE_ENABLE_LOCATION);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_ENABLE_LOCATION is the code passed to PermissionUtils.showSettings. Permission changes made in
        // settings show up after this refresh.
        if (requestCode == REQUEST_CODE_ENABLE_LOCATION) {
            updateConsentAdapter();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only REQUEST_CODE_LOCATION_PERMISSION is handled, and any other code falls through.
            case PermissionUtils.REQUEST_CODE_LOCATION_PERMISSION: {
                if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Refresh first so the location row shows the new permission, then check
                    // whether GPS itself is on.
                    updateConsentAdapter();
                    checkGPS(gpsPermissionListener);
                } else {
                    // Stays false before API 23, so on older devices a denial always leads to the
                    // settings dialog.
                    boolean shouldShowLocationRationale = false;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        shouldShowLocationRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    // False means the system will not show the prompt again, so settings is the
                    // only route. True means the user can be asked again later, so only the rows
                    // are refreshed.
                    if (!shouldShowLocationRationale) {
                        disableLocation(getString(R.string.alert_enable_location_message));
                    } else {
                        updateConsentAdapter();
                    }
                }
                return;
            }
        }
    }

    /**
     * Rebinds every row so accepted and permission states are redrawn. Does nothing while the
     * adapter has not been created yet.
     */
    private void updateConsentAdapter() {
        if (consentItemsAdapter != null) {
            consentItemsAdapter.notifyDataSetChanged();
        }
    }


}
