/*
 * Asks for confirmation before deleting the downloaded native-speaker pronunciations. The confirm
 * button hands the work to DeleteClickListener with a Downloader bound to the hosting activity,
 * and cancel just closes the dialog.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.BaseActivity;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.download.DeleteClickListener;
import com.oblalio.VocaRoidLite.util.download.Downloader;

final class BalumDeleteClickListener implements Preference.OnPreferenceClickListener {
    final SoundPreferenceFragment fragment;

    BalumDeleteClickListener(SoundPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The cast requires the host activity to be a BaseActivity; the dialog is then built on
        // the Downloader's activity field.
        Downloader downloader = new Downloader((BaseActivity) this.fragment.getActivity());
        new StyledAlertDialogBuilder(downloader.activity).setTitle("원어민 발음 삭제").setMessage(
                "원어민 발음을 삭제합니다.\n(각 단어장에서 다시 받을 수 있습니다.)")
                .setPositiveButton("확인", new DeleteClickListener(downloader))
                .setNegativeButton("취소", null).show();
        return false;
    }
}
