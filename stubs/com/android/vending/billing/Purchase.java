// Stand-in for the Play billing v3 helper's Purchase (TrivialDrive sample): an in-app purchase.
package com.android.vending.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
