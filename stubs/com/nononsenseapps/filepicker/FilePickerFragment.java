// Stand-in for NoNonsense-FilePicker 4.x's FilePickerFragment: lists a folder of the file system in
// a ListView (".." first when there is a parent; hidden files left out; ordered by compareFiles,
// which subclasses may override). A tap on a folder opens it; a tap on a file picks it. It picks
// one file with a single tap, so of setArgs' options only the start path is used.
package com.nononsenseapps.filepicker;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerFragment extends AbstractFilePickerFragment<File> {
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setArgs(String startPath, int mode, boolean allowMultiple, boolean allowDirCreate,
            boolean allowExistingFile, boolean singleClick) {
        Bundle b = new Bundle();
        b.putString("path", startPath);
        setArguments(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                goToDir(file);
            } else {
                ((FilePickerActivity) getActivity()).onFilePicked(Uri.fromFile(file));
            }
        });
        goToDir(new File(getArguments().getString("path")));
        return listView;
    }

    private void goToDir(File dir) {
        files.clear();
        adapter.clear();
        File[] listed = dir.listFiles();
        if (listed != null) {
            for (File f : listed) {
                if (!f.isHidden()) {
                    files.add(f);
                }
            }
        }
        Collections.sort(files, this::compareFiles);
        for (File f : files) {
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        if (dir.getParentFile() != null) {
            files.add(0, dir.getParentFile());
            adapter.insert("..", 0);
        }
    }

    /** Folders first, then by name. */
    protected int compareFiles(File lhs, File rhs) {
        if (lhs.isDirectory() != rhs.isDirectory()) {
            return lhs.isDirectory() ? -1 : 1;
        }
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
