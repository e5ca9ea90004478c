// Stand-in for NoNonsense-FilePicker 4.x's Utils: the file of a Uri the picker returned.
package com.nononsenseapps.filepicker;

import android.net.Uri;

import java.io.File;

public class Utils {
    public static File getFileForUri(Uri uri) {
        return new File(uri.getPath());
    }
}
