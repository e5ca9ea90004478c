/*
 * Scans the device's accounts in AccountManager order and returns the first name that matches the
 * platform's e-mail pattern.
 */
package com.common.lib.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

/**
 * Device account lookups.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /**
     * The first account on the device whose name is an e-mail address, or "" when there is none.
     */
    public static String getEmail(Context context) {
        // When several accounts match, the first one listed wins.
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        // An empty string, never null, lets callers test with isEmpty and skip a null check.
        return "";
    }
}
