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
     * The first account on the device whose name is an e-mail address, or "" when there is none
     * or the accounts may not be read.
     */
    public static String getEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}
