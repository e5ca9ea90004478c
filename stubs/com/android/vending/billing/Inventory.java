// Stand-in for the Play billing v3 helper's Inventory (TrivialDrive sample): the purchases a
// queryInventoryAsync found, by sku.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
