// Stand-in for NoNonsense-FilePicker 4.x's AbstractFilePickerFragment, the type a picker activity's
// getFragment returns; the work is in FilePickerFragment.
package com.nononsenseapps.filepicker;

import android.support.v4.app.Fragment;

public abstract class AbstractFilePickerFragment<T> extends Fragment {
}
