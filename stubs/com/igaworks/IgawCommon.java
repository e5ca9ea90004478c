// Stand-in for the IGAWorks SDK's com.igaworks.IgawCommon. Sessions are not reported anywhere;
// autoSessionTracking keeps the application for CommonFrameworkImpl.getContext().
package com.igaworks;

import android.app.Activity;
import android.app.Application;

import com.igaworks.impl.CommonFrameworkImpl;

public class IgawCommon {
    public static void autoSessionTracking(Application application) {
        CommonFrameworkImpl.setContext(application);
    }

    public static void startSession(Activity activity) {
    }

    public static void endSession() {
    }
}
