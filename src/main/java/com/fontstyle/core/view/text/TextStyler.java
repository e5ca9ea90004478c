/*
 * Keeps one process-wide instance tied to the application context, loads each bundled font from
 * assets once and caches it. Each get re-reads the application's font switch, so typeface follows
 * it, and apply sets a cached font on a view only for styles 1 and 2.
 */
package com.fontstyle.core.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.common.lib.BaseApplication;

/**
 * Applies the bundled fonts to text views while the application's useCustomFont() is true:
 * style 1 is the text font, style 2 the phonetic font for pronunciations. While it is false
 * nothing is changed and typeface is Typeface.DEFAULT.
 */
public final class TextStyler {
    /**
     * The index is the style number; slot 0 is empty, so style 0 has no font.
     */
    private static final String[] FONTS = {null, "fonts/text.ttf", "fonts/phonetic.ttf"};

    private static TextStyler instance;

    /**
     * The text font while custom fonts are on, otherwise Typeface.DEFAULT. Brought up to date by
     * each get().
     */
    public Typeface typeface = Typeface.DEFAULT;

    private final Context context;
    /**
     * Cache slots run parallel to FONTS, and each stays null until font first loads it.
     */
    private final Typeface[] fonts = new Typeface[FONTS.length];

    private TextStyler(Context context) {
        this.context = context;
    }

    public static synchronized TextStyler get(Context context) {
        // A differing application context gets a fresh instance and empty caches; that context
        // must be a BaseApplication, or the cast in useCustomFont throws ClassCastException.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TextStyler(context.getApplicationContext());
        }
        // typeface is rewritten on every call, so a holder of the instance sees the switch as of
        // its last get.
        instance.typeface = instance.useCustomFont() ? instance.font(1) : Typeface.DEFAULT;
        return instance;
    }

    public void apply(TextView textView, int style) {
        // Any other style, or custom fonts switched off, leaves the view's current typeface
        // untouched rather than resetting it.
        if (useCustomFont() && (style == 1 || style == 2)) {
            textView.setTypeface(font(style));
        }
    }

    private boolean useCustomFont() {
        return ((BaseApplication) context).useCustomFont();
    }

    /**
     * Synchronized so two threads cannot both create the same Typeface; a missing asset file makes
     * createFromAsset throw.
     */
    private synchronized Typeface font(int style) {
        if (fonts[style] == null) {
            fonts[style] = Typeface.createFromAsset(context.getAssets(), FONTS[style]);
        }
        return fonts[style];
    }
}
