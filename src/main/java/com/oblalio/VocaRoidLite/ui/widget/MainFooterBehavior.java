/*
 * Hides and reveals a footer view by the direction of nested scrolling in a CoordinatorLayout.
 * onStartNestedScroll accepts only vertical scrolls, so onNestedPreScroll then sees each step's dy
 * before the content consumes it: a positive dy slides the footer down by its own height, and a
 * negative dy brings it back to 0. Only translationY changes, so the footer keeps its layout
 * space. showFooter is public static so other code can bring the footer back without a scroll.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior for a footer at the bottom of a CoordinatorLayout: it slides out of sight while the
 * content scrolls down and comes back when it scrolls up.
 */
public class MainFooterBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Length of each slide in milliseconds.
     */
    private static final long DURATION = 200L;

    public MainFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
            @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Nothing is written to consumed, so the content still scrolls the full dy; a dy of 0
        // leaves the footer where it is.
        if (dy > 0) {
            hideFooter(child);
        } else if (dy < 0) {
            showFooter(child);
        }
    }

    /**
     * Slides the footer back into place.
     */
    public static void showFooter(View footer) {
        footer.animate().translationY(0f).setDuration(DURATION).start();
    }

    private static void hideFooter(View footer) {
        // Uses the height at call time, so a footer that has not been laid out yet has height 0
        // and does not move; each call starts a new animation on the same property.
        footer.animate().translationY(footer.getHeight()).setDuration(DURATION).start();
    }
}
