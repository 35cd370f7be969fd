/*
 * Styles the status bar white with dark icons by clearing translucency, setting the color and
 * turning on the light-status-bar flag.
 */
package com.lx.jishixian.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class Utility {
    /**
     * 支付页：白色状态栏、深色图标，内容不伸到状态栏下面
     */
    public static void setActionBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces any other system UI flags with this one.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
