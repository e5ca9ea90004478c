/*
 * A PreferenceCategory that adds only the single-context constructor and no behaviour of its own.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.content.Context;
import android.support.v7.preference.PreferenceCategory;

/**
 * A preference category of the settings list.
 */
public class TopazPreferenceCategory extends PreferenceCategory {

    public TopazPreferenceCategory(Context context) {
        super(context);
    }
}
