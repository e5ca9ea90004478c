// Stand-in for NoNonsense-FilePicker 4.x's AbstractFilePickerActivity: reads the picker extras,
// shows the fragment from getFragment(...) and returns the picked file's Uri as the result data
// (RESULT_OK); leaving without a pick gives RESULT_CANCELED.
package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public abstract class AbstractFilePickerActivity<T> extends AppCompatActivity
        implements AbstractFilePickerFragment.OnFilePickedListener {
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_SINGLE_CLICK = "nononsense.intent.SINGLE_CLICK";
    public static final String EXTRA_ALLOW_MULTIPLE = "android.intent.extra.ALLOW_MULTIPLE";
    public static final String EXTRA_ALLOW_EXISTING_FILE = "android.intent.extra.ALLOW_EXISTING_FILE";
    public static final String EXTRA_PATHS = "nononsense.intent.PATHS";
    public static final int MODE_FILE = AbstractFilePickerFragment.MODE_FILE;
    public static final int MODE_DIR = AbstractFilePickerFragment.MODE_DIR;
    public static final int MODE_FILE_AND_DIR = AbstractFilePickerFragment.MODE_FILE_AND_DIR;
    public static final int MODE_NEW_FILE = AbstractFilePickerFragment.MODE_NEW_FILE;

    private static final String TAG = "filepicker_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String startPath = intent.getStringExtra(EXTRA_START_PATH);
        int mode = intent.getIntExtra(EXTRA_MODE, MODE_FILE);
        boolean allowCreateDir = intent.getBooleanExtra(EXTRA_ALLOW_CREATE_DIR, false);
        boolean allowMultiple = intent.getBooleanExtra(EXTRA_ALLOW_MULTIPLE, false);
        boolean allowExistingFile = intent.getBooleanExtra(EXTRA_ALLOW_EXISTING_FILE, true);
        boolean singleClick = intent.getBooleanExtra(EXTRA_SINGLE_CLICK, false);

        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction()
                    .replace(android.R.id.content,
                            getFragment(startPath, mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick),
                            TAG)
                    .commit();
        }
        setResult(RESULT_CANCELED);
    }

    protected abstract AbstractFilePickerFragment<T> getFragment(String startPath, int mode, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExistingFile, boolean singleClick);

    @Override
    public void onFilePicked(Uri file) {
        Intent i = new Intent();
        i.setData(file);
        setResult(RESULT_OK, i);
        finish();
    }
}
