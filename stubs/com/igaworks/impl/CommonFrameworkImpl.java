// Stand-in for the IGAWorks SDK's com.igaworks.impl.CommonFrameworkImpl: getContext() returns the
// application given to IgawCommon.autoSessionTracking.
package com.igaworks.impl;

import android.content.Context;

public class CommonFrameworkImpl {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CommonFrameworkImpl.context = context;
    }
}
