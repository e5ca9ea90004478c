/*
 * Reacts to the end of in-app billing setup for MainActivity. On failure it shows a toast with the
 * result message and sets up the ad container and options menu. On success it starts an
 * asynchronous inventory query through the helper held by the activity's billingManager.
 */
package com.oblalio.VocaRoidLite.ui;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.oblalio.VocaRoidLite.util.BillingHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final MainActivity activity;

    @Override
    public final void onIabSetupFinished(IabResult result) {
        MainActivity activity = this.activity;
        if (!result.isSuccess()) {
            ToastHelper.show(activity.getApplicationContext(), "프리미엄 체크 실패\n" + result.getMessage(), false, -1);
            activity.setupAdContainer(activity);
            activity.invalidateOptionsMenu();
        } else {
            // Queries the inventory on a background thread
            BillingHelper billingHelper = activity.billingManager;
            // The callback object is built with the activity, and queryInventoryAsync reports the
            // inventory result to it.
            MainActivity$1 objQueryCheckPurchasedCallback = new MainActivity$1(activity);
            IabHelper iabHelper = billingHelper.helper;
            iabHelper.queryInventoryAsync(objQueryCheckPurchasedCallback);
        }
    }

    SetupFinishedListener(MainActivity activity) {
        this.activity = activity;
    }
}
