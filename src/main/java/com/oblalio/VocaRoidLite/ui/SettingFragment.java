/*
 * Builds the settings screen. SettingFragment inflates a container, hides the shared FAB and
 * places SettingPreferenceFragment inside it. That inner fragment loads preference_alarm, then
 * adds an ad-removal item for non-premium users, an app category with three sub-screen entries,
 * and an about category with rating, feedback and version entries. Every added item shares one
 * click handler that picks its action by the item's title. The actions call into MainActivity,
 * open the market, or send mail after a storage permission request.
 */
package com.oblalio.VocaRoidLite.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.widget.TopazPreference;
import com.oblalio.VocaRoidLite.ui.widget.TopazPreferenceCategory;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import java.util.List;

public final class SettingFragment extends MainChildFragment {
    public static Fragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment is placed into R.id.contents only after the activity exists, so
        // mainActivity is available for the FAB line below. replace swaps out any fragment already
        // there under the same tag.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contents, SettingPreferenceFragment.newInstance(), "TAG_CONTENTS")
                .commit();
        // This screen has no save action, so the shared FAB is hidden while it shows.
        mainActivity.fab.setVisibility(View.GONE);
    }


    @Override public boolean handleBackPressed() {
        return false;
    }

    /**
     * Preferences are built in onCreateView rather than onCreatePreferences, which is left empty.
     * Each item built here uses this fragment as its click listener.
     */
    public static final class SettingPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
        public static SettingPreferenceFragment newInstance() {
            SettingPreferenceFragment fragment = new SettingPreferenceFragment();
            return fragment;
        }

        @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // The XML preferences load first, so the screen already exists when the built items
            // are added to it.
            addPreferencesFromResource(R.xml.preference_alarm);
            PreferenceScreen screen = getPreferenceScreen();
            // For non-premium users, the ad-removal item goes straight on the screen at order 0,
            // ahead of the two categories ordered 1 and 2.
            boolean isPremium = PremiumManager.isPremium(getActivity());
            if (!isPremium) {
                TopazPreference removeIconPreference =
                        createPreference("광고 제거", "모든 화면에서 광고가 제거됩니다", CommunityMaterial.Icon.cmd_star, 0);
                removeIconPreference.setIcon(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_crown)
                        .sizeDp(25)
                        .color(ThemeColors.getAccentColor(getContext())));
                screen.addPreference(removeIconPreference);
            }

            TopazPreferenceCategory categoryApp = new TopazPreferenceCategory(getActivity());
            // The category title is set after the category has been added to the screen. The
            // orders 0 to 2 passed to createPreference rank items within each category.
            categoryApp.setOrder(1);
            screen.addPreference(categoryApp);
            categoryApp.setTitle("앱");
            TopazPreference pref = createPreference("단어장/화면 설정", "자동 꺼짐, 글씨 크기, 폰트 설정", CommunityMaterial.Icon.cmd_cellphone_android,
                    0);
            categoryApp.addPreference(pref);

            pref = createPreference("소리 설정", "발음 설정, 발음 삭제", CommunityMaterial.Icon.cmd_volume_high, 1);
            categoryApp.addPreference(pref);

            pref = createPreference("백업 / 복구", "단어장 내보내기, 가져오기, 자동백업", CommunityMaterial.Icon.cmd_backup_restore, 2);
            categoryApp.addPreference(pref);

            TopazPreferenceCategory categoryAbout = new TopazPreferenceCategory(getActivity());
            categoryAbout.setOrder(2);
            screen.addPreference(categoryAbout);
            categoryAbout.setTitle("앱 정보");
            TopazPreference rateIconPreference =
                    createPreference("앱 평가하기", null, CommunityMaterial.Icon.cmd_star, 0);
            // This replaces the black2 icon that createPreference set with a larger star in the
            // theme's accent color; the ad-removal item does the same with a crown.
            rateIconPreference.setIcon(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_star)
                    .sizeDp(20)
                    .color(ThemeColors.getAccentColor(getContext())));
            categoryAbout.addPreference(rateIconPreference);
            pref = createPreference("의견 및 기능 요청하기", null, CommunityMaterial.Icon.cmd_email, 1);
            categoryAbout.addPreference(pref);
            TopazPreference centeredPreference =
                    createPreference("버전", "", CommunityMaterial.Icon.cmd_google_play, 2);
            // An empty summary is skipped by createPreference, so this row shows only its title
            // and the status text.
            centeredPreference.setStatus("v2.4.2");
            categoryAbout.addPreference(centeredPreference);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * A null or empty summary is left unset, and a null icon is skipped. Every item gets this
         * fragment as its click listener, so onPreferenceClick must know its title.
         */
        private TopazPreference createPreference(String title, String summary,
                IIcon icon, int order) {
            TopazPreference pref = new TopazPreference(getActivity());
            pref.setTitle(title);
            if (!TextUtils.isEmpty(summary)) {
                pref.setSummary(summary);
            }

            if (icon != null) {
                pref.setIcon(new IconicsDrawable(getActivity(), icon).sizeDp(20)
                        .colorRes(R.color.black2));
            }
            pref.setOrder(order);
            pref.setOnPreferenceClickListener(this);
            return pref;
        }

        /**
         * Actions are chosen by matching the title text exactly against the strings passed to
         * createPreference. A title that matches no case, including items from preference_alarm,
         * returns false and is left unhandled.
         */
        @Override public boolean onPreferenceClick(Preference preference) {
            new StringBuilder().append("onPreferenceClick ").append(preference.getTitle());
            // The cast assumes the host activity is MainActivity, which the purchase and
            // sub-screen cases call into.
            MainActivity mainActivity = (MainActivity) getActivity();
            boolean consumed = false;
            switch (preference.getTitle().toString()) {
                case "앱 평가하기": {
                    String msg = "의견 및 하단의 광고수익은 업데이트에 큰 힘이 됩니다!! ;)";
                    ToastHelper.show(getActivity(), msg, false, -1);
                    AppUtils.openMarket(getActivity());
                    consumed = true;
                    break;
                }
                case "광고 제거":
                    consumed = true;
                    // Buying is handed to MainActivity; the list is not rebuilt here, so the
                    // ad-removal item stays until the view is created again.
                    mainActivity.launchPurchase();
                    break;
                case "단어장/화면 설정":
                    consumed = true;
                    // Each of the three app items opens its sub-screen through MainActivity, using
                    // its own tag: TAG_SCREEN, TAG_SOUND or TAG_BACKUP.
                    mainActivity.openPreferences("TAG_SCREEN");
                    break;
                case "소리 설정":
                    consumed = true;
                    mainActivity.openPreferences("TAG_SOUND");
                    break;
                case "백업 / 복구":
                    consumed = true;
                    mainActivity.openPreferences("TAG_BACKUP");
                    break;
                case "의견 및 기능 요청하기": {
                    consumed = true;
                    // Mail is sent only if WRITE_EXTERNAL_STORAGE is granted; a denial does
                    // nothing further. The rationale callback continues the request without
                    // showing any explanation. onSameThread has Dexter call the listener on the
                    // thread that called check.
                    Dexter.withActivity(getActivity())
                            .withPermissions(
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    new StringBuilder().append("onPermissionsChecked() called with: report = [")
                                            .append(report.areAllPermissionsGranted())
                                            .append("]");

                                    if (report.areAllPermissionsGranted()) {
                                        AppUtils.sendMail(getActivity());
                                    }
                                }

                                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                        PermissionToken token) {
                                    new StringBuilder().append("onPermissionRationaleShouldBeShown() called with: permissions = [")
                                            .append(
                                                    permissions)
                                            .append("], token = [")
                                            .append(
                                                    token)
                                            .append("]");
                                    token.continuePermissionRequest();
                                }
                            })
                            .onSameThread()
                            .check();
                    break;
                }
                case "버전":
                    consumed = true;
                    // The version row opens the market, just as the rating item does, but without
                    // a toast.
                    AppUtils.openMarket(getActivity());
                    break;
            }
            return consumed;
        }
    }
}
