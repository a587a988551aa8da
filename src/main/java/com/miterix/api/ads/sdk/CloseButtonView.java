/*
 * Draws a white anti-aliased X as a custom View, optionally inset inside a filled circular
 * background with a white ring, for a square of the given pixel size.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class CloseButtonView extends View {
    Paint crossPaint;
    Path crossPath;

    /**
     * Line ends are inset by padding plus, with addCircle, a quarter of the inner span. Example:
     * size 100px and padding 10px give center (100-20)/4 = 20, so strokes run from (30,30) to
     * (70,70) and from (30,70) to (70,30). Without the circle they span 10 to 90.
     */
    public CloseButtonView(Context context, int size, boolean addCircle) {
        super(context);
        int padding = AppIdValidator.dpToPx(getContext(), 10);
        int center = addCircle ? (size - padding * 2) / 4 : 0;
        Point topLeft = new Point(padding + center, padding + center);
        Point bottomLeft = new Point(padding + center, size - (padding + center));
        Point bottomRight = new Point(size - (padding + center), size - (padding + center));
        Point topRight = new Point(size - (padding + center), padding + center);
        this.crossPath = new Path();
        this.crossPath.setFillType(Path.FillType.EVEN_ODD);
        this.crossPath.moveTo(topLeft.x, topLeft.y);
        this.crossPath.lineTo(bottomRight.x, bottomRight.y);
        this.crossPath.moveTo(bottomLeft.x, bottomLeft.y);
        this.crossPath.lineTo(topRight.x, topRight.y);
        this.crossPath.close();
        this.crossPaint = new Paint(1);
        // The path is two open line segments with no area, so this 2dp stroke width sets the look
        // of the X.
        this.crossPaint.setStrokeWidth((float) AppIdValidator.dpToPx(getContext(), 2));
        this.crossPaint.setColor(-1);
        this.crossPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.crossPaint.setAntiAlias(true);

        if (addCircle) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(1);
            circle.setColor(-1436657061);
            circle.setStroke(AppIdValidator.dpToPx(getContext(), 2), Color.WHITE);
            SdkUtils.setBackgroundCompat(this, circle);
        }
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the X sits over the circle background.
        canvas.drawPath(this.crossPath, this.crossPaint);
    }

}
