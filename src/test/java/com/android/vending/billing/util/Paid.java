package com.android.vending.billing.util;

/** Test code only: puts a purchase into the inventory the billing stand-in answers with. */
public final class Paid {

    private Paid() {
    }

    public static void buy(IabHelper helper, String sku) {
        helper.mInventory.mPurchaseMap.put(sku, new Purchase(sku, ""));
    }
}
