/*
 * Adds a 100 dp bottom offset to the last row of a RecyclerView only, so the list can scroll its
 * final row clear of the footer.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblalio.VocaRoidLite.util.AppUtils;

/**
 * Leaves room under the last row so the footer (bottom bar and banner) does not cover it.
 */
public class BottomPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int bottomPadding = AppUtils.dpToPx(100f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives NO_POSITION (-1) for a view being removed, hence the
        // non-negative check; with 5 items only position 4 gets the padding and the other rows get
        // no extra offset.
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position == state.getItemCount() - 1) {
            outRect.bottom = bottomPadding;
        }
    }
}
