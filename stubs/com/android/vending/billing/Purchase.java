// Stand-in for the Play billing v3 helper's Purchase (TrivialDrive sample): an in-app purchase
// read from its JSON purchase data.
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mItemType;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
