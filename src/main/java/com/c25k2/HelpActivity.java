/*
 * Shows the intro pager after a fresh install or an update, with an extra fourth consent page for
 * EU users who have not yet accepted the consent terms. onCreate makes that choice, loads the
 * company list into the static MainActivity.companyItems if needed, and wires the consent list and
 * buttons. It then picks the pager adapter and page-change listener by install type and trims the
 * radio-button page indexer. The page listeners keep the radio button, title and tip text, the
 * consent layout and the skip button in step with the selected page. While the consent page is on,
 * leaving the screen goes through checkIfTermsAcceptedAndContinue. That method persists acceptance
 * and sets up analytics terms only when every term is approved.
 */
package com.c25k2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.c25k2.adapters.IntroNewPagerAdapter;
import com.c25k2.adapters.IntroUpdatePagerAdapter;
import com.c25k2.gdprConsent.CompanyItem;
import com.c25k2.gdprConsent.ConsentItemsAdapter;
import com.c25k2.gdprConsent.ConsentItemsBuilder;
import com.c25k2.gdprConsent.SDKTermsSetupManager;
import com.c25k2.gdprConsent.SimpleLineItemDecorator;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Config;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

import java.util.ArrayList;

public class HelpActivity extends FragmentActivity {

    private final static String TAG = HelpActivity.class.getSimpleName();
    /**
     * Static and overwritten in each onCreate: 4 when the consent page is shown, otherwise 3.
     */
    public static int NR_OF_ITEMS = 3;

	private ViewPager viewPager;
    private RadioGroup pageIndexer;
    public RadioButton radioButtonPage3;
	private TextView titleText;
	private TextView tipsText;
    private ImageView skipButton;

    private NestedScrollView layoutConsentNotice;

    private RecyclerView recyclerViewConsent;
    private ConsentItemsAdapter consentItemsAdapter;
    private Button btnAcceptAll;
    private Button btnContinue;

    private ImageView close;
	/**
	 * Index of the previously selected page; the listeners compare it with the new position to
	 * detect leaving the Get Started page.
	 */
	private int page = 0;
    private boolean showConsentManagementPage = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        radioButtonPage3 = (RadioButton) findViewById(R.id.page3);

        // The consent page appears only if the terms were not accepted before and the user is
        // flagged as being in the EU.
        showConsentManagementPage = (!Settings.getIfConsentManagementTermsIsAccepted(this)  && C25kApplication.isUserFromEU);
        NR_OF_ITEMS = showConsentManagementPage ? 4 : 3;

        radioButtonPage3.setVisibility(
                showConsentManagementPage ? View.VISIBLE : View.GONE
        );

        Utils.setScreenAlwaysOn(Settings.getSleeps(getBaseContext()), this);

        // Loads the list when it was never loaded, or when it is empty and the consent page needs
        // it. The callback may arrive before setupConsentViews has created the adapter, hence the
        // null check; in that case setupConsentViews picks up the already-stored static list.
        if (MainActivity.companyItems == null || (MainActivity.companyItems.isEmpty() && showConsentManagementPage)) {
            ConsentItemsBuilder.getConsentManagementItemsList(this, new ConsentItemsBuilder.ConsentManagementDataListener() {
                @Override
                public void onDataListLoaded(ArrayList<CompanyItem> companyItems) {
                    MainActivity.companyItems = companyItems;

                    if (consentItemsAdapter != null) {
                        consentItemsAdapter.refreshData(companyItems);
                    }
                }
            });
        }

        layoutConsentNotice = (NestedScrollView) findViewById(R.id.layoutConsentNotice);
        btnAcceptAll = (Button) findViewById(R.id.btnAcceptAll);
        btnContinue = (Button) findViewById(R.id.btnContinue);

        // Must run after layoutConsentNotice and both buttons are looked up, because it reads
        // them.
        setupConsentViews();
	
