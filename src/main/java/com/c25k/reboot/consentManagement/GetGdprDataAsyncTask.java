/*
 * Downloads a plist of consent companies on a background thread, parses it, and hands a list of
 * CompanyItem objects to a listener on the main thread. doInBackground uses getAppKey to pick this
 * build's array from the plist root. Each enabled entry becomes a CompanyItem seeded with any
 * stored consent, and a disabled entry with no stored value is saved as true. When the download
 * comes back empty, the list comes from ConsentItemsBuilder.buildDefaultList instead, and
 * onPostExecute delivers whichever list was built.
 */
package com.c25k.reboot.consentManagement;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.c25k2.BuildConfig;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;
import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

import java.util.ArrayList;

public class GetGdprDataAsyncTask extends AsyncTask<Object, ArrayList<CompanyItem>, ArrayList<CompanyItem>> {
    private static final String TAG = "GetGdprDataAsyncTask";

    /**
     * Receives the finished list; when it is null the result is dropped without notice.
     */
    private CompaniesDataListener companiesDataListener;

    GetGdprDataAsyncTask(CompaniesDataListener companiesDataListener) {
        this.companiesDataListener = companiesDataListener;
    }

    @Override
    protected ArrayList<CompanyItem> doInBackground(Object... strings) {
        // Read the file from internet
        // parse it
        // add it to listModel
        String plistString = Utils.readFile("https://www.running-config.example/config/GDPR_Consent_Management_Data_C25K_Android_Reboot.plist");
        ArrayList<CompanyItem> companiesDataList = new ArrayList<>();
        // A type-0 item heads the list on the parsed path; the empty-download path clears it, and
        // a null parse result leaves it as the only item.
        companiesDataList.add(new CompanyItem(0));
        if (TextUtils.isEmpty(plistString)) {
            companiesDataList.clear();
            companiesDataList.addAll(ConsentItemsBuilder.buildDefaultList(RunningApp.getApp()));
        } else {
            PListXMLParser parser = new PListXMLParser();
            PListXMLHandler xmlHandler = new PListXMLHandler();
            parser.setHandler(xmlHandler);
            parser.parse(plistString);
            PList result = ((PListXMLHandler) parser.getHandler()).getPlist();
            if (result != null) {
                Dict root = (Dict) result.getRootElement();
                // The array key comes from this build's application id; a missing or empty array
                // leaves only the leading type-0 item.
                Array array = root.getConfigurationArray(getAppKey());
                if (array != null && array.size() > 0)
                    for (int i = 0; i < array.size(); i++) {
                        Dict item = (Dict) array.get(i);
                        if (item != null && item.getConfigMap() != null) {
                            // Each absent key falls back to an empty string, so an enabled entry
                            // still yields an item even with no other fields.
                            String id = item.getConfigMap().containsKey("id") ? item.getConfiguration("id").getValue() : "";
                            String name = item.getConfigMap().containsKey("name") ? item.getConfiguration("name").getValue() : "";
                            String pictureUrl = item.getConfigMap().containsKey("icon") ? item.getConfiguration("icon").getValue() : "";
                            String description = item.getConfigMap().containsKey("description") ? item.getConfiguration("description").getValue() : "";
                            String termsUrl = item.getConfigMap().containsKey("terms_url") ? item.getConfiguration("terms_url").getValue() : "";
                            // A missing "enable" key counts as 0, which sends the entry to the
                            // disabled branch.
                            int needToRemoteGdpr = item.getConfigMap().containsKey("enable") ? item.getConfigurationInteger("enable").getValue() : 0;
                            if (needToRemoteGdpr == 1) {
                                CompanyItem companyItem = new CompanyItem(1, id, name, pictureUrl, description, termsUrl);
                                // Any getValue result other than -1 is treated as a stored choice,
                                // and only 1 marks the item accepted, e.g. a stored 0 gives false.
                                if (ConsentItemsBuilder.getValue(id) != -1) {
                                    companyItem.setAcceptValue(ConsentItemsBuilder.getValue(id) == 1);
                                }
                                companiesDataList.add(companyItem);
                                LogService.log(TAG, companyItem.toString());
                            } else {
                                // A disabled company whose value is -1 is saved with true; one
                                // that already has a value keeps it.
                                if (ConsentItemsBuilder.getValue(id) == -1) {
                                    ConsentItemsBuilder.saveValue(id, true);
                                }
                            }
                        }
                    }
            }
        }
        return companiesDataList;
    }

    @Override
    protected void onPostExecute(ArrayList<CompanyItem> companiesDataList) {
        super.onPostExecute(companiesDataList);
        if (companiesDataListener != null) {
            companiesDataListener.onDataLoaded(companiesDataList);
        }
    }

    /**
     * Maps the build's application id to the plist array key; any id not listed gets an empty key.
     */
    private String getAppKey() {
        switch (BuildConfig.APPLICATION_ID) {
            case "com.c25k":
                return "c25k_free";
            case "com.c25k2":
                return "c25k_pro";
            case "com.c10kforpink":
                return "c10k_free";
            case "com.c10kforpink2":
                return "c10k_pro";
            case "com.c13_1forpink2":
                return "c13k_pro";
            case "com.c26_2forpink2":
                return "c26k_pro";
            default:
                return "";

        }
    }

    /**
     * Called on the main thread from onPostExecute with the list that doInBackground built.
     */
    public interface CompaniesDataListener {
        void onDataLoaded(ArrayList<CompanyItem> companiesDataList);
    }
}
