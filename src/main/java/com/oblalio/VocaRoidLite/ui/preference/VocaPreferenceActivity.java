/*
 * Hosts one settings fragment chosen by the TAG extra of the launching intent, and forwards
 * activity results and permission results to it. The fragment is kept in currentFragment so that
 * those callbacks reach it, such as the Excel picker result that BackupPreferenceFragment hands to
 * its ExcelManager. Back always returns RESULT_OK.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.BaseActivity;

public class VocaPreferenceActivity extends BaseActivity {

    private String selectedTag;
    private PreferenceFragmentCompat currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_base);
        setupToolbar(true, true);
        // A missing extra leaves selectedTag null; switching on a null string throws, the catch
        // below prints it, and no fragment is shown.
        selectedTag = getIntent().getStringExtra("TAG");
        try {
            String title;
            switch (selectedTag) {
                case "TAG_BACKUP":
                    title = "백업 / 복구";
                    currentFragment = new BackupPreferenceFragment();
                    break;
                // default shares this branch, so any unknown tag opens the sound settings.
                case "TAG_SOUND":
                default:
                    title = "소리 설정";
                    currentFragment = new SoundPreferenceFragment();
                    break;
                case "TAG_SCREEN":
                    title = "단어장 / 화면";
                    currentFragment = new TextPreferenceFragment();
                    break;
            }
            setTitle(title);
            // commitAllowingStateLoss lets the replace go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.contents, currentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onBackPressed() {
        // The result is set before finish, so the caller always sees OK whether or not anything
        // changed.
        setResult(RESULT_OK);
        finish();
    }

}
