/*
 * Measures five cells of 14 dp plus padding and draws each cell as a ten-point star path. Each
 * star is drawn grey first, then orange clipped to the left share set by the rating.
 */
package com.example.administrator.selectivecourses.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

// A row of five stars drawn in code; setStar(3.5f) fills three and a half.
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private float star = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamped to 0..5: setStar(7) stores 5 and setStar(-1) stores 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this is 28 px, so the wanted width is 140 px plus padding.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the smaller side, times 0.9 to leave a gap; a 28 × 28 cell gives r 12.6.
        float r = Math.min(cell, h) / 2 * 0.9f;
        float cy = getPaddingTop() + h / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            path.reset();
            for (int k = 0; k < 10; k++) {
                // Steps of 36° starting at -90°, so k 0 is the top point; even k use r and odd k
                // use 0.4 r for the inner corners.
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a));
                float y = cy + (float) (rr * Math.sin(a));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(path, paint);
            // For star 3.5 the values are 1, 1, 1, 0.5, -0.5; only the positive ones draw.
            float fill = Math.min(1, star - i);
            if (fill > 0) {
                // Saved and restored so the clip does not carry over to the next star.
                canvas.save();
                // The clip keeps the left 2r × fill of the star's box, so 0.5 colours the left
                // half.
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }
}
