// Stand-in for the Play billing v3 helper IabHelper (TrivialDrive sample) with its public names.
// No Play Store is reachable here, so it answers as for a user who has not paid: setup succeeds,
// the inventory holds no purchase, and a purchase flow ends as cancelled without a purchase. Only a
// test may mark an item owned, with setOwnedSkuForTest; then the inventory holds it and a purchase
// flow for it succeeds. Every listener is called on the main thread, posted to its looper (as the
// real helper answers through the service connection, a Handler and onActivityResult).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";

    /** The one sku a test has marked owned, or null. The app never sets it. */
    private static String ownedSkuForTest;

    boolean mSetupDone = false;
    boolean mDisposed = false;
    Context mContext;
    String mSignatureBase64;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** For tests only: marks sku as owned by this user (null: nothing owned). */
    public static void setOwnedSkuForTest(String sku) {
        ownedSkuForTest = sku;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) {
                    return;
                }
                mSetupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
        mContext = null;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        final Inventory inv = new Inventory();
        Purchase owned = ownedPurchase(ownedSkuForTest, "");
        if (owned != null) {
            inv.addPurchase(owned);
        }
        final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed && listener != null) {
                    listener.onQueryInventoryFinished(result, inv);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        final Purchase purchase = sku.equals(ownedSkuForTest) ? ownedPurchase(sku, extraData) : null;
        final IabResult result = purchase != null
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                : new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed && listener != null) {
                    listener.onIabPurchaseFinished(result, purchase);
                }
            }
        });
    }

    /**
     * No purchase screen is ever started (launchPurchaseFlow answers by itself), so no activity
     * result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private Purchase ownedPurchase(String sku, String developerPayload) {
        if (sku == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", mContext.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            return new Purchase(ITEM_TYPE_INAPP, json.toString(), "");
        } catch (JSONException e) {
            return null;
        }
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabHelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        if (code <= -1000) {
            int index = -1000 - code;
            return index < iabHelperMsgs.length ? iabHelperMsgs[index] : code + ":Unknown IAB Helper Error";
        }
        return code < 0 || code >= iabMsgs.length ? code + ":Unknown" : iabMsgs[code];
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
