/*
 * Walks a TabLayout's whole view tree and applies TextStyler style 1 to every TextView in it.
 * subscribe ties an instance to an activity, whose TextStyler is fetched on each attach call.
 * Nothing is listened to or kept, so only the tabs present when attach runs are styled.
 */
package com.tabscroll.core.view.tab;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fontstyle.core.view.text.TextStyler;

/**
 * Gives a TabLayout's tab titles the app's text font (TextStyler style 1). Tabs are rebuilt when
 * the pager's titles change, so attach again after each change.
 */
public final class AttachTabScrollListener {
    private final Activity activity;

    private AttachTabScrollListener(Activity activity) {
        this.activity = activity;
    }

    public static AttachTabScrollListener subscribe(Activity activity) {
        return new AttachTabScrollListener(activity);
    }

    public void attach(TabLayout tabLayout) {
        applyFont(TextStyler.get(activity), tabLayout);
    }

    private static void applyFont(TextStyler styler, View view) {
        // Depth first: a TextView is styled and not descended into, and views that are neither
        // TextViews nor groups, such as tab icons, are skipped.
        if (view instanceof TextView) {
            styler.apply((TextView) view, 1);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(styler, group.getChildAt(i));
            }
        }
    }
}
