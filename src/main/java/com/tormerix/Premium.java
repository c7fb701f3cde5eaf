/*
 * Exposes one shared string constant used as the premium item's SKU.
 */
package com.tormerix;

public class Premium {

    /**
     * Compile-time constant, so referencing classes inline this value.
     */
    public final static String SKU = "premium_item";
}
