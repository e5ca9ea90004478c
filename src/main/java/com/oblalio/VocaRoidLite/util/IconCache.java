/*
 * Builds 24 dp state icons from the Iconics icon fonts, coloured with the theme accent when on and
 * light grey when off. getCommentIcon returns the icon constant instead of a drawable, leaving
 * size and colour to the caller.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * The app's state icons. Each call makes a new drawable, so one can be set on several views.
 */
public final class IconCache {
    /**
     * The shared off colour for both the star and the check icon.
     */
    private static final int GREY = Color.LTGRAY;

    private IconCache() {
    }

    /**
     * A star in the accent colour when checked, a grey outline star when not.
     */
    public static Drawable getStarIcon(Context context, boolean checked) {
        if (checked) {
            // The accent is resolved from the given context's theme on each call, so an activity
            // themed with another accent gets its own colour.
            return new IconicsDrawable(context, CommunityMaterial.Icon.cmd_star).sizeDp(24)
                    .color(ThemeColors.getAccentColor(context));
        }
        return new IconicsDrawable(context, CommunityMaterial.Icon.cmd_star_outline).sizeDp(24).color(GREY);
    }

    /**
     * A check mark in the accent colour when checked, grey when not.
     */
    public static Drawable getDoneIcon(Context context, boolean checked) {
        return new IconicsDrawable(context, GoogleMaterial.Icon.gmd_done).sizeDp(24)
                .color(checked ? ThemeColors.getAccentColor(context) : GREY);
    }

    /**
     * The icon of a word list's tap mode: 0 opens the word menu, 1 shows the meaning in a toast,
     * 2 does neither.
     */
    public static CommunityMaterial.Icon getCommentIcon(int mode) {
        // Example: mode 1 gives cmd_comment_text; any value other than 0 or 1, negatives included,
        // falls through to the remove icon.
        switch (mode) {
            case 0:
                return CommunityMaterial.Icon.cmd_comment_outline;
            case 1:
                return CommunityMaterial.Icon.cmd_comment_text;
            default:
                return CommunityMaterial.Icon.cmd_comment_remove_outline;
        }
    }
}
