/*
 * Makes the file picker use SortedFilePickerFragment instead of the library's default fragment,
 * passing every picker option on unchanged.
 */
package com.oblalio.VocaRoidLite.util.excel;

import android.os.Environment;
import android.support.annotation.Nullable;

import com.nononsenseapps.filepicker.AbstractFilePickerFragment;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;

public class SortedFilePickerActivity extends FilePickerActivity {

	@Override
	protected final AbstractFilePickerFragment<File> getFragment(@Nullable String startPath, int mode, boolean allowMultiple,
			boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {

		SortedFilePickerFragment fragment = new SortedFilePickerFragment();

		fragment
			.setArgs(startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath(),
				mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);

		return fragment;
	}
}
