/*
 * ProgressBar that passes the horizontal style as its default style attribute, so it draws a bar
 * instead of a spinner.
 */
package com.lx.jishixian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 秒杀已抢进度条（水平）
 */
public class PecentProgress extends ProgressBar {

    public PecentProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
