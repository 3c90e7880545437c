/*
 * Fetches a remote plist in the background, picks a random tip and quote from it, and builds the
 * app and bundle-page lists. It stores all four in static fields on BaseActivity for other screens
 * to read. It then starts three download tasks, for bundle pages, banner images and icons, and
 * returns the count of new apps plus new pages. On the UI thread that count goes to the listener.
 * A missing plist or any exception yields null, and the listener is not called.
 */
package com.c25k.reboot.tips;

import android.os.AsyncTask;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.moreApps.DownloadBannerImagesAsyncTask;
import com.c25k.reboot.moreApps.DownloadBundlePagesAsyncTask;
import com.c25k.reboot.moreApps.DownloadIconsAsyncTask;
import com.c25k.reboot.moreApps.MoreAppsManager;
import com.c25k.reboot.moreApps.UtilsMoreApps;
import com.c25k.reboot.utils.LogService;
import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.MyString;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

import java.util.Random;

public class GetTipsAndMoreAppsDataAsyncTask extends AsyncTask<Object, Void, Integer> {
    final private static String TAG = "GetTipsAndMoreAppsDataAsyncTask";

    private MoreAppsDataListener moreAppsDataListener;

    public interface MoreAppsDataListener {
        /**
         * Receives the number of new apps plus the number of new bundle pages found in the latest
         * plist.
         */
        void onAlertUpdated(int newItemCount);
    }

    public GetTipsAndMoreAppsDataAsyncTask(MoreAppsDataListener moreAppsDataListener) {
        this.moreAppsDataListener = moreAppsDataListener;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        LogService.log(TAG, "doInBackground() called with: params = [" + params + "]");
        String plistString = UtilsMoreApps.requestMoreAppsPlist();
        // A null response skips parsing entirely and falls through to the null result.
        if (plistString != null) {
            try {
                PListXMLParser pListXMLParser = new PListXMLParser();
                pListXMLParser.setHandler(new PListXMLHandler());
                pListXMLParser.parse(plistString);
                PList list = ((PListXMLHandler) pListXMLParser.getHandler()).getPlist();

                Random random = new Random();
                Array quotesArray = ((Dict) list.getRootElement()).getConfigurationArray("quotes");
                Array tipsArray = ((Dict) list.getRootElement()).getConfigurationArray("tips");
                // An empty tips or quotes array makes nextInt throw, and the catch turns that into
                // a null result. Tip and quote are set before the app lists are built, so a later
                // failure leaves them updated even though the task returns null.
                BaseActivity.tip = ((MyString) tipsArray.get(random.nextInt(tipsArray.size()))).getValue();
                BaseActivity.quote = ((MyString) quotesArray.get(random.nextInt(quotesArray.size()))).getValue();

                Array arrApps = ((Dict) list.getRootElement()).getConfigurationArray("apps");
                Array arrBundles = ((Dict) list.getRootElement()).getConfigurationArray("bundles");
                MoreAppsManager manager = new MoreAppsManager(RunningApp.getApp(), arrApps, arrBundles);
                BaseActivity.apps = manager.getApps();
                BaseActivity.bundlePages = manager.getBundlePages();

                // Each download works on the same list objects just stored on BaseActivity.
                new DownloadBundlePagesAsyncTask().execute(BaseActivity.bundlePages, 0);
                new DownloadBannerImagesAsyncTask().execute(BaseActivity.apps, 0);
                new DownloadIconsAsyncTask().execute(BaseActivity.bundlePages, BaseActivity.apps, 0);

                return manager.getNewAppsCount() + manager.getNewPagesCount();
            } catch (Exception e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer newItemsCount) {
        super.onPostExecute(newItemsCount);

        if (moreAppsDataListener != null && newItemsCount != null) {
            moreAppsDataListener.onAlertUpdated(newItemsCount);
        }
    }
}
