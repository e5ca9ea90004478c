/*
 * Sets up Play in-app billing for the pro upgrade and manages the progress dialog around a
 * purchase. The constructor creates the IabHelper and starts its setup at once, reporting to the
 * listener passed in. When a purchase ends, PurchaseFinishedListener hides the dialog and reduces
 * the IabResult and Purchase to one success flag for the PurchaseCallback.
 */
package com.oblalio.VocaRoidLite.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

/**
 * Play billing for the pro upgrade: creates the IabHelper and starts its setup, and shows a
 * progress dialog while a purchase runs.
 */
public final class BillingHelper {
    /** The pro upgrade's in-app product id. */
    private static final String SKU_PRO = "vocaroid_pro";
    /** The app's licence key from the Play console (placeholder). */
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /** Null once MainActivity has disposed it. */
    public IabHelper helper;
    /**
     * Used for the IabHelper and as the context of the progress dialog.
     */
    public Activity context;
    private ProgressDialog progressDialog;

    /**
     * What a purchase ended with.
     */
    public interface PurchaseCallback {
        void onResult(boolean success);
    }

    public BillingHelper(Activity context, IabHelper.OnIabSetupFinishedListener listener) {
        this.context = context;
        helper = new IabHelper(context, BASE64_PUBLIC_KEY);
        helper.startSetup(listener);
    }

    /**
     * The dialog is made once and reused; it cannot be cancelled by the user, so it stays until
     * showProgress(false). Hiding it when it was never shown, or is already hidden, does nothing.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("잠시만 기다려주세요.");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ends a purchase flow: hides the progress and reports success only when the pro item was
     * bought.
     */
    public static class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
        private final BillingHelper billingHelper;
        private final PurchaseCallback callback;

        public PurchaseFinishedListener(BillingHelper billingHelper, PurchaseCallback callback) {
            this.billingHelper = billingHelper;
            this.callback = callback;
        }

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // The dialog is hidden before the callback runs.
            billingHelper.showProgress(false);
            // Success needs all three: a successful result, a non-null purchase and the
            // vocaroid_pro sku; a successful purchase of any other item reports false.
            callback.onResult(result.isSuccess() && purchase != null && SKU_PRO.equals(purchase.getSku()));
        }
    }
}
