// Stand-in for the AppsFlyer attribution SDK: names of in-app events.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
