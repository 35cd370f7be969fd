/*
 * Draws 27 index labels, "#" then A to Z, in equal vertical cells, and reports the label under the
 * finger to an optional listener. Drawing and touch both divide the height by the label count, so
 * they stay aligned at any height.
 */
package com.lx.jishixian.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧A-Z字母索引条，按下或滑动时回调所在字母
 */
public class LetterBarView extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectListener onLetterSelectListener;

    public LetterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels with the font scale, so the labels follow the user's text size
        // setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectListener(OnLetterSelectListener onLetterSelectListener) {
        this.onLetterSelectListener = onLetterSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each label is centred horizontally; its baseline sits half a cell plus half the text
            // size below the cell top, which roughly centres the glyph in the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a cell index: at a height of 540 each cell is 20 px, so y = 100 gives 5,
        // which is "E". Every move event fires again, even within the same cell.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        // Drags beyond the bar give out-of-range indexes and are ignored; just above the top,
        // truncation toward zero still yields "#".
        if (i >= 0 && i < LETTERS.length && onLetterSelectListener != null) {
            onLetterSelectListener.onLetterSelect(LETTERS[i]);
        }
        // Consuming every event, the down included, keeps the following move events coming to this
        // view.
        return true;
    }

    public interface OnLetterSelectListener {
        void onLetterSelect(String letter);
    }
}
