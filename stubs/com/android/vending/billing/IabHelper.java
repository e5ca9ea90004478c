// Stand-in for the Play billing v3 helper IabHelper (TrivialDrive sample) with its public names.
// No Play Store is reachable here, so it answers as for a user who has not paid: setup succeeds,
// the inventory holds no purchase, and a purchase flow ends as cancelled. Only a test may mark an
// item owned, with setOwnedSkuForTest; then the inventory holds it and buying it succeeds. Every
// listener is posted to the main looper, as the real helper answers through its service.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    /** The one sku a test has marked owned, or null. The app never sets it. */
    private static String ownedSkuForTest;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    /**
     * The key is ignored; the real helper uses it to verify purchases.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public static void setOwnedSkuForTest(String sku) {
        ownedSkuForTest = sku;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        post(() -> {
            setupDone = true;
            listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
        });
    }

    /**
     * setupDone stays true, so launchPurchaseFlow does not throw after dispose, though its answer
     * is dropped; the real helper throws IllegalStateException once disposed.
     */
    public void dispose() {
        disposed = true;
    }

    /**
     * Answers before setup too; the real helper throws IllegalStateException then.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        if (ownedSkuForTest != null) {
            inv.skus.add(ownedSkuForTest);
        }
        post(() -> listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inv));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        boolean owned = sku.equals(ownedSkuForTest);
        post(() -> listener.onIabPurchaseFinished(new IabResult(owned, owned ? "Success" : "User canceled."),
                owned ? new Purchase(sku) : null));
    }

    /** launchPurchaseFlow answers by itself, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing reaches a listener once the helper is disposed. */
    private void post(Runnable answer) {
        handler.post(() -> {
            if (!disposed) {
                answer.run();
            }
        });
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
