/*
 * Demo screen that shows eight strings as swipeable cards. Each fling removes the front card and
 * toasts its direction, and a tap toasts "Clicked!". A new "XML n" card is appended whenever the
 * stack is about to run out, which keeps the stack going. The fling listener and the adapter share
 * the items list.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.oblalio.VocaRoidLite.R;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {

    private ArrayList<String> items;
    private ArrayAdapter<String> adapter;
    private SwipeFlingAdapterView flingView;
    /**
     * Suffix for appended cards; starts at 0, so the first extra card reads "XML 0" and the next
     * "XML 1".
     */
    private int swipeCount;

    static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my);

        flingView = (SwipeFlingAdapterView) findViewById(R.id.frame);

        items = new ArrayList<>();
        items.add("php");
        items.add("c");
        items.add("python");
        items.add("java");
        items.add("html");
        items.add("c++");
        items.add("css");
        items.add("javascript");

        adapter = new ArrayAdapter<>(this, R.layout.item, R.id.helloText, items);

        flingView.setAdapter(adapter);
        flingView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override public void removeFirstObjectInAdapter() {
                // Drops the front card from the backing list; notifying the adapter lets the view
                // show the next card instead of stale data.
                items.remove(0);
                adapter.notifyDataSetChanged();
            }
            @Override public void onLeftCardExit(Object dataObject) {
                showToast(TestActivity.this, "Left!");
            }
            @Override public void onRightCardExit(Object dataObject) {
                showToast(TestActivity.this, "Right!");
            }
            @Override public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Adds exactly one card per call, whatever itemsInAdapter is.
                items.add("XML " + String.valueOf(swipeCount));
                adapter.notifyDataSetChanged();
                swipeCount++;
            }
            @Override public void onScroll(float progress) {
                View view = flingView.getSelectedView();
                // Negative progress fades in the right indicator and positive progress the left
                // one: progress -0.4 gives right 0.4 and left 0, and progress 0.7 gives left 0.7
                // and right 0.
                view.findViewById(R.id.item_swipe_right_indicator).setAlpha(progress < 0 ? -progress : 0);
                view.findViewById(R.id.item_swipe_left_indicator).setAlpha(progress > 0 ? progress : 0);
            }
        });
        flingView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override public void onItemClicked(int itemPosition, Object dataObject) {
                showToast(TestActivity.this, "Clicked!");
            }
        });
    }
}