		skipButton = (ImageView) findViewById(R.id.buttonSkip);
		skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // With the consent page, close jumps to the last page instead of finishing. On that
                // page it finishes only once all terms are approved.
                if (showConsentManagementPage) {
                    if (viewPager != null) {
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {              // if is on last page
                            checkIfTermsAcceptedAndContinue();
                        } else {
                            // Index 3 is the page NewPageChangeListener shows the consent layout
                            // on.
                            viewPager.setCurrentItem(3);
                        }
                    }
                } else {
					finish();
				}
			}
		});
		
	    titleText = (TextView) findViewById(R.id.textTitle);
	    tipsText = (TextView) findViewById(R.id.textTip);

	    String title = "";
	    String tip = "";
	    if (Settings.isFreshInstall(getBaseContext())) {
			title = getString(R.string.title1);
			tip = getString(R.string.tip1); 
	    } else {
			title = getString(R.string.title1_update);
			tip = getString(R.string.tip1_update); 	    	
	    }

	    // The string resources contain {{NAME}}, {{KM}} and {{WEEK}} placeholders that are filled
	    // from Config here and again on every page change.
	    title = title.replace("{{NAME}}", Config.APP_TYPE);
	    tip = tip.replace("{{NAME}}", Config.APP_TYPE).replace("{{KM}}", Config.APP_KM).replace("{{WEEK}}", Config.APP_WEEK);

	    titleText.setText(title);
	    tipsText.setText(tip);
	    
	    //Set adapter to the view pager
	    viewPager = (ViewPager) findViewById(R.id.viewPager);
	    if (Settings.isFreshInstall(getBaseContext())) {
	        viewPager.setAdapter(new IntroNewPagerAdapter(this));
	    } else {
	    	viewPager.setAdapter(new IntroUpdatePagerAdapter(this));	
	    }

	    pageIndexer = (RadioGroup) findViewById(R.id.pageIndexer);

		if (pageIndexer != null) {
            // For updates only the first two indicator buttons stay. Removal goes from the highest
            // index down so that earlier removals do not shift later positions; for example, with
            // consent it removes 4, then 3, then 2, leaving 0 and 1.
            if (!Settings.isFreshInstall(getBaseContext())) {
                if (showConsentManagementPage) {
                    pagerIndexerRemove(4);
                }
                pagerIndexerRemove(3);
                pagerIndexerRemove(2);
            }
			// now we add the listeners
			for (int i=0; i < pageIndexer.getChildCount(); i++) {
				RadioButton index = (RadioButton) pageIndexer.getChildAt(i);
				final int page_nr = i;
				index.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							viewPager.setCurrentItem(page_nr);
						}
					}
				});
			}
		}

		if (Settings.isFreshInstall(getBaseContext())) {
	        viewPager.setOnPageChangeListener(new NewPageChangeListener());
	        viewPager.setCurrentItem(0, false);	
	    } else {
	    	viewPager.setOnPageChangeListener(new UpdatePageChangeListener());
	    	viewPager.setCurrentItem(0, false);	
	    }
	}
	
    @Override
    public void onBackPressed() {
        // With the consent page, back closes the screen only when all terms are approved;
        // otherwise it shows an alert and stays.
        if (showConsentManagementPage) {
            checkIfTermsAcceptedAndContinue();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the Firebase Crashlytics and Google Analytics terms through the application's
     * default tracker; it does nothing if the application is null.
     */
    private void initSDks() {
        C25kApplication application = (C25kApplication) getApplication();
        if(application != null) {
            // initialize Firebase Terms
            SDKTermsSetupManager.setupFirebaseCrashlyticsTerms(this, application.getDefaultTracker());

            // initialize GA Terms
            SDKTermsSetupManager.setupGoogleAnalyticsTerms(this, application.getDefaultTracker());
        }
    }

    /**
     * Acceptance is saved before the SDK setup and finish, so the consent page is not shown again
     * on the next launch.
     */
    private void checkIfTermsAcceptedAndContinue() {
        if (ConsentItemsBuilder.isAllTermsApproved(this, MainActivity.companyItems)) {
            Settings.setConsentManagementTermsAccepted(this, true);

            initSDks();
            finish();   // close Help screen
        } else {
            Utils.showAlertDialog(this, getString(R.string.alert_check_terms));
        }
    }

	/**
	 * Positions beyond the current child count are ignored, so callers may request removals that
	 * the layout cannot satisfy.
	 */
	public void pagerIndexerRemove(int position) {
		if (position < pageIndexer.getChildCount()) {
			pageIndexer.removeViewAt(position);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgentManager.startSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgentManager.endSession(this);
	}

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkIfTermsAcceptedAndContinue();
        }
    };

    private View.OnClickListener acceptAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (consentItemsAdapter != null) {
                consentItemsAdapter.acceptAll();
            }
        }
    };

	private class NewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageSelected(int position) {
			RadioButton pageIndex = (RadioButton) pageIndexer.getChildAt(position);
			pageIndex.setChecked(true);

            // showGetStartedButton and hideGetStartedButton do nothing while the consent page is
            // on, so the skip button is animated only in the three-page flow.
            if (showConsentManagementPage) {
                if (page == (NR_OF_ITEMS - 1) && position != (NR_OF_ITEMS - 1)) {
                    hideGetStartedButton();
                }
            } else {
                if (page == 2 && position != 2) {	// when leaving an intro slide hide the Get Started button
                    hideGetStartedButton();
                }
            }

            page = position;
			
			String title = "";
			String tip = "";

			// Position 3 only reveals the consent layout and sets its title; the tip stays empty.
			// Every other position hides that layout.
			switch (position) {
				case 0:
                    layoutConsentNotice.setVisibility(View.GONE);

					title = getString(R.string.title1);
					tip = getString(R.string.tip1); 
					break;
				case 1:
                    layoutConsentNotice.setVisibility(View.GONE);

					title = getString(R.string.title_2_zen_power);
					tip = getString(R.string.tip2_zen_power); 

					hideGetStartedButton();
					break;
				case 2:
                    showGetStartedButton();

                    layoutConsentNotice.setVisibility(View.GONE);

					title = getString(R.string.title5);
					tip = getString(R.string.tip5);
					break;
                case 3:
                    layoutConsentNotice.setVisibility(View.VISIBLE);

                    title = getString(R.string.text_consent_notice);
                    break;
			}

		    title = title.replace("{{NAME}}", Config.APP_TYPE);
		    tip = tip.replace("{{NAME}}", Config.APP_TYPE).replace("{{KM}}", Config.APP_KM).replace("{{WEEK}}", Config.APP_WEEK);
		    
			titleText.setText(title);
			tipsText.setText(tip);
		}

		@Override
		public void onPageScrollStateChanged(int state) { } 
	}
	
	private class UpdatePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			RadioButton pageIndex = (RadioButton) pageIndexer.getChildAt(position);
			pageIndex.setChecked(true);
			 
			// The update flow has two pages; page 1 slides the skip button in, and leaving it
			// slides the button out.
			if (page == 1 && position != 1) {	// when leaving an intro slide hide the Get Started button
				hideGetStartedButton();
			}
			page = position;
			
			String title = "";
			String tip = "";

			switch (position) {
				case 0:
					title = getString(R.string.title1_update);
					tip = getString(R.string.tip1_update); 
					break;
				case 1:
					showGetStartedButton();
					title = getString(R.string.title2_update);
					tip = getString(R.string.tip2_update); 
					break;
			}
		    
		    title = title.replace("{{NAME}}", Config.APP_TYPE);
		    tip = tip.replace("{{NAME}}", Config.APP_TYPE).replace("{{KM}}", Config.APP_KM).replace("{{WEEK}}", Config.APP_WEEK);
			
			titleText.setText(title);
			tipsText.setText(tip);
		}

		@Override
		public void onPageScrollStateChanged(int state) {}
	}
	
	/**
	 * clearAnimation stops any running slide before the slide-in starts, so the two animations do
	 * not overlap.
	 */
	private void showGetStartedButton() {
        if (!showConsentManagementPage) {
            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.clearAnimation();
            skipButton.startAnimation(anim);
        }
	}
	
	private void hideGetStartedButton() {
        if (!showConsentManagementPage) {
            // The button is set to GONE only when the 700 ms slide-out ends, so it stays visible
            // and clickable while it slides away.
            if (skipButton.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.back_slide_out);
                anim.setDuration(700);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        skipButton.setVisibility(View.GONE);
                    }
                });
                skipButton.clearAnimation();
                skipButton.startAnimation(anim);
            }
        }
	}

    /**
     * The adapter is built from whatever list is stored at this moment; a list that arrives later
     * is pushed in through refreshData.
     */
    private void setupConsentViews() {
        recyclerViewConsent = (RecyclerView) layoutConsentNotice.findViewById(R.id.recyclerViewConsentItems);

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerViewConsent.setLayoutManager(recyclerViewLayoutManager);
        recyclerViewConsent.addItemDecoration(new SimpleLineItemDecorator(this));

        ArrayList<CompanyItem> consentItems = MainActivity.companyItems;
        consentItemsAdapter = new ConsentItemsAdapter(this, consentItems, new ConsentItemsAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                C25kLog.d("SCROLL_HELP", "" + position);
                // Selecting a consent item scrolls the list to that item's position.
                recyclerViewConsent.scrollToPosition(position);
            }
        });

        recyclerViewConsent.setAdapter(consentItemsAdapter);

        btnAcceptAll.setOnClickListener(acceptAllClickListener);
        btnContinue.setOnClickListener(continueClickListener);
    }
}
