// Stand-in for the IGAWorks SDK's com.igaworks.adbrix.IgawAdbrix. Events are not sent anywhere.
package com.igaworks.adbrix;

public class IgawAdbrix {
    public static void buy(String activityName) {
    }

    public static void retention(String activityName) {
    }
}
