// Stand-in for NoNonsense-FilePicker 4.x's FilePickerActivity: the picker activity for the local
// file system.
package com.nononsenseapps.filepicker;

import android.os.Environment;

import java.io.File;

public class FilePickerActivity extends AbstractFilePickerActivity<File> {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(String startPath, int mode, boolean allowMultiple,
            boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        FilePickerFragment fragment = new FilePickerFragment();
        fragment.setArgs(startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath(),
                mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }
}
