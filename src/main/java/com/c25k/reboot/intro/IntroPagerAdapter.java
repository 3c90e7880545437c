/*
 * Supplies the pages of the intro pager. getItem creates a new fragment for each position: the
 * consent page at CONSENT_ITEM_POS, otherwise an IntroPageFragment whose arguments carry an
 * IntroItem built by buildItem and serialised to JSON with Gson. IntroPageActivity.NR_OF_PAGES
 * sets the page count and also decides which item is flagged as the latest page. Every fragment
 * created is remembered in currentFragment.
 */
package com.c25k.reboot.intro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.c25k.reboot.R;
import com.c25k.reboot.consentManagement.ConsentManagementAndPermissionFragment;
import com.c25k.reboot.utils.Constants;
import com.google.gson.Gson;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Equals 3, the fourth page, which shows the consent and permission screen instead of an
     * IntroItem.
     */
    private final int CONSENT_ITEM_POS = 4 - 1;
    private Context context;
    /**
     * Holds the last fragment built by getItem. The pager also builds neighbouring pages ahead of
     * time, so this is not necessarily the page on screen.
     */
    private Fragment currentFragment;

    IntroPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();

        // The consent page gets only a type argument, so buildItem is never called for this
        // position.
        if (position == CONSENT_ITEM_POS) {
            bundle.putInt(ConsentManagementAndPermissionFragment.FRAGMENT_TYPE_ARG,
                    ConsentManagementAndPermissionFragment.FRAGMENT_TYPE_CONSENT);
            currentFragment = new ConsentManagementAndPermissionFragment();

        } else {
            Gson gson = new Gson();
            // The IntroItem travels as a JSON string in the bundle, and IntroPageFragment decodes
            // it with Gson.
            bundle.putString(Constants.BUNDLE_KEY_INTRO_ITEM, gson.toJson(buildItem(position)));

            currentFragment = new IntroPageFragment();
        }

        currentFragment.setArguments(bundle);

        return currentFragment;
    }

    @Override
    public int getCount() {
        return IntroPageActivity.NR_OF_PAGES;
    }

    private IntroItem buildItem(int position) {
        switch (position) {
            case 0:
                String title0 = context.getString(R.string.text_intro_title_1,
                        context.getString(R.string.text_app_type));
                String description0 = context.getString(
                        R.string.text_intro_description_1,
                        context.getString(R.string.text_app_type),
                        context.getString(R.string.text_app_km));

                // True only at the final index; for example, if NR_OF_PAGES were 1, this first
                // page would get the sliding start button.
                boolean isLatestPage = position == IntroPageActivity.NR_OF_PAGES - 1;
                return new IntroItem(title0, description0, R.drawable.bg_intro_1, isLatestPage,
                        R.dimen.intro_text_large, false);

            case 1:
                String title1 = context.getString(R.string.text_intro_title_2);
                String description1 = context.getString(R.string.text_intro_description_2);
                isLatestPage = position == IntroPageActivity.NR_OF_PAGES - 1;

                return new IntroItem(title1, description1, R.drawable.bg_intro_2, isLatestPage,
                        R.dimen.intro_text_small, false);

            case 2:
                String title2 = context.getString(R.string.text_intro_title_3);
                String description2 = context.getString(R.string.text_intro_description_3);
                isLatestPage = position == IntroPageActivity.NR_OF_PAGES - 1;

                // The final true marks this as the community page, the one that shows the social
                // links.
                return new IntroItem(title2, description2, R.drawable.bg_intro_3, isLatestPage,
                        R.dimen.intro_text_large, true);

            case 3:
                return null;

            // Positions outside the known pages get an item with empty texts and a zero background
            // id.
            default:
                isLatestPage = position == IntroPageActivity.NR_OF_PAGES - 1;
                return new IntroItem("", "", 0, isLatestPage,
                        R.dimen.intro_text_large, false);
        }
    }

    /**
     * Returns the most recently created fragment, or null if getItem has not run yet.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
