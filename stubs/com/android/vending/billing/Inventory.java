// Stand-in for the Play billing v3 helper's Inventory (TrivialDrive sample): the skus a
// queryInventoryAsync found purchased.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
    final Set<String> skus = new HashSet<>();

    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }
}
