/*
 * Shows the consent list and lets the user accept all or continue. The rows live in the static
 * MainActivity.companyItems, which other screens share. When that list is null or empty, onCreate
 * loads it through ConsentItemsBuilder and only then builds the RecyclerView and attaches the
 * button listeners, so taps before loading finishes do nothing. Continue closes the screen only
 * once every company row has a stored decision.
 */
package com.c25k2.gdprConsent;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.c25k2.MainActivity;
import com.c25k2.R;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

import java.util.ArrayList;

public class ConsentManagementActivity extends Activity {

    private NestedScrollView layoutConsentNotice;
    private Button btnAcceptAll, btnContinue;
    private RecyclerView recyclerViewConsent;
    private ConsentItemsAdapter consentItemsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_management);

        layoutConsentNotice = findViewById(R.id.layoutConsentNotice);
        btnAcceptAll = findViewById(R.id.btnAcceptAll);
        btnContinue = findViewById(R.id.btnContinue);

        // Reuses rows already loaded elsewhere. A load finishes synchronously when offline, or
        // later on the main thread when online.
        if (MainActivity.companyItems == null || MainActivity.companyItems.isEmpty()) {
            ConsentItemsBuilder.getConsentManagementItemsList(this, new ConsentItemsBuilder.ConsentManagementDataListener() {
                @Override
                public void onDataListLoaded(ArrayList<CompanyItem> companies) {
                    MainActivity.companyItems = companies;
                    setupConsentViews();
                }
            });
        } else {
            setupConsentViews();
        }
    }

    /**
     * Must run after MainActivity.companyItems is set, because the adapter is built from that
     * list. The two click-listener fields used below are assigned by field initializers at
     * construction, so they are non-null by this point.
     */
    private void setupConsentViews() {
        recyclerViewConsent = layoutConsentNotice.findViewById(R.id.recyclerViewConsentItems);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerViewConsent.setLayoutManager(recyclerViewLayoutManager);
        recyclerViewConsent.addItemDecoration(new SimpleLineItemDecorator(this));

        consentItemsAdapter = new ConsentItemsAdapter(this, MainActivity.companyItems, new ConsentItemsAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                C25kLog.d("SCROLL_HELP", position + "");
                recyclerViewConsent.scrollToPosition(position);
            }
        });
        recyclerViewConsent.setAdapter(consentItemsAdapter);

        btnAcceptAll.setOnClickListener(acceptAllClickListener);
        btnContinue.setOnClickListener(continueClickListener);
    }

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkIfTermsAcceptedAndContinue();
        }
    };

    private void checkIfTermsAcceptedAndContinue() {
        // The check reads stored values by row id rather than the rows' checked state, so only
        // choices already saved count.
        if (ConsentItemsBuilder.isAllTermsApproved(this, MainActivity.companyItems)) {
            Settings.setConsentManagementTermsAccepted(this, true);
            finish();
        } else {
            Utils.showAlertDialog(this, getString(R.string.alert_check_terms));
        }
    }

    private View.OnClickListener acceptAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // consentItemsAdapter is set in setupConsentViews, the same place this listener gets
            // attached.
            if (consentItemsAdapter != null) {
                consentItemsAdapter.acceptAll();
            }
        }
    };
}
