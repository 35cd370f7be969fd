/*
 * Countdown that disables a TextView and shows the seconds left on it. The original text is
 * captured at construction so that onFinish can re-enable the view and restore it.
 */
package com.lx.jishixian.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时期间不可点击并显示剩余秒数，结束后恢复
 */
public class MyCountDownTimer extends CountDownTimer {
    private TextView button;
    private CharSequence text;

    public MyCountDownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up to whole seconds: 59,001 ms left shows 60, and 1 ms left shows 1 rather than
        // 0.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
