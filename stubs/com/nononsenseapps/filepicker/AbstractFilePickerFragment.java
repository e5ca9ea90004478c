// Stand-in for NoNonsense-FilePicker 4.x's AbstractFilePickerFragment: lists the current folder in
// a ListView (".." first when there is a parent). A tap on a folder opens it; a tap on a file
// hands its Uri to the activity.
package com.nononsenseapps.filepicker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFilePickerFragment<T> extends Fragment {
    public static final int MODE_FILE = 0;
    public static final int MODE_DIR = 1;
    public static final int MODE_FILE_AND_DIR = 2;
    public static final int MODE_NEW_FILE = 3;

    public static final String KEY_START_PATH = "KEY_START_PATH";
    public static final String KEY_MODE = "KEY_MODE";
    public static final String KEY_ALLOW_DIR_CREATE = "KEY_ALLOW_DIR_CREATE";
    public static final String KEY_ALLOW_MULTIPLE = "KEY_ALLOW_MULTIPLE";
    public static final String KEY_ALLOW_EXISTING_FILE = "KEY_ALLOW_EXISTING_FILE";
    public static final String KEY_SINGLE_CLICK = "KEY_SINGLE_CLICK";
    protected static final String KEY_CURRENT_PATH = "KEY_CURRENT_PATH";

    protected int mode = MODE_FILE;
    protected T mCurrentPath;
    protected OnFilePickedListener mListener;

    private final List<T> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public interface OnFilePickedListener {
        void onFilePicked(Uri file);
    }

    public void setArgs(String startPath, int mode, boolean allowMultiple, boolean allowDirCreate,
            boolean allowExistingFile, boolean singleClick) {
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
        }
        if (startPath != null) {
            b.putString(KEY_START_PATH, startPath);
        }
        b.putInt(KEY_MODE, mode);
        b.putBoolean(KEY_ALLOW_MULTIPLE, allowMultiple);
        b.putBoolean(KEY_ALLOW_DIR_CREATE, allowDirCreate);
        b.putBoolean(KEY_ALLOW_EXISTING_FILE, allowExistingFile);
        b.putBoolean(KEY_SINGLE_CLICK, singleClick);
        setArguments(b);
    }

    protected abstract T getPath(String path);

    protected abstract String getFullPath(T path);

    protected abstract T getParent(T from);

    protected abstract String getName(T path);

    protected abstract boolean isDir(T path);

    /** The visible items of a folder, sorted. */
    protected abstract List<T> getFiles(T dir);

    protected abstract Uri toUri(T path);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnFilePickedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mode = args.getInt(KEY_MODE, MODE_FILE);
        String path = savedInstanceState != null ? savedInstanceState.getString(KEY_CURRENT_PATH)
                : args.getString(KEY_START_PATH, "/");
        mCurrentPath = getPath(path);

        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = items.get(position);
                if (isDir(item)) {
                    goToDir(item);
                } else if (mListener != null) {
                    mListener.onFilePicked(toUri(item));
                }
            }
        });
        goToDir(mCurrentPath);
        return listView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CURRENT_PATH, getFullPath(mCurrentPath));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void goToDir(T dir) {
        mCurrentPath = dir;
        items.clear();
        adapter.clear();
        T parent = getParent(dir);
        if (parent != null) {
            items.add(parent);
            adapter.add("..");
        }
        for (T item : getFiles(dir)) {
            items.add(item);
            adapter.add(isDir(item) ? getName(item) + "/" : getName(item));
        }
        adapter.notifyDataSetChanged();
    }
}
