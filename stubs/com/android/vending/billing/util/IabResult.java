/*
 * Stand-in for the in-app billing helper's result (no billing service is reachable here): it
 * only tells whether the step succeeded.
 */
package com.android.vending.billing.util;

public class IabResult {

    private final boolean success;

    public IabResult(boolean success) {
        this.success = success;
    }

    public boolean isFailure() {
        return !success;
    }
}
