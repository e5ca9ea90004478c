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
    private static final int STYLE_TEXT = 1;
    private static final int STYLE_PHONETIC = 2;

    private static final String TEXT_FONT = "fonts/text.ttf";
    private static final String PHONETIC_FONT = "fonts/phonetic.ttf";

    private static TextStyler instance;

    /**
     * The text font while custom fonts are on, otherwise Typeface.DEFAULT. Brought up to date by
     * each get().
     */
    public Typeface typeface = Typeface.DEFAULT;

    private final Context context;
    private Typeface textFont;
    private Typeface phoneticFont;

    private TextStyler(Context context) {
        this.context = context;
    }

    public static synchronized TextStyler get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TextStyler(context.getApplicationContext());
        }
        instance.typeface = instance.useCustomFont() ? instance.textFont() : Typeface.DEFAULT;
        return instance;
    }

    public void apply(TextView textView, int style) {
        if (!useCustomFont()) {
            return;
        }
        switch (style) {
            case STYLE_TEXT:
                textView.setTypeface(textFont());
                break;
            case STYLE_PHONETIC:
                textView.setTypeface(phoneticFont());
                break;
            default:
                break;
        }
    }

    private boolean useCustomFont() {
        return ((BaseApplication) context.getApplicationContext()).useCustomFont();
    }

    private synchronized Typeface textFont() {
        if (textFont == null) {
            textFont = Typeface.createFromAsset(context.getAssets(), TEXT_FONT);
        }
        return textFont;
    }

    private synchronized Typeface phoneticFont() {
        if (phoneticFont == null) {
            phoneticFont = Typeface.createFromAsset(context.getAssets(), PHONETIC_FONT);
        }
        return phoneticFont;
    }
}
