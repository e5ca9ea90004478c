// Stand-in for Fabric's io.fabric.sdk.android.Fabric. It starts no kit: crash reports are not sent
// from here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
