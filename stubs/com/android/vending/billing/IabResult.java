// Stand-in for the Play billing v3 helper's IabResult (TrivialDrive sample): the outcome of a
// billing operation.
package com.android.vending.billing;

public class IabResult {
    private final boolean success;
    private final String message;

    IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Real getMessage also appends the response description.
     */
    public String getMessage() {
        return message;
    }
}
