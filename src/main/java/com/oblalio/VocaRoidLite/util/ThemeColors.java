/*
 * Resolves the app's three theme colours from a context's theme, with fixed colour resources as
 * fallback, and uses the dark primary to colour the status bar. All three getters go through
 * resolveColor, which takes a theme attribute only when it resolves to a literal colour value.
 */
package com.oblalio.VocaRoidLite.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.oblalio.VocaRoidLite.R;

/**
 * The theme's colours: colorPrimary, colorPrimaryDark and colorAccent, or the app's
 * primary/primary_dark/accent colours where the context's theme does not set them.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int getPrimaryColor(Context context) {
        return resolveColor(context, R.attr.colorPrimary, R.color.primary);
    }

    public static int getPrimaryDarkColor(Context context) {
        return resolveColor(context, R.attr.colorPrimaryDark, R.color.primary_dark);
    }

    public static int getAccentColor(Context context) {
        return resolveColor(context, R.attr.colorAccent, R.color.accent);
    }

    /**
     * Colours the status bar with the dark primary colour (API 21 and up).
     */
    public static void applyStatusBarColor(Activity activity) {
        // Below Lollipop the window has no settable status bar colour, so the method does nothing
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the bar-background flag set, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getPrimaryDarkColor(activity));
        }
    }

    private static int resolveColor(Context context, int attr, int fallbackColor) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to their final value. A value that ends
        // as a colour int (for example #FF3F51B5, of type TYPE_INT_COLOR_ARGB8) is returned
        // directly; a missing attribute, or one that resolves to something else such as a colour
        // state list file, uses the fallback resource.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(context, fallbackColor);
    }
}
