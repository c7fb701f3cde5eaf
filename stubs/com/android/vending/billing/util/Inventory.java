/*
 * Stand-in for the in-app billing helper's inventory (no billing service is reachable here). The
 * stand-in helper answers with an inventory that holds no purchase.
 */
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
