// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration (yqritc), under the
// readable name the tree uses: draws a line of the given colour and size under each row, the last
// one too (the tree always asks showLastDivider()).
package com.divider.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int size;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final HorizontalDivider divider = new HorizontalDivider();

        /**
         * The context is ignored here; the library's Builder keeps it for resources such as
         * default drawables.
         */
        public Builder(Context context) {
        }

        public Builder color(int color) {
            divider.paint.setColor(color);
            return this;
        }

        public Builder size(int size) {
            divider.size = size;
            return this;
        }

        public Builder showLastDivider() {
            return this;
        }

        public HorizontalDivider build() {
            return divider;
        }
    }
}
