/*
 * Shows one onboarding page inside the intro pager. The pager adapter passes an IntroItem as a
 * JSON string in the fragment arguments. onCreateView binds the views, paints them with the app
 * skin colours, then decodes that item and fills in the title, description, background and
 * social-link row. When the item is flagged as the latest page, the start button slides in, and
 * tapping it calls startHome on the host activity through IntroActivityCallback. The social links
 * open through SettingsHelper.followUs.
 */
package com.c25k.reboot.intro;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.settings.utils.SettingsHelper;
import com.c25k.reboot.utils.Constants;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SocialMediaUtils;
import com.c25k.reboot.utils.Utils;
import com.google.gson.Gson;

public class IntroPageFragment extends Fragment {

    private static final String TAG = "IntroPageFragment";


    @BindView(R.id.rootIntroScreen)
    ConstraintLayout rootIntroScreen;

    @BindView(R.id.txtViewIntroTitle)
    TextView txtViewIntroTitle;

    @BindView(R.id.txtViewIntroDescription)
    TextView txtViewIntroDescription;

    @BindView(R.id.txtViewFacebook)
    TextView txtViewFacebook;

    @BindView(R.id.txtViewTwitterAndFacebook)
    TextView txtViewTwitterAndFacebook;

    @BindView(R.id.txtViewInstagram)
    TextView txtViewInstagram;

    @BindView(R.id.imgViewTwitter)
    ImageView imgViewTwitter;

    @BindView(R.id.imgViewIntroBackground)
    ImageView imgViewIntroBackground;

    @BindView(R.id.btnStartRunning)
    Button btnStartRunning;

    @BindView(R.id.viewHelper)
    View viewHelper;

    /**
     * Page content decoded from the arguments. It stays null when they hold no item, so setupData
     * and startButtonAnimation must run only after it is set.
     */
    private IntroItem introItem;

    /**
     * Host activity, set in onAttach only when it implements IntroActivityCallback and cleared in
     * onDetach. While it is null, taps on the start button do nothing.
     */
    private IntroActivityCallback callback;

    public interface IntroActivityCallback {
        void checkLocationPermissionState();

        void startHome();

        void startApp();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_intro_page, container, false);

        // Fills the @BindView fields and wires the @OnClick methods. It must run before
        // setupViewSkin and getFragmentData, because both dereference those fields.
        ButterKnife.bind(this, view);

        setupViewSkin();
        // Runs after the skin is applied, so setupData can replace the skin's toolbar colour on
        // viewHelper for community pages.
        getFragmentData();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface is tolerated, but the start button then has
        // no effect.
        if (context instanceof IntroActivityCallback) {
            callback = (IntroActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = null;
    }

    @OnClick(R.id.btnStartRunning)
    void startRunning() {
        if (callback != null) {
            callback.startHome();
        }
    }

    @OnClick(R.id.txtViewInstagram)
    void openInstagram() {
        SettingsHelper.followUs(SocialMediaUtils.getInstagramUrl());
    }

    @OnClick({R.id.imgViewTwitter, R.id.txtViewTwitterAndFacebook})
    void openTwitter() {
        SettingsHelper.followUs(SocialMediaUtils.getTwitterUrl());
    }

    @OnClick(R.id.txtViewFacebook)
    void openFacebook() {
        SettingsHelper.followUs(SocialMediaUtils.getFacebookUrl());

    }

    private void getFragmentData() {
        if (getArguments() != null
                && getArguments().containsKey(Constants.BUNDLE_KEY_INTRO_ITEM)) {

            Gson gson = new Gson();
            // The arguments hold the item serialised by IntroPagerAdapter with Gson. A missing key
            // or a null decode leaves the page showing only the skinned layout defaults.
            IntroItem item = gson.fromJson(getArguments().
                    getString(Constants.BUNDLE_KEY_INTRO_ITEM), IntroItem.class);

            if (item != null) {
                introItem = item;
                setupData();
            }
        }
    }

    private void setupViewSkin() {
        rootIntroScreen.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        viewHelper.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
        txtViewIntroTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
    }

    private void setupData() {
        // The HTML parser would collapse raw newlines, so each one becomes <br>; for example
        // "Start\nrunning" renders on two lines.
        txtViewIntroTitle.setText(Html.fromHtml(introItem.getTitle().replace("\n", "<br>")));
        txtViewIntroDescription.setText(introItem.getDescription());
        // getTextSize holds a dimension resource id, which getDimension resolves to pixels; that
        // is why the unit is PX rather than SP.
        txtViewIntroDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(introItem.getTextSize()));
        // getBackground is a drawable resource id, not a bitmap.
        imgViewIntroBackground.setImageResource(introItem.getBackground());

        // Social views show only on the community page. The start button stays hidden until
        // startButtonAnimation reveals it.
        int visibility = introItem.isCommunityPage() ? View.VISIBLE : View.GONE;
        imgViewTwitter.setVisibility(visibility);
        txtViewFacebook.setVisibility(visibility);
        txtViewInstagram.setVisibility(visibility);
        btnStartRunning.setVisibility(View.GONE);
        txtViewTwitterAndFacebook.setVisibility(Utils.isC25KApp() ? View.VISIBLE : View.INVISIBLE);

        // In the C25K build, the combined label carries the app name and the Twitter icon is
        // INVISIBLE, so it keeps its layout space. Otherwise the Facebook label carries the text
        // and the combined label is GONE, so it takes no space.
        if (Utils.isC25KApp()) {
            txtViewFacebook.setText(null);
            txtViewTwitterAndFacebook.setText(getString(R.string.text_c25k));
            txtViewTwitterAndFacebook.setVisibility(visibility);
            imgViewTwitter.setVisibility(View.INVISIBLE);
        } else {
            txtViewFacebook.setText(getString(R.string.text_zenlabsfitness));
            txtViewTwitterAndFacebook.setText(null);
            txtViewTwitterAndFacebook.setVisibility(View.GONE);
            imgViewTwitter.setVisibility(visibility);
        }

        // Only the item flagged as latest gets the sliding start button; on every other page it
        // stays GONE.
        if (introItem.isLatestPage()) {
            startButtonAnimation();
        }

        // This blue replaces the toolbar colour that setupViewSkin gave viewHelper.
        if (introItem.isCommunityPage()) {
            viewHelper.setVisibility(View.VISIBLE);
            viewHelper.setBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlue));
        } else {
            viewHelper.setVisibility(View.GONE);
        }
    }

    public void startButtonAnimation() {
        // Reads introItem, so this public method assumes getFragmentData has already set it.
        LogService.log(TAG, "start animation: " + introItem.getTitle());

        // X moves from 1.0 to 0.0 of the parent width, so the button slides in from beyond the
        // right edge to its laid-out spot; Y does not change.
        TranslateAnimation translateAnimation  = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        // The slide takes 500 ms.
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button becomes visible only when the slide begins, so it never flashes in
                // its final position first.
                btnStartRunning.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the finished animation from the button once it has arrived.
                btnStartRunning.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        btnStartRunning.startAnimation(translateAnimation);

    }

}
