/*
 * Hands a finished Excel export on to sharing: ExcelManager calls onExportFinished with the
 * written file's path, and that path goes to StorageUtils.shareExcel together with the activity of
 * the listener's fragment.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.excel.ExcelManager;

/**
 * Installed by the export click. When ExcelManager reports a finished export, the resulting file
 * path is shared from the fragment's activity.
 */
final class ExportShareCallback implements ExcelManager.ExportCallback {
    /**
     * The click listener that created this callback; only its fragment is read, and only when the
     * export ends.
     */
    final ExcelExportClickListener listener;

    ExportShareCallback(ExcelExportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onExportFinished(String excelPath) {
        StorageUtils.shareExcel(this.listener.fragment.getActivity(), excelPath);
    }
}
