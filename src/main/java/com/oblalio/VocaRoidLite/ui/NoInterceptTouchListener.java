/*
 * A single shared, stateless touch listener that stops a row's parent from intercepting touches
 * and reports every touch as handled, by delegating to
 * WordIndexAdapter.WordViewHolder.disallowParentIntercept.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.MotionEvent;
import android.view.View;

final class NoInterceptTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new NoInterceptTouchListener();

    private NoInterceptTouchListener() {
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return WordIndexAdapter.WordViewHolder.disallowParentIntercept(view);
    }
}
