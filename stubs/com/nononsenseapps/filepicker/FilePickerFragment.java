// Stand-in for NoNonsense-FilePicker 4.x's FilePickerFragment: the picker fragment for the local
// file system. Hidden files are left out; compareFiles orders the list (folders first, then by
// name) and subclasses may override it.
package com.nononsenseapps.filepicker;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerFragment extends AbstractFilePickerFragment<File> {

    @Override
    protected File getPath(String path) {
        return new File(path);
    }

    @Override
    protected String getFullPath(File path) {
        return path.getPath();
    }

    @Override
    protected File getParent(File from) {
        return from.getParentFile();
    }

    @Override
    protected String getName(File path) {
        return path.getName();
    }

    @Override
    protected boolean isDir(File path) {
        return path.isDirectory();
    }

    @Override
    protected List<File> getFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] listed = dir.listFiles();
        if (listed != null) {
            for (File f : listed) {
                if (!f.isHidden() && (mode != MODE_DIR || f.isDirectory())) {
                    files.add(f);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return compareFiles(lhs, rhs);
            }
        });
        return files;
    }

    /** content://<applicationId>.provider/root/<path>, the Uri the real picker's FileProvider gives. */
    @Override
    protected Uri toUri(File file) {
        return new Uri.Builder()
                .scheme("content")
                .authority(getContext().getApplicationContext().getPackageName() + ".provider")
                .encodedPath("/root" + Uri.encode(file.getAbsolutePath(), "/"))
                .build();
    }

    protected int compareFiles(File lhs, File rhs) {
        if (lhs.isDirectory() && !rhs.isDirectory()) {
            return -1;
        } else if (rhs.isDirectory() && !lhs.isDirectory()) {
            return 1;
        } else {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }
}
