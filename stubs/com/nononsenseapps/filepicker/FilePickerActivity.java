// Stand-in for NoNonsense-FilePicker 4.x's FilePickerActivity: shows the fragment from
// getFragment(...), given the picker extras, and returns the picked file's Uri as the result data
// (RESULT_OK); leaving without a pick gives RESULT_CANCELED.
package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class FilePickerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    getFragment(i.getStringExtra("nononsense.intent.START_PATH"),
                            i.getIntExtra("nononsense.intent.MODE", 0),
                            i.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false),
                            i.getBooleanExtra("nononsense.intent.ALLOW_CREATE_DIR", false),
                            i.getBooleanExtra("android.intent.extra.ALLOW_EXISTING_FILE", true),
                            i.getBooleanExtra("nononsense.intent.SINGLE_CLICK", false))).commit();
        }
        setResult(RESULT_CANCELED);
    }

    protected AbstractFilePickerFragment<File> getFragment(String startPath, int mode, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        FilePickerFragment fragment = new FilePickerFragment();
        // Only the start path takes effect here, because setArgs drops the mode and flags; the
        // library uses them for folder picking, multiple picks and creating folders.
        fragment.setArgs(startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath(),
                mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }

    void onFilePicked(Uri file) {
        setResult(RESULT_OK, new Intent().setData(file));
        finish();
    }
}
