package com.oblalio.VocaRoidLite.ui;

import android.os.Handler;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabHelper$2;
import com.android.vending.billing.IabResult;
import com.oblalio.VocaRoidLite.util.BillingHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

/**
 * If billing setup fails, shows the reason and refreshes without a purchase check. If it succeeds,
 * starts an inventory query.
 */
final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final MainActivity activity;

    @Override
    public final void onIabSetupFinished(IabResult result) {
        MainActivity activity = this.activity;
        if (!result.a()) {
            ToastHelper.show2(activity.getApplicationContext(), "프리미엄 체크 실패\n" + result.b, false, -1);
            activity.refreshState(activity);
            activity.invalidateOptionsMenu();
        } else {
            // Queries the inventory on a background thread
            BillingHelper billingHelper = activity.billingManager;
            MainActivity$1 objQueryCheckPurchasedCallback = new MainActivity$1(activity);
            IabHelper iabHelper = billingHelper.helper;
            // Created on the thread running this callback, which must have a Looper, so the query
            // result can be posted back to that thread.
            Handler handler = new Handler();
            iabHelper.a();
            iabHelper.a("queryInventory");
            iabHelper.b("refresh inventory");
            new Thread(new IabHelper$2(iabHelper, objQueryCheckPurchasedCallback, handler)).start();
        }
    }

    SetupFinishedListener(MainActivity activity) {
        this.activity = activity;
    }
}
