/*
 * Shows a screen of promoted bundle pages and apps, with a ViewPager banner on top and a
 * horizontal RecyclerView strip below, both indexed by one combined position: bundle pages first,
 * then apps. onCreate parses the stored plist through MoreAppsManager, builds both adapters and
 * starts three chained background downloads for page backgrounds, app banners and icons. Selecting
 * a strip item moves the banner, and swiping the banner recentres the strip. Both paths then clear
 * the viewed item's new flag after a 100 ms delay and recount the remaining alerts.
 */
package com.c25k.reboot.moreApps;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

import java.util.ArrayList;

public class MoreAppsActivity extends BaseActivity {

    private LinearLayoutManager linearLayoutManager;
    private PhotosPagerAdapter photosPagerAdapter;
    private AppAdapter appAdapter;
    private ViewPager banner;
    private ArrayList<App> apps = new ArrayList<>();
    private ArrayList<BundlePage> bundlePages = new ArrayList<>();
    /**
     * Page creators built in onCreate and handed back to the pager adapter whenever refreshAlerts
     * redraws it.
     */
    private ArrayList<BundlePageCreator> pages = new ArrayList<>();

    @BindView(R.id.recyclerViewApps)
    RecyclerView recyclerViewApps;

    /**
     * Listener for the item selected event of the
     * AppAdapter (bottom scroll view)
     */
    private AppAdapter.OnItemSelectedListener appItemSelectedListener = new AppAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final int currentItemPosition, int previousPosition) {
            // Dims the previously selected strip item to alpha 100 of 255; findViewByPosition
            // returns null when that item is scrolled off screen, so it is skipped.
            if (previousPosition != currentItemPosition) {
                View viewPrevious = linearLayoutManager.findViewByPosition(previousPosition);
                if (viewPrevious != null) {
                    ImageView ivLogo = viewPrevious.findViewById(R.id.app_image);
                    ivLogo.setImageAlpha(100);
                }
            }
            // When the page actually changes, ViewPager also calls
            // bannerPageChangeListener.onPageSelected, so the strip is recentred and alerts
            // refreshed from there too.
            banner.setCurrentItem(currentItemPosition);
            scrollListToCenter(currentItemPosition);

            // The Handler is created on the main thread, so refreshAlerts runs there 100 ms later,
            // after the current selection event has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAlerts(currentItemPosition);
                }
            }, 100);
        }
    };

    /**
     * Listener for the page change event of the
     * ViewPager (top picture view)
     */
    private ViewPager.OnPageChangeListener bannerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // The strip's selected item is updated only after the delay, together with the alert
            // refresh.
            scrollListToCenter(position);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAlerts(position);
                    appAdapter.setSelectedItemPosition(position);
                }
            }, 100);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        // Binding must follow setContentView so recyclerViewApps can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        PList plist;
        // apps starts empty, so the plist is parsed here unless setApps supplied a non-empty list
        // earlier.
        if (apps.size() == 0) {
            try {
                PListXMLParser parser = new PListXMLParser();
                parser.setHandler(new PListXMLHandler());
                // This preference holds the plist text that UtilsMoreApps.requestMoreAppsPlist
                // stores under the same key; an empty value skips parsing and leaves both lists
                // empty.
                String filename = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS, "");
                if (!filename.equals("")) {
                    parser.parse(filename);
                    plist = ((PListXMLHandler) parser.getHandler()).getPlist();

                    // The root must be a dictionary with an apps array and a bundles array; any
                    // failure while parsing or casting lands in the catch below.
                    Array configAppsArray = ((Dict) plist.getRootElement()).getConfigurationArray("apps");
                    Array configPagesArray = ((Dict) plist.getRootElement()).getConfigurationArray("bundles");

                    MoreAppsManager moreAppsManager = new MoreAppsManager(this, configAppsArray, configPagesArray);
                    apps = moreAppsManager.getApps();
                    bundlePages = moreAppsManager.getBundlePages();

                    // The alert count is the number of items still marked new after those already
                    // viewed are excluded, and the badge mirrors it.
                    setMoreAppsAlertCount(moreAppsManager.getNewAppsCount() + moreAppsManager.getNewPagesCount());
                    UtilsBadge.setBadge(this, getMoreAppsAlertCount());
                }
            } catch (Throwable tr) {
                // Any Throwable, including Errors, is only printed, so the screen still opens with
                // whatever lists were set before the failure.
                tr.printStackTrace();
            }
        }

        //region Setting up the main configuration
        float tabBarHeight = getResources().getDimension(R.dimen.tab_bar_height);
        float moreAppsTabBarHeight = getResources().getDimension(R.dimen.more_apps_tab_bar_height);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthScreen = metrics.widthPixels;
        // Banner height is the screen height minus both tab bars, plus one pixel; for example, a
        // 1920 px screen with bars of 112 and 144 px gives 1920 - 256 + 1 = 1665.
        float heightScreen = metrics.heightPixels - (tabBarHeight + moreAppsTabBarHeight) + 1;
        //endregion

        pages = getPageCreators(widthScreen, heightScreen);
        ArrayList<BundlePageCreator> mBundlePageCreatorArrayList = new ArrayList<>();
        for (int a = 0; a < bundlePages.size(); a++) {
            BundlePageCreator bundlePageCreator = new BundlePageCreator(this, widthScreen, heightScreen, bundlePages.get(a));
            mBundlePageCreatorArrayList.add(bundlePageCreator);
        }

        photosPagerAdapter = new PhotosPagerAdapter(mBundlePageCreatorArrayList, apps);
        appAdapter = new AppAdapter(appItemSelectedListener, bundlePages, apps);
        banner = (ViewPager) findViewById(R.id.imagePanel);
        banner.setAdapter(photosPagerAdapter);
        banner.addOnPageChangeListener(bannerPageChangeListener);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewApps.setLayoutManager(linearLayoutManager);

        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        // Left inset for the first strip item: half the screen width, using integer division,
        // minus half the more-apps tab bar height. With 1080 px and 144 px, offset is 540 - 72 =
        // 468.
        float offset = (screenMetrics.widthPixels / 2) - (getResources().getDimension(R.dimen.more_apps_tab_bar_height) / 2);
        FirstItemOffsetDecoration itemDecorator = new FirstItemOffsetDecoration((int) offset);
        recyclerViewApps.addItemDecoration(itemDecorator);

        recyclerViewApps.setAdapter(appAdapter);

        // Start asynctask to download bundles images
        new DownloadBundlePagesAsyncTask().execute(bundlePages, 0);

        // Start asynctask to download apps images
        new DownloadBannerImagesAsyncTask().execute(apps, 0);

        // Start asynctask to go download icons too
        new DownloadIconsAsyncTask().execute(bundlePages, apps, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session follows the visible lifecycle, opening in onStart and closing in
        // onStop.
        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    @OnClick(R.id.imgViewCloseMoreApps)
    void closeMoreApps() {
        finish();
    }

    /**
     * Takes care of how to show the more apps list in order to always have
     * at least 2 remaining items on both sides of the current selected item
     *
     * @param position The position of the item selected in the list
     */
    private void scrollListToCenter(int position) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // Aims the scroll two items past the selection on the side where it lies relative to the
        // visible centre; with items 3 to 7 visible the centre is 5, so selecting 6 targets 8 and
        // selecting 4 targets 2.
        int center = (firstVisibleItem + lastVisibleItem) / 2;

        if (position >= center) {
            center = position + 2;
        } else if (position < center) {
            center = position - 2;
        }

        // Only negative targets are clamped here, to the first item.
        if (center < 0)
            recyclerViewApps.smoothScrollToPosition(0);
        else {
            recyclerViewApps.smoothScrollToPosition(center);
        }
    }

    /**
     * Builds one BundlePageCreator per bundle page, in page order, each sized to the given banner
     * area.
     */
    private ArrayList<BundlePageCreator> getPageCreators(int widthScreen, float heightScreen) {
        ArrayList<BundlePageCreator> mBundlePageCreatorArrayList = new ArrayList<>();
        for (int a = 0; a < bundlePages.size(); a++) {
            BundlePageCreator bundlePageCreator = new BundlePageCreator(this, widthScreen, heightScreen, bundlePages.get(a));
            mBundlePageCreatorArrayList.add(bundlePageCreator);
        }

        return mBundlePageCreatorArrayList;
    }

    /**
     * Every time the user changes the view, we check if we need to
     * remove an alert from the current view
     *
     * @param position the position selected
     */
    private void refreshAlerts(int position) {
        // Positions below bundlePages.size() are pages, and positions at or above it are apps,
        // shifted down. For example, with 3 pages, position 5 is app 2.
        boolean settedAlertToFalse = false;
        // The app branch needs at least one app and a position at or beyond the page count; other
        // non-negative positions go to the page branch.
        if (position >= 0 && apps.size() > 0 && position >= bundlePages.size()) {
            position -= bundlePages.size();
            if (apps.get(position).isNew() && position >= 0 && position < apps.size()) {
                // Clearing the flag in memory and saving the name through UtilsMoreAppsAlerts
                // keeps MoreAppsManager from marking the item new again on the next parse.
                apps.get(position).setNew(false);
                UtilsMoreAppsAlerts.saveAlert(this, apps.get(position).getName());
                appAdapter.update(bundlePages, apps);
                settedAlertToFalse = true;
            }
        } else if (position >= 0 && bundlePages.size() > 0 && bundlePages.get(position).isNew()) {
            bundlePages.get(position).setNew(false);
            UtilsMoreAppsAlerts.saveAlert(this, bundlePages.get(position).getName());
            appAdapter.update(bundlePages, apps);
            settedAlertToFalse = true;
        }

        if (settedAlertToFalse) {
            // Recount the remaining alerts and refresh the views
            int count = 0;
            for (int a = 0; a < apps.size(); a++) {
                if (apps.get(a).isNew()) {
                    count++;
                }
            }
            for (int b = 0; b < bundlePages.size(); b++) {
                if (bundlePages.get(b).isNew()) {
                    count++;
                }
            }
            setMoreAppsAlertCount(count);

            // The pager gets the current lists back, and both adapters redraw so the cleared flag
            // shows.
            photosPagerAdapter.update(pages, apps);
            photosPagerAdapter.notifyDataSetChanged();
            appAdapter.notifyDataSetChanged();
            banner.invalidate();
        }
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    /**
     * Setters replace the list fields only; the adapters are not rebuilt, and onCreate parses the
     * plist only while apps is empty.
     */
    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public void setBundles(ArrayList<BundlePage> bundlePages) {
        this.bundlePages = bundlePages;
    }
}
