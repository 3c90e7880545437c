/*
 * Reads consent configuration as plist text via Utils.readFile in the background and turns the
 * entries under this app's key into consent rows. The list always starts with a HEADER row. Each
 * entry with enable 1 becomes a COMPANY row, checked according to the stored choice when one
 * exists. Disabled entries with no stored choice are recorded as accepted. The finished list goes
 * to CompaniesDataListener from onPostExecute.
 */
package com.c25k2.gdprConsent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.c25k2.BuildConfig;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Constants;
import com.c25k2.utils.Utils;
import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

import java.util.ArrayList;

public class GetGdprDataAsynckTask extends AsyncTask<Object, ArrayList<CompanyItem>, ArrayList<CompanyItem>> {
    private static final String TAG = GetGdprDataAsynckTask.class.getSimpleName();
    public interface CompaniesDataListener {
        void onDataLoaded(ArrayList<CompanyItem> companies);
    }

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private CompaniesDataListener companiesDataListener;

    GetGdprDataAsynckTask(Context context, CompaniesDataListener companiesDataListener) {
        this.context = context;
        this.companiesDataListener = companiesDataListener;
    }

    @Override
    protected ArrayList<CompanyItem> doInBackground(Object... objects) {
        ArrayList<CompanyItem> companies;
        // When this text is empty, the returned list holds only the header row, and callers
        // receive it as a normal non-null result.
        String plistData = Utils.readFile(Constants.GDPR_CONSENT_DATA_PLIST_URL);

        companies = new ArrayList<>();
        companies.add(new CompanyItem(ConsentItemsBuilder.ConsentItemType.HEADER));

        if (!TextUtils.isEmpty(plistData)) {

            PListXMLParser parser = new PListXMLParser();
            PListXMLHandler handler = new PListXMLHandler();
            parser.setHandler(handler);

            parser.parse(plistData);

            PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
            Dict rootDict = (Dict) actualPList.getRootElement();

            // Entries are looked up under the key chosen from the application id, so each app
            // variant reads its own list.
            Array consentListArray = rootDict.getConfigurationArray(getAppKey());

            if (consentListArray != null && consentListArray.size() > 0) {
                for (int pos = 0; pos < consentListArray.size(); pos++) {
                    Dict current = (Dict) consentListArray.get(pos);

                    // Every key is read without checks, so each entry must be a dict carrying all
                    // of them.
                    String id = current.getConfiguration("id").getValue();
                    String name = current.getConfiguration("name").getValue();
                    String icon = current.getConfiguration("icon").getValue();
                    String description = current.getConfiguration("description").getValue();
                    String termsUrl = current.getConfiguration("terms_url").getValue();

                    int enable = current.getConfigurationInteger("enable").getValue();

                    if (enable == 1) {
                        CompanyItem companyItem = new CompanyItem(ConsentItemsBuilder.ConsentItemType.COMPANY, id, name, icon, description, termsUrl);

                        // Without a stored value, the row keeps whatever checked state CompanyItem
                        // gives it by default. With a stored value, only 1 checks it.
                        if (ConsentItemsBuilder.getValue(context, id) != -1) {
                            companyItem.setAcceptValue(ConsentItemsBuilder.getValue(context, id) == 1);
                        }

                        companies.add(companyItem);
                        C25kLog.d(TAG, companyItem.toString());
                    } else if (ConsentItemsBuilder.getValue(context, id) == -1) {
                        // disabled entries without a stored value are saved as accepted
                        ConsentItemsBuilder.saveValue(context, id, true);
                    }
                }
            }
        }
        return companies;
    }

    @Override
    protected void onPostExecute(ArrayList<CompanyItem> companies) {
        super.onPostExecute(companies);

        if (companiesDataListener != null)
            companiesDataListener.onDataLoaded(companies);
    }

    /**
     * Maps the build's application id to the key used in the plist. An id with no case leaves type
     * at its initial value.
     */
    private String getAppKey() {
        String type = "";

        switch (BuildConfig.APPLICATION_ID) {
            case "com.c25k2":
                type = "c25k_pro";
                break;
            case "com.c10kforpink2":
                type = "c10k_pro";
                break;
            case "com.c13_1forpink2":
                type = "c13k_pro";
                break;
            case "com.c26_2forpink2":
                type = "c26k_pro";
                break;
        }

        return type;
    }
}
