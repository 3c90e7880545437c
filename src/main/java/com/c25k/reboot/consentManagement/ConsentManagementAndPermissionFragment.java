/*
 * Consent screen as a fragment, hosted by an activity that implements
 * IntroPageFragment.IntroActivityCallback. It inflates the same layout as the activity. When its
 * argument selects the consent type, it reuses or loads the shared company list and shows it in a
 * ConsentItemsAdapter. Location prompts are handed to the host through the callback, which is set
 * in onAttach and cleared in onDetach, and both buttons finish by asking the host to start home.
 * The host calls updateConsentAdapter to redraw rows after a permission change.
 */
package com.c25k.reboot.consentManagement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.intro.IntroPageFragment;
import com.c25k.reboot.permission.PermissionItemsAdapter;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class ConsentManagementAndPermissionFragment extends Fragment {

    @BindView(R.id.txtViewConsentNotice)
    TextView txtViewConsentNotice;
    @BindView(R.id.layoutConsentNotice)
    ConstraintLayout layoutConsentNotice;
    @BindView(R.id.recyclerViewConsentItems)
    RecyclerView recyclerViewConsent;

    @BindView(R.id.btnAcceptAllAndContinue)
    Button btnAcceptAllAndContinue;


    private ConsentItemsAdapter consentItemsAdapter;
    private PermissionItemsAdapter permissionItemsAdapter;

    /**
     * Values stored under FRAGMENT_TYPE_ARG in the arguments bundle. Only the consent type fills
     * the views; any other type leaves the inflated views unfilled.
     */
    public static int FRAGMENT_TYPE_CONSENT=1;
    public static int FRAGMENT_TYPE_PERMISSION=0;
    public static String FRAGMENT_TYPE_ARG="FRAGMENT_TYPE_ARG";
    /**
     * Stays 0, the permission type, when there are no arguments or the key is missing.
     */
    private int currentFragmentType;


    /**
     * Null when the host does not implement the callback, or after detach. In that state closing
     * does nothing and accepting only records the choice.
     */
    private IntroPageFragment.IntroActivityCallback callback;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_consent_management, container, false);
        ButterKnife.bind(this, view);
        getIntentData();
        // The > 0 test skips the permission type (0) and the -1 default, so only a type of 1
        // reaches the consent setup.
        if(currentFragmentType>0) {
            if (currentFragmentType == FRAGMENT_TYPE_CONSENT) {
                getConsentScreenData();
            }
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntroPageFragment.IntroActivityCallback) {
            callback = (IntroPageFragment.IntroActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }


    private void getIntentData() {
        if(getArguments()!=null) {
            if (getArguments().containsKey(FRAGMENT_TYPE_ARG)) {
                currentFragmentType = getArguments().getInt(FRAGMENT_TYPE_ARG,-1);

            }
        }
    }




    private void getConsentScreenData(){

        txtViewConsentNotice.setText(getString(R.string.text_consent_notice));
        // The list is loaded only when the shared list is empty, and setupConsentViews runs right
        // after the load starts. The adapter may therefore be built with a null or empty list and
        // receive the loaded list later through refreshData. If the loader answers before the
        // adapter exists, setupConsentViews picks the list up from BaseActivity.companyItems
        // instead.
        if (BaseActivity.companyItems == null || BaseActivity.companyItems.isEmpty()) {
            ConsentItemsBuilder.getConsentManagementItemsList(getActivity(), new ConsentItemsBuilder.ConsentManagementDataListener() {
                @Override
                public void onDataListLoaded(ArrayList<CompanyItem> companyItems) {
                    // Append the location item unless the list already ends with one (view type 2)
                    if (companyItems!=null&&companyItems.size()>0&&companyItems.get(companyItems.size() - 1).getViewType() != 2) {
                        companyItems.add(ConsentItemsBuilder.buildLocationItem());
                    }
                    BaseActivity.companyItems = companyItems;
                    if (consentItemsAdapter != null) {
                        consentItemsAdapter.refreshData(companyItems);
                    }
                }
            });

        }

        setupConsentViews();
    }

    private void setupConsentViews() {

        layoutConsentNotice.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        // Unlike the activity, the label starts as accept all and continue, so tapping it straight
        // away accepts every item.
        btnAcceptAllAndContinue.setText(getString(R.string.text_accept_all_and_continue));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewConsent.setLayoutManager(layoutManager);
        recyclerViewConsent.addItemDecoration(new SimpleLineItemDecorator(RunningApp.getApp()));


        ArrayList<CompanyItem> companyItems = BaseActivity.companyItems;
        // The adapter needs a BaseActivity. With any other host no adapter is set and the list
        // stays blank.
        if(getActivity()!=null&&getActivity() instanceof BaseActivity) {
            consentItemsAdapter = new ConsentItemsAdapter((BaseActivity) getActivity(), companyItems, new ConsentItemsAdapter.ItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    btnAcceptAllAndContinue.setText(consentItemsAdapter.isEverythingAccepted() ? getString(R.string.text_continue) : getString(R.string.text_accept_all_and_continue));
                    recyclerViewConsent.scrollToPosition(position);
                }

                @Override
                public void onChangePermission(int position,String permission) {
                    // The location prompts are left to the host activity, which can refresh the
                    // rows through updateConsentAdapter.
                    if(callback!=null){
                        callback.checkLocationPermissionState();
                    }
                }
            });
            recyclerViewConsent.setAdapter(consentItemsAdapter);
        }
    }

    @OnClick(R.id.imgViewCloseConsent)
    void closeConsent() {
        if(callback!=null){
            callback.startHome();
        }
    }

    @OnClick(R.id.btnAcceptAllAndContinue)
    void acceptAllAndContinue() {
        // Same label test as the activity. In both cases the host is then asked to start home
        // instead of the screen finishing.
        if (btnAcceptAllAndContinue.getText().toString().toLowerCase().equals(getString(R.string.text_accept_all_and_continue).toLowerCase())) {
            if (consentItemsAdapter != null) {
                consentItemsAdapter.acceptAll();
            }
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);

        }
        if(callback!=null){
            callback.startHome();
        }

    }

    /**
     * Public so the host can refresh the rows after a permission or GPS change. Does nothing until
     * the adapter exists.
     */
    public void updateConsentAdapter(){
        if(consentItemsAdapter!=null){
            consentItemsAdapter.notifyDataSetChanged();
        }
    }



}
