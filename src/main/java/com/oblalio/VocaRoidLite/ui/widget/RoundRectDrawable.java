/*
 * Draws a one-colour rectangle with a 6 dp corner radius, either filling its bounds or, for any
 * other style, tracing them with a 2 dp line. The Paint is set up once in the constructor, and
 * draw reads its style to decide whether to pull the rectangle inward. setAlpha and setColorFilter
 * change that same Paint and request a redraw.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.oblalio.VocaRoidLite.util.AppUtils;

/**
 * A rectangle with rounded corners in one colour, filled or, with Paint.Style.STROKE, outlined.
 */
public class RoundRectDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius = AppUtils.dpToPx(6f);

    public RoundRectDrawable(int color) {
        this(color, Paint.Style.FILL);
    }

    public RoundRectDrawable(int color, Paint.Style style) {
        paint.setColor(color);
        paint.setStyle(style);
        // Every style but FILL gets a stroke width, so FILL_AND_STROKE is also drawn with the 2 dp
        // line and inset in draw.
        if (style != Paint.Style.FILL) {
            paint.setStrokeWidth(AppUtils.dpToPx(2f));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        if (paint.getStyle() != Paint.Style.FILL) {
            // The stroke is centred on the edge, so move it inside the bounds.
            float inset = paint.getStrokeWidth() / 2f;
            // Example at xhdpi: 2 dp is 4 px, so the inset is 2 px, and bounds of 100x40 become
            // 2..98 by 2..38; the 4 px line then reaches exactly to the edges.
            rect.inset(inset, inset);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the paint's alpha and the rounded corners leave pixels
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
