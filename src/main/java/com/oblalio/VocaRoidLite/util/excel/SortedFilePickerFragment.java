/*
 * Orders the file picker's list with folders first and, within each group, the most recently
 * modified first.
 */
package com.oblalio.VocaRoidLite.util.excel;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

public final class SortedFilePickerFragment extends FilePickerFragment {
	@Override
	protected final int compareFiles(File lhs, File rhs) {
		// Example: a folder against a file gives -1, so the folder comes first; two files modified
		// at 5,000 and 9,000 ms give 1 for (5000, 9000), so the newer file sorts first; equal
		// times give 0.
		if ((lhs.isDirectory() && !rhs.isDirectory())) {
			return -1;
		} else if (rhs.isDirectory() && !lhs.isDirectory()) {
			return 1;
		} else { // use modify date to sort
			if (lhs.lastModified() > rhs.lastModified()) {
				return -1;
			} else {
				if (lhs.lastModified() < rhs.lastModified())
					return 1;
				else
					return 0;
			}
		}
	}
}
