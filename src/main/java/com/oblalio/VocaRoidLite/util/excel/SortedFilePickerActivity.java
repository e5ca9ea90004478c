package com.oblalio.VocaRoidLite.util.excel;

import android.os.Environment;
import android.support.annotation.Nullable;

import com.c.a.b_2;
import com.c.a.e_2;

import java.io.File;

public class SortedFilePickerActivity extends e_2 {

	@Override
	protected final b_2<File> a(@Nullable String defaultLocation, int nononsenseMode, boolean allowDirCreation,
			boolean allowExistingFileSelection, boolean singleMode, boolean onlyDirs) {

		SortedFileComparator adapter = new SortedFileComparator();

		adapter
			.a(defaultLocation != null ? defaultLocation : Environment.getExternalStorageDirectory().getPath(),
				nononsenseMode, allowDirCreation, allowExistingFileSelection, singleMode, onlyDirs);

		return adapter;
	}
}
