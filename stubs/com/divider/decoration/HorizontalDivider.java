// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration (yqritc), under the
// readable name the tree uses: draws a horizontal line of the given colour and size under each row,
// not under the last one unless showLastDivider() was called.
package com.divider.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;

    private HorizontalDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        return showLastDivider || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, view)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private int color = Color.LTGRAY;
        private int size = 2;
        private boolean showLastDivider;

        /** The context is where the real library reads its default drawable; colour and size are given here. */
        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDivider build() {
            return new HorizontalDivider(this);
        }
    }
}
