/*
 * Stand-in for the in-app billing helper's purchase record (no billing service is reachable
 * here). Main code never creates one.
 */
package com.android.vending.billing.util;

public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
