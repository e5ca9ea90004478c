/*
 * A ViewPager whose swipe paging can be switched off by code while the pages stay in place.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be turned off with setScroll(false).
 */
public class SwipeViewPager extends ViewPager {
    private boolean scroll = true;

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scroll off, touches are neither intercepted nor handled here, so they go to the
        // page's child views and no swipe can change the page; setCurrentItem does not pass
        // through these overrides.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
