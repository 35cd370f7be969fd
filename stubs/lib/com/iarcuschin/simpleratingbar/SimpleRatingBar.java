// Stand-in for SimpleRatingBar: five stars set by touch; only the members this app calls.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    // starts full, as the app's own default rating is 5
    private float rating = STARS;
    private OnRatingBarChangeListener listener;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * The attributes are ignored here: the stub always has five whole stars of one fixed colour
     * and size, while SimpleRatingBar reads its star count, size, colours, rating and step size
     * from the layout XML.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFB400);
        paint.setStrokeWidth(1.5f * density);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (30 * density);
        setMeasuredDimension(resolveSize(STARS * star + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(cell, h) / 2 - paint.getStrokeWidth();
        float cy = getPaddingTop() + h / 2;
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            path.reset();
            for (int k = 0; k < 10; k++) {
                double a = Math.PI * (k / 5.0 - 0.5);
                float rk = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rk * Math.cos(a));
                float y = cy + (float) (rk * Math.sin(a));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setStyle(i < rating ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        int stars = Math.max(1, Math.min(STARS, (int) ((event.getX() - getPaddingLeft()) / cell) + 1));
        if (stars != rating) {
            rating = stars;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
        return true;
    }
}
