/*
 * Builds and shows the sort dialog. Two spinners are filled from the Sort and SortDesc string
 * arrays and start at the activity's sortType and sortDescending. Their selection listeners get
 * the activity, and the Sort button passes control to SortApplyListener, which reloads the list.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class SortDialogOpener implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View view) {
    WordIndexActivity a = this.activity;
    // Inflated without a parent because the dialog hosts the view; attachToRoot must stay false
    // when the parent is null.
    View dialogView = LayoutInflater.from(a).inflate(R.layout.dlg_word_index_sort, null, false);
    Spinner spinner_sort = (Spinner)dialogView.findViewById(R.id.spinner_sort);
    ArrayAdapter sort_adapter = new ArrayAdapter(a, android.R.layout.simple_spinner_item, a.getResources().getStringArray(R.array.Sort));
    sort_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner_sort.setAdapter(sort_adapter);
    // sortType doubles as the position in the Sort array, so the order of that array's entries
    // defines each sortType value, for example 2 for the random order handled in
    // SortApplyListener.
    spinner_sort.setSelection(a.sortType);
    spinner_sort.setOnItemSelectedListener(new SortTypeSelectedListener(a));
    Spinner spinnerSortDesc = (Spinner)dialogView.findViewById(R.id.spinner_desc);
    ArrayAdapter sort_desc_adapter = new ArrayAdapter(a, android.R.layout.simple_spinner_item, a.getResources().getStringArray(R.array.SortDesc));
    sort_desc_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerSortDesc.setAdapter(sort_desc_adapter);
    // sortDescending is an int position in SortDesc, not a boolean.
    spinnerSortDesc.setSelection(a.sortDescending);
    spinnerSortDesc.setOnItemSelectedListener(new SortOrderSelectedListener(a));
    StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(a);
    builder.setTitle("단어정렬");
    builder.setView(dialogView);
    // No negative button is set, so the dialog offers only the Sort action.
    builder.setPositiveButton("정렬", new SortApplyListener(a));
    builder.create().show();
  }

  SortDialogOpener(WordIndexActivity activity) {
    this.activity = activity;
  }
}
