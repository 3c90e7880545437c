/*
 * Turns the apps and bundles plist arrays into App and BundlePage lists when constructed, and
 * counts how many entries of each are still new. An entry counts as new only when the plist sets
 * is_new to 1 and UtilsMoreAppsAlerts has no saved alert under its name, so items the user has
 * already viewed stay cleared. The counts are fixed by the constructor and change afterwards only
 * through their setters.
 */
package com.c25k.reboot.moreApps;

import android.content.Context;

import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;

import java.util.ArrayList;

public class MoreAppsManager {

    private static final String TAG = "MoreAppsManager";
    private ArrayList<App> apps;
    private ArrayList<BundlePage> bundlePages;
    private Context context;
    private int newAppsCount = 0;
    private int newPagesCount = 0;

    public MoreAppsManager(Context context, Array arrayConfigApps, Array arrayConfigBundles) {
        // The context is assigned before parsing because both parse methods read saved alerts
        // through it; with a null context getAlert returns false, so is_new alone decides.
        this.context = context;
        this.apps = parseApps(arrayConfigApps);
        this.bundlePages = parseBundlePages(arrayConfigBundles);
    }

    /**
     * Each array element must be a dictionary providing name, url, icon, banner568 and is_new; any
     * other element type fails the Dict cast.
     */
    private ArrayList<App> parseApps(Array configAppsArray) {
        ArrayList<App> mAppArrayList = new ArrayList<>();

        int newApps = 0;
        for (int a = 0; a < configAppsArray.size(); a++) {
            App app = new App();
            app.setName(((Dict) configAppsArray.get(a)).getConfiguration("name").getValue());
            app.setUrl(((Dict) configAppsArray.get(a)).getConfiguration("url").getValue());
            app.setImage(((Dict) configAppsArray.get(a)).getConfiguration("icon").getValue());
            // banner568 becomes the app's panel image, which PhotosPagerAdapter loads as the app's
            // banner.
            String bannerName = ((Dict) configAppsArray.get(a)).getConfiguration("banner568").getValue();
            // A saved alert overrides is_new; for example, is_new 1 with a saved alert yields
            // false.
            if (!UtilsMoreAppsAlerts.getAlert(context, app.getName())) {
                app.setNew(((Dict) configAppsArray.get(a)).getConfigurationInteger("is_new").getValue() == 1);
            } else {
                app.setNew(false);
            }

            if (app.isNew())
                newApps++;

            app.setPanelImage(bannerName);
            mAppArrayList.add(app);
        }

        // Assigned once after the loop, so the count covers only the list built by this call.
        newAppsCount = newApps;
        return mAppArrayList;
    }

    /**
     * Each bundle dictionary supplies name, is_new, iconUrl, backgroundUrl and a buttons array,
     * and each button dictionary supplies name, posX, posY, width, height, imageUrl and linkUrl.
     */
    private ArrayList<BundlePage> parseBundlePages(Array configBundles) {
        ArrayList<BundlePage> bundlePageArrayList = new ArrayList<>();

        int newPages = 0;
        for (int a = 0; a < configBundles.size(); a++) {
            Dict dict = (Dict) configBundles.get(a);
            String name = dict.getConfiguration("name").getValue();
            int isNewValue = dict.getConfigurationInteger("is_new").getValue();

            String iconUrl = dict.getConfiguration("iconUrl").getValue();
            String backgroundUrl = dict.getConfiguration("backgroundUrl").getValue();

            Array buttonsArray = dict.getConfigurationArray("buttons");
            ArrayList<BundleButton> bundleButtonArrayList = new ArrayList<>();

            // An empty buttons array gives a page with an empty button list.
            for (int b = 0; b < buttonsArray.size(); b++) {
                Dict bDict = (Dict) buttonsArray.get(b);
                String buttonName = bDict.getConfiguration("name").getValue();
                int posX = bDict.getConfigurationInteger("posX").getValue();
                int posY = bDict.getConfigurationInteger("posY").getValue();
                int width = bDict.getConfigurationInteger("width").getValue();
                int height = bDict.getConfigurationInteger("height").getValue();
                String imageUrl = bDict.getConfiguration("imageUrl").getValue();
                String linkUrl = bDict.getConfiguration("linkUrl").getValue();

                // The argument order differs from the read order: name, image URL and link URL
                // come before the four integers.
                BundleButton bundleButton = new BundleButton(
                        buttonName,
                        imageUrl,
                        linkUrl,
                        posX,
                        posY,
                        width,
                        height
                );
                bundleButtonArrayList.add(bundleButton);
            }

            boolean isNew;
            // Same rule as for apps: a saved alert under the page name forces isNew to false.
            if (!UtilsMoreAppsAlerts.getAlert(context, name)) {
                isNew = isNewValue == 1;
            } else {
                isNew = false;
            }

            if (isNew) {
                newPages++;
            }

            BundlePage bundlePage = new BundlePage(name, iconUrl, backgroundUrl, bundleButtonArrayList, isNew);
            bundlePageArrayList.add(bundlePage);
        }

        // Like newAppsCount, written once after all pages are parsed.
        newPagesCount = newPages;

        return bundlePageArrayList;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public int getNewAppsCount() {
        return newAppsCount;
    }

    public void setNewAppsCount(int newAppsCount) {
        this.newAppsCount = newAppsCount;
    }

    public ArrayList<BundlePage> getBundlePages() {
        return bundlePages;
    }

    public void setBundlePages(ArrayList<BundlePage> bundlePages) {
        this.bundlePages = bundlePages;
    }

    public int getNewPagesCount() {
        return newPagesCount;
    }

    public void setNewPagesCount(int newPagesCount) {
        this.newPagesCount = newPagesCount;
    }
}
