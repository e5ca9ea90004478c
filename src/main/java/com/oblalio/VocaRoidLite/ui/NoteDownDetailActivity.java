/*
 * Hosts a single DownloadDetailFragment in R.id.container on top of BaseActivity; the fragment
 * reads its data from this activity's intent extras.
 */
package com.oblalio.VocaRoidLite.ui;

import android.os.Bundle;

import com.oblalio.VocaRoidLite.R;

/**
 * Shows one online wordbook. The extras "id" and "name" are read by DownloadDetailFragment.
 */
public final class NoteDownDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate runs first, so the Realm that BaseFragment copies is open before
        // the fragment is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_down_detail);

        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, DownloadDetailFragment.newInstance())
                    .commit();
        }
    }
}
