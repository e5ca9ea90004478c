/*
 * Bridges ExcelManager's export callback to StorageUtils.shareExcel, using whatever activity the
 * fragment has when the export ends.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.excel.ExcelManager;

/**
 * Shares the exported file once ExcelManager reports that the export has finished.
 */
final class ExportShareListener implements ExcelManager.ExportCallback {

    private final NoteIndexFragment fragment;

    ExportShareListener(NoteIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onExportFinished(String filePath) {
        // getActivity returns null once the fragment is detached, so a late callback passes null
        // to shareExcel.
        StorageUtils.shareExcel(fragment.getActivity(), filePath);
    }
}
