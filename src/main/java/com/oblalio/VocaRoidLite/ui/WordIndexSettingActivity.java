/*
 * Shows a sample word-index row above a settings list. onCreate fills the row's views with fixed
 * sample text and a star icon, then puts a new SettingFragment into the container. The fragment
 * builds its preference screen inside onCreateView: it loads two XML resources, then adds a
 * category holding two TopazPreference entries, and only after that lets the superclass inflate
 * the list.
 */
package com.oblalio.VocaRoidLite.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.widget.TopazPreference;
import com.oblalio.VocaRoidLite.util.IconCache;

public class WordIndexSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_index_setting);

        // The white root background is set in code, so it does not depend on the activity theme.
        findViewById(R.id.root).setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
        ImageButton starBtn = ((ImageButton) findViewById(R.id.ibtn_wordindex_star));

        starBtn.setBackgroundDrawable(IconCache.getStarIcon(this, true));

        TextView num = ((TextView) findViewById(R.id.tv_wordindex_num));
        TextView wordText = ((TextView) findViewById(R.id.tv_wordindex_word));
        TextView meanText = ((TextView) findViewById(R.id.tv_wordindex_mean));
        TextView balemText = ((TextView) findViewById(R.id.tv_wordindex_balem));

        // These fixed values only show how a row will look; nothing here reads them back.
        num.setText("1000)");
        wordText.setText("Word");
        balemText.setText("[w3:rd]");
        meanText.setText("mean, mean, mean");

        // Using replace instead of add means that when the activity is recreated, the fragment the
        // system restores into the container is swapped out, not stacked under a new one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, SettingFragment.getInstance(), "SETTING");
        ft.commit();

        Preference test = new Preference(this);
        test.setLayoutResource(R.layout.word_index_row);
    }

    public static final class SettingFragment extends PreferenceFragmentCompat {

        /**
         * Each call creates a new fragment, so a recreated or reopened screen never reuses one
         * that belonged to a destroyed activity.
         */
        public static SettingFragment getInstance() {
            return new SettingFragment();
        }

        /**
         * Left empty because the preferences are built in onCreateView.
         */
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The first call creates the preference screen, and getPreferenceScreen() below needs
            // it to exist; the second call merges its items into that same screen.
            addPreferencesFromResource(R.xml.preference_alarm);
            addPreferencesFromResource(R.xml.preference);

            PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity());
            preferenceCategory.setTitle("설정");

            // The category joins the screen before it gets any children, so each TopazPreference
            // is added to a group already in the hierarchy.
            getPreferenceScreen().addPreference(preferenceCategory);

            TopazPreference topazPreference = new TopazPreference(getActivity());
            topazPreference.setTitle("단어 크기");
            preferenceCategory.addPreference(topazPreference);

            topazPreference = new TopazPreference(getActivity());
            topazPreference.setTitle("단어 크기");
            preferenceCategory.addPreference(topazPreference);
            // The superclass builds the list from the current screen, so every preference must be
            // added before this call.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }
}
