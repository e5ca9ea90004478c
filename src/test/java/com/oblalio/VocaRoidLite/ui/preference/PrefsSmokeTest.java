package com.oblalio.VocaRoidLite.ui.preference;

import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrefsSmokeTest {
    @Test public void smoke() {
        for (String tag : new String[]{"TAG_SCREEN", "TAG_SOUND", "TAG_BACKUP"}) {
            VocaPreferenceActivity a = Robolectric.buildActivity(VocaPreferenceActivity.class,
                    new Intent().putExtra("TAG", tag)).setup().get();
            shadowOf(getMainLooper()).idle();
            PreferenceFragmentCompat f = (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.contents);
            RecyclerView rv = f.getListView();
            System.out.println(tag + " children=" + rv.getChildCount() + " title=" + a.getTitle());
            for (int i = 0; i < rv.getChildCount(); i++) dump(rv.getChildAt(i), "  ");
        }
    }
    static void dump(View v, String ind) {
        if (v instanceof TextView) System.out.println(ind + ((TextView) v).getText() + " enabled=" + v.isEnabled());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind);
    }
}
