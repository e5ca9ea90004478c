/*
 * Provides static helpers that read and write int and boolean values in the app's private
 * "VocaRoid" shared preferences file. It also removes a note's settings in bulk and looks up
 * column names by position. Writes use apply, which updates the in-memory values at once and saves
 * to disk in the background.
 */
package com.oblalio.VocaRoidLite.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs extends PrefsBase {
    /**
     * getColumn indexes into this array, so the order matters.
     */
    private static final String[] columns = new String[]{"id", "word", "rand"};


    public static void setInt(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences("VocaRoid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        // Returns -1 when the key was never written.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("VocaRoid", Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("VocaRoid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // Returns false when the key was never written.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("VocaRoid", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defValue);
    }

    /**
     * Lets callers tell a stored value apart from the default the getters return.
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("VocaRoid", Context.MODE_PRIVATE);
        return sharedPref.contains(key);
    }

    // Removes the per-note view settings stored under the given key prefix
    public static void clearWordSettings(Context context, String key) {
        // Example: with key "12", entries such as "12VIEW_PLAY" and "12GAME_POS" are removed,
        // while other notes' entries stay.
        SharedPreferences sharedPref = context.getSharedPreferences("VocaRoid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // CARD_SPIN is removed without the prefix, so this single key is cleared whichever note is
        // passed.
        editor.remove(CARD_SPIN);
        editor.remove(key + WORDINDEX_SORT);
        editor.remove(key + WORDINDEX_DESC);
        editor.remove(key + WORDINDEX_STAR);
        editor.remove(key + WORDINDEX_RECYCLE_Y);
        editor.remove(key + WORDINDEX_RECYCLE_Y_NOT);
        editor.remove(key + WORDINDEX_RECYCLE_Y_STAR);
        editor.remove(key + "VIEW_PLAY");
        editor.remove(key + "VIEW_TIME");
        editor.remove(key + "VIEW_SORT");
        editor.remove(key + "VIEW_SORT_DESC");
        editor.remove(key + "VIEW_MEAN");
        editor.remove(key + "VIEW_ORDER");
        editor.remove(key + "VIEW_POS");
        editor.remove(key + "GAME_SORT");
        editor.remove(key + "GAME_SORT_DESC");
        editor.remove(key + "GAME_CHK");
        editor.remove(key + "GAME_SPIN_CHK");
        editor.remove(key + "GAME_NEXT_TIME");
        editor.remove(key + "GAME_POS");
        editor.remove(key + "LR_SORT");
        editor.remove(key + "LR_SORT_DESC");
        editor.remove(key + "LR_POS");
        editor.remove(key + "LR_SPIN_CHK");
        editor.remove(key + "TOAST_MODE");
        // All removals are committed together in one apply.
        editor.apply();
    }

    /**
     * 0 gives "id", 1 gives "word" and 2 gives "rand"; any other position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getColumn(int position) {
        return columns[position];
    }
}
