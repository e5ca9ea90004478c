/*
 * Inventory-query callback that records whether the "vocaroid_pro" purchase is owned, then
 * rebuilds the ad container and the options menu of the MainActivity it was given.
 */
package com.oblalio.VocaRoidLite.ui;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.oblalio.VocaRoidLite.util.PremiumManager;

final class MainActivity$1 implements IabHelper.QueryInventoryFinishedListener {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onQueryInventoryFinished(IabResult iabResult, Inventory inv) {
        boolean isPremium = false;
        // A null inventory leaves the flag false, so a failed query is stored as non-premium.
        if (inv != null) isPremium = inv.hasPurchase("vocaroid_pro");

        PremiumManager.setPremium(this.activity.getApplicationContext(), isPremium);
        this.activity.setupAdContainer(this.activity);

        // Redraw the menu to get rid of the upgrade
        // option if the user bought the package.
        this.activity.invalidateOptionsMenu();
    }
}
