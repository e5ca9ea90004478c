package com.oblalio.VocaRoidLite.ui.preference;

import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.excel.ExcelManager;

/**
 * Installed by the import click. When ExcelManager reports a finished export, the resulting file
 * path is shared from the fragment's activity.
 */
final class ImportMessageCallback implements ExcelManager.ExportCallback {
    final ExcelImportClickListener listener;

    ImportMessageCallback(ExcelImportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onExportFinished(String excelPath) {
        StorageUtils.shareExcel(this.listener.fragment.getActivity(), excelPath);
    }
}
