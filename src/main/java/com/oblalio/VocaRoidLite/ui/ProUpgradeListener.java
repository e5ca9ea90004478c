/*
 * Handles the result of a premium purchase on MainActivity; a failed purchase does nothing.
 */
package com.oblalio.VocaRoidLite.ui;

import com.igaworks.adbrix.IgawAdbrix;
import com.oblalio.VocaRoidLite.util.BillingHelper;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class ProUpgradeListener implements BillingHelper.PurchaseCallback {
    private final MainActivity activity;

    @Override
    public final void onResult(boolean success) {
        MainActivity activity = this.activity;
        if (success) {
            ToastHelper.show(activity, "프리미엄으로 업그레이드 완료 했습니다.", false, -1);
            // The ad container and options menu are rebuilt only after the premium flag is saved,
            // and an IgawAdbrix buy event for vocaroid_pro is recorded between the two steps.
            PremiumManager.setPremium(activity, true);
            IgawAdbrix.buy("vocaroid_pro");
            activity.setupAdContainer(activity);
            activity.invalidateOptionsMenu();
        }
    }

    ProUpgradeListener(MainActivity activity) {
        this.activity = activity;
    }
}
